/*
 * Builds one shared popup with a close button, a title label and three stacked buttons, and places
 * it near a tap. showAt stores the tapped actor in player, where the handlers built with this menu
 * can reach it, then positions the popup and shows it.
 */
package app.guild;

import app.codec.records.ActorData;
import com.game.battle.SitDownPanel;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import ui.layout.Arrangers;
import game.drawable.CachedDrawableView;

/**
 * Context popup menu shown when a guild player is tapped. Offers "view details",
 * "add friend", and "private chat" actions.
 */
public final class PlayerMenu extends DeferredView {

	/**
	 * Order matters, because the constructor wires buttons to handlers by index.
	 */
	public static final String menuLabels[] = { "查看详情", "加为好友", "私聊" };
	public static PlayerMenu instance = new PlayerMenu();

	/**
	 * Set by showAt before each show, and null until the first call.
	 */
	ActorData player;

	private PacketListener viewDetailHandler = new EnterGuildHandler(this);
	private PacketListener addFriendHandler = new GuildDismissListener(this);
	private PacketListener privateChatHandler = new GuildShareListener(this);
	private Label titleLabel;

	private PlayerMenu() {
		setSize(160, 115);
		setBackground(CachedDrawableView.obtain("simple_border"));
		setLayer(Priority.top);
		ButtonView closeBtn = new ButtonView();
		closeBtn.setHAlign(HorizontalAlign.Right);
		closeBtn.setVAlign(VerticalAlign.Top);
		closeBtn.setSize(48, 48);
		// Negative padding pushes the close button past the top-right corner.
		closeBtn.setPadding(0, -10, -10, 0);
		closeBtn.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"),
				CachedDrawableView.obtain("btn_close_select"), null);
		closeBtn.setClickListener(new GuildPanelCloseListener(this));
		addChild(closeBtn);
		ItemContainer menuPanel = new ItemContainer();
		menuPanel.fillParent();
		menuPanel.setArranger(Arrangers.FLOW);
		addChild(menuPanel);
		titleLabel = new Label();
		titleLabel.wrapContent();
		titleLabel.setHAlign(HorizontalAlign.Center);
		titleLabel.setMargin(0, 5, 0, 0);
		titleLabel.setColor(-1);
		titleLabel.setTextSize(18);
		menuPanel.dispatchEvent(titleLabel);
		// Builds one button per label, stacked in the flow panel below the title.
		ButtonView menuButtons[] = new ButtonView[menuLabels.length];
		for (int i = 0; i < menuLabels.length; i++) {
			menuButtons[i] = new ButtonView(menuLabels[i]);
			menuButtons[i].setSize(80, 30);
			menuButtons[i].setHAlign(HorizontalAlign.Center);
			menuButtons[i].setMargin(0, 5, 0, 0);
			menuPanel.dispatchEvent(menuButtons[i]);
		}

		menuButtons[0].setClickListener(viewDetailHandler);
		menuButtons[1].setClickListener(addFriendHandler);
		menuButtons[2].setClickListener(privateChatHandler);
	}

	/**
	 * Positions the popup through padding rather than coordinates. The clamped clickX and popupY
	 * become the left and top padding, so the popup's top-left corner sits 10 to the right of and
	 * below the tap unless that would cross SitDownPanel's edge.
	 */
	public final void showAt(ActorData target, int clickX, int clickY) {
		player = target;

		int popupY = clickY;
		short menuWidth = 160;
		short popupHeight = 115;
		// Keeps the popup, offset by 10, inside SitDownPanel. Example: height 480 and
		// clickY 420 give 355, then 365. Width 800 and clickX 700 give 630, then 640.
		if (popupHeight + clickY + 10 > SitDownPanel.INSTANCE.getHeight()) {
			popupY = SitDownPanel.INSTANCE.getHeight() - popupHeight - 10;
		}
		popupY += 10;
		int popupWidth = menuWidth;
		if (popupWidth + clickX + 10 > SitDownPanel.INSTANCE.getWidth()) {
			clickX = SitDownPanel.INSTANCE.getWidth() - 10 - popupWidth;
		}
		clickX += 10;
		// Only left and top padding carry the position; right and bottom stay zero.
		setPadding(clickX, popupY, 0, 0);
		show();
	}
}
