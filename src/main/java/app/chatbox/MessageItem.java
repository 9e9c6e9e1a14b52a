/*
 * One 54×54 tile in the message box. Its background is the owner's icon for the message type, and
 * a label at the top right shows the count when it is above one. Clicks go through
 * MessageItemClickListener, which sends the stored messageId as the open-box mode.
 */
package app.chatbox;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.storage.ItemBlob;
import app.widget.ItemContainer;
import app.widget.Label;
import com.game.app.GameEngine;
import game.drawable.CachedDrawableView;

public final class MessageItem extends ItemContainer implements PacketListener {
    private Label numberLabel;
    byte messageId;
    final MessageBoxPanel owner;

    public MessageItem(MessageBoxPanel messageBoxPanel) {
	super();
	this.owner = messageBoxPanel;
	setSize(54, 54);
	this.numberLabel = new Label("1", -1, 14);
	this.numberLabel.setAnchor(HorizontalAlign.Right, VerticalAlign.Top);
	this.numberLabel.setSize(31, 31);
	this.numberLabel.setTextAlign(HorizontalAlign.Center);
	this.numberLabel.setTextAlign(VerticalAlign.Center);
	dispatchEvent(this.numberLabel);
	this.setListener(new MessageItemClickListener(this));
    }

    public final void setMessageId(byte messageId) {
	this.messageId = messageId;
    }

    public final void setCount(byte typeIndex, short count) {
	// typeIndex is 1-based: 1 selects icons[0], so values outside 1–3 throw.
	setBackground(this.owner.icons[typeIndex - 1]);
	// A single message shows no count badge
	if (count <= (short) 1) {
	    this.numberLabel.setBackground((Overlay) null);
	    this.numberLabel.setText("");
	} else {
	    this.numberLabel.setBackground(CachedDrawableView.obtain("numback"));
	    this.numberLabel.setText(String.valueOf(count));
	}
    }

    /**
     * Writes messageId into the blob as mode, with flag 8 under subcode 1, then consumes the
     * action.
     */
    public final void openBox(Action action) {
	Packet packet = Packet.createPacket((short) 8345);
	packet.setSubcode((short) 1);
	ItemBlob blob = new ItemBlob();
	blob.setMode(this.messageId);
	blob.addFlags(8);
	packet.writeBody(blob);
	GameEngine.getInstance().getConnection().send(packet);
	action.consume();
    }
}
