/*
 * A singleton panel, hidden until data arrives, that shows pending message-box entries as a row of
 * 54-pixel MessageItem tiles under a clickable top label. It also sends the message-box requests,
 * each on packet 8345 with its own subcode. showMessages fills the row from an ItemBlob: if dataB
 * is present, each element becomes an item; otherwise, if dataA is present, only its positive
 * counts become items; otherwise the panel hides. Five items and three icon overlays are created
 * once and reused.
 */
package app.chatbox;

import d.a.network.Packet;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.storage.ItemBlob;
import app.widget.ItemContainer;
import app.widget.Label;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class MessageBoxPanel extends ItemContainer {
    private ItemContainer listPanel;
    private MessageItem[] items;
    private short[] messageIds;
    Overlay[] icons;
    private static MessageBoxPanel instance;

    private MessageBoxPanel() {
	// Background ids for the three message types; icons[k] is built from messageIds[k] below.
	this.messageIds = new short[] { 1704, 1705, 1706 };
	setSize(270, 80);
	setAnchor(HorizontalAlign.Center, VerticalAlign.Bottom);
	setMargin(0, 0, 0, 90);
	Label label = new Label("忽略全部信息", -256, 18);
	label.setHeight(20);
	label.fillWidth();
	label.setLayoutAlign(VerticalAlign.Top);
	label.setClickable(true);
	label.setTextAlign(HorizontalAlign.Center);
	label.setTextAlign(VerticalAlign.Center);
	label.setListener(new IgnoreAllListener(this));
	addChild(label);
	this.listPanel = new ItemContainer();
	this.listPanel.fillWidth();
	this.listPanel.setHeight(54);
	this.listPanel.setAnchor(HorizontalAlign.Center, VerticalAlign.Bottom);
	this.listPanel.setLayout(Arrangers.ROW);
	addChild(this.listPanel);
	// Fixed pool of five reused items, so neither data array can place more than five.
	this.items = new MessageItem[5];
	for (byte i = (byte) 0; i < 5; i = (byte) (i + 1)) {
	    this.items[i] = new MessageItem(this);
	}
	this.icons = new Overlay[3];
	for (byte i = (byte) 0; i < 3; i = (byte) (i + 1)) {
	    this.icons[i] = new BitmapOverlay(BitmapStore.getBackground(this.messageIds[i]));
	}
	setVisible(false);
    }

    /**
     * Builds the same request as MessageItem.openBox, with mode in place of the item's messageId.
     */
    public static void openBox(byte mode) {
	Logger.debug("打开消息盒子");
	Packet packet = Packet.createPacket((short) 8345);
	packet.setSubcode((short) 1);
	ItemBlob blob = new ItemBlob();
	blob.setMode(mode);
	blob.addFlags(8);
	packet.writeBody(blob);
	GameEngine.getInstance().getConnection().send(packet);
    }

    public final void showMessages(ItemBlob msg) {
	int shownCount = 0;
	// Old children are detached first so that reused items are not added twice.
	this.listPanel.removeAllChildren();
	setVisible(true);
	byte[] dataB = msg.getDataB();
	byte[] dataA = msg.getDataA();
	if (dataB != null) {
	    // Width is 54 per item; for example, three entries give a 162-pixel row.
	    this.listPanel.setWidth(dataB.length * 54);
	    for (byte i = (byte) 0; i < dataB.length; i = (byte) (i + 1)) {
		// Each dataB value is used as the 1-based icon type, so it must be 1–3. The count is fixed
		// at 1, so no badge appears.
		this.items[i].setCount(dataB[i], (short) 1);
		this.items[i].setMessageId(i);
		this.listPanel.dispatchEvent((Component) this.items[i]);
	    }
	} else if (dataA != null) {
	    // Only message types with a positive count get an item
	    for (byte i = (byte) 0; i < dataA.length; i = (byte) (i + 1)) {
		if (dataA[i] > (byte) 0) {
		    // Here the type comes from the position and the value becomes the badge count. For
		    // example, dataA = {0, 4, 1} shows two items, the first with badge 4, in a 108-pixel
		    // row.
		    this.items[i].setCount((byte) (i + 1), (short) dataA[i]);
		    this.items[i].setMessageId(i);
		    this.listPanel.dispatchEvent((Component) this.items[i]);
		    shownCount++;
		}
	    }
	    this.listPanel.setWidth(shownCount * 54);
	} else {
	    setVisible(false);
	}
    }

    public final boolean hasMessages() {
	// True when the last fill added at least one item.
	return this.listPanel.hasChildren();
    }

    public final void clearList() {
	this.listPanel.removeAllChildren();
    }

    public static void discardGift(long index) {
	Logger.debug("放弃礼包");
	// discardGift and claimGift send the same index blob with flag 4 and differ only by subcode: 3
	// here, 2 in claimGift.
	Packet packet = Packet.createPacket((short) 8345);
	packet.setSubcode((short) 3);
	ItemBlob blob = new ItemBlob();
	blob.setValue(index);
	blob.addFlags(4);
	packet.writeBody(blob);
	GameEngine.getInstance().getConnection().send(packet);
    }

    public static void claimGift(long index) {
	Logger.debug("领取礼包");
	Packet packet = Packet.createPacket((short) 8345);
	packet.setSubcode((short) 2);
	ItemBlob blob = new ItemBlob();
	blob.setValue(index);
	blob.addFlags(4);
	packet.writeBody(blob);
	GameEngine.getInstance().getConnection().send(packet);
    }

    public static void ignoreAll() {
	Logger.debug("忽略所有消息");
	// Sends only subcode 9, with no body written.
	Packet packet = Packet.createPacket((short) 8345);
	packet.setSubcode((short) 9);
	GameEngine.getInstance().getConnection().send(packet);
    }

    public static void requestMessageBoxInfo() {
	Logger.debug("请求消息盒子信息");
	Packet packet = Packet.createPacket((short) 8345);
	packet.setSubcode((short) 0);
	GameEngine.getInstance().getConnection().send(packet);
    }

    public static MessageBoxPanel getInstance() {
	return instance;
    }

    static {
	// Created once when the class initializes, which is also when the three icons are loaded from
	// BitmapStore.
	MessageBoxPanel.instance = new MessageBoxPanel();
    }
}
