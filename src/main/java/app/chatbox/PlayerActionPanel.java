/*
 * A singleton popup for another player, showing the name and a grade icon over a 217×77
 * background, plus a flow grid of four clickable action labels. setPlayer stores the chosen unit's
 * id and name and updates the display. The action listeners read selectedId and selectedName back,
 * treating an id of 0 as no selection. The close action unregisters the panel and resets both
 * fields.
 */
package app.chatbox;

import d.a.listener.PacketListener;
import app.overlay.shape.FillOverlay;
import app.overlay2.VerticalAlign;
import app.sprite.actor.UnitView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import game.session.PacketPool;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class PlayerActionPanel extends DeferredView {
    private Label nameLabel;
    private Component avatarFrame;
    private PacketListener closeListener;
    private PacketListener detailListener;
    private PacketListener followListener;
    private PacketListener whisperListener;
    /**
     * The order of these labels must match the switch in the constructor, which wires indexes 0–3
     * to the detail, follow, whisper and close listeners.
     */
    public static final String[] actionNames;
    int selectedId;
    String selectedName;
    UnitView selectedPlayer;
    public static PlayerActionPanel instance;

    public PlayerActionPanel() {
	// The listeners are created before the loop below passes them to the labels; otherwise the
	// labels would get null listeners.
	avatarFrame = new Component();
	closeListener = new CloseActionListener(this);
	detailListener = new DetailActionListener(this);
	followListener = new FollowActionListener(this);
	whisperListener = new WhisperActionListener(this);
	setSizePercent(30, 20);
	setMargin(5, 140, 0, 0);
	Component component = new Component();
	component.setSize(217, 77);
	component.setBackground(CachedDrawableView.obtain("other_role_state_bar"));
	addChild(component);
	this.nameLabel = new Label();
	this.nameLabel.setHeight(30);
	this.nameLabel.setTextColor(-1);
	this.nameLabel.setTextSize(20);
	this.nameLabel.wrapWidth();
	this.nameLabel.setTextAlign(VerticalAlign.Center);
	this.nameLabel.setMargin(80, 4, 0, 0);
	addChild(this.nameLabel);
	this.avatarFrame.setSize(63, 63);
	this.avatarFrame.setMargin(6, 6, 0, 0);
	addChild(this.avatarFrame);
	ItemContainer container = new ItemContainer();
	container.setMargin(75, 36, 0, 0);
	container.setSize(137, 60);
	container.setBackground(new FillOverlay(-1291845632));
	container.setLayout(Arrangers.FLOW);
	addChild(container);
	// Each label takes 45% of the 137×60 container plus a 5-pixel margin, so the flow layout fits
	// two per row.
	for (byte b = (byte) 0; b < actionNames.length; b = (byte) (b + 1)) {
	    Label label = new Label(actionNames[b], -256, 20);
	    label.setSizePercent(45, 45);
	    label.setClickable(true);
	    label.setMargin(5, 5, 0, 0);
	    label.setTextAlign(VerticalAlign.Center);
	    container.dispatchEvent(label);
	    switch (b) {
	    case 0:
		label.setListener(this.detailListener);
		break;
	    case 1:
		label.setListener(this.followListener);
		break;
	    case 2:
		label.setListener(this.whisperListener);
		break;
	    case 3:
		label.setListener(this.closeListener);
		break;
	    }
	}
    }

    public final void setPlayer(UnitView unitView) {
	this.selectedPlayer = unitView;
	// The follow, detail and whisper actions send this id; an id of 0 would read as no selection.
	this.selectedId = this.selectedPlayer.getUnit().getId();
	this.selectedName = this.selectedPlayer.getModel().getInfo().getName();
	this.nameLabel.setText(this.selectedPlayer.getModel().getInfo().getName());
	this.avatarFrame
		.setBackground(PacketPool.getGradeIcon(this.selectedPlayer.getModel().getInfo()));
    }

    static {
	actionNames = new String[] { "详细", "关注", "私聊", "关闭" };
	// actionNames is assigned before instance because the constructor loops over it.
	instance = new PlayerActionPanel();
    }
}
