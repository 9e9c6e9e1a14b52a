/*
 * Shared popup menu that RecordSetAction places at a pointer and fills with option buttons for one
 * EntryRecord. The constructor builds a title row with a name label and a close button above an
 * empty column, and creates one listener per option, each holding this menu so it can read target
 * and close it. showAt must run before show, because it sets target, which every option listener
 * reads, and rebuilds the buttons.
 */
package app.ranking;

import app.codec.records.EntryRecord;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import com.game.battle.SitDownPanel;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;

public final class PlayerMenu extends DeferredView {

	private Label titleLabel;

	private ItemContainer listPanel;

	private PacketListener viewDetailsListener;

	private PacketListener addFriendListener;

	private PacketListener privateChatListener;

	/**
	 * Private constructor: this is the only instance, so its option listeners are created once and
	 * reused by every showAt.
	 */
	public static PlayerMenu instance = new PlayerMenu();
	public static final String[] menuLabels = new String[]{"查看详情", "加为好友", "私聊"};
	EntryRecord target;

	public final void showAt(EntryRecord record, int x, int y) {
		this.target = record;
		this.titleLabel.setText(record.getMembers()[0].getName());

		// the own record only offers the details entry
		byte[] options = record.getId() == GameSession.INSTANCE.getProfile().getId()
				? new byte[]{0}
				: new byte[]{0, 1, 2};
		// Each option takes 40 pixels plus 35 for the title row: three options give 155, one gives
		// 75.
		int h = options.length * 40 + 35;
		this.listPanel.setHeight(h);

		// keep the menu inside the screen
		if ((SitDownPanel.INSTANCE.getScreenHeight() < (y + h + 15))) {
			// Example: screen height 480, y 400, h 155: 400 + 155 + 15 = 570 > 480, so y becomes
			// 480 - 155 - 15 = 310.
			y = SitDownPanel.INSTANCE.getScreenHeight() - h - 15;
		}

		if ((x + 170) > SitDownPanel.INSTANCE.getScreenWidth()) {
			// Example: screen width 800, x 700: 700 + 170 = 870 > 800, so x becomes 800 - 10 - 160
			// = 630.
			x = SitDownPanel.INSTANCE.getScreenWidth() - 10 - 160;
		}

		setHeight(h + 5);
		// The position is applied as left and top padding, 10 pixels past the clamped x and y.
		setPadding(x + 10, y + 10, 0, 0);

		// Old buttons are dropped first, so showing the menu for another record fully replaces the
		// options.
		this.listPanel.removeAllChildren();
		for (int i = 0; i < options.length; i++) {
			ButtonView button = new ButtonView(menuLabels[options[i]]);
			button.setSize(80, 35);
			button.setHorizontalAlign(HorizontalAlign.Center);
			button.setMargin(0, 5, 0, 0);

			PacketListener listener = null;

			// Each option byte indexes both menuLabels and this switch, so a new option needs a
			// label entry and a case; a byte with no case leaves the button with a null listener.
			switch (options[i]) {
				case 0:
					listener = this.viewDetailsListener;
					break;

				case 1:
					listener = this.addFriendListener;
					break;

				case 2:
					listener = this.privateChatListener;
					break;
			}

			button.setClickListener(listener);
			this.listPanel.dispatchEvent(button);
		}
	}

	private PlayerMenu() {
		this.viewDetailsListener = new ViewInfoListener(this);
		this.addFriendListener = new AddFriendListener(this);
		this.privateChatListener = new ChatListener(this);

		setSize(160, 100);
		setArrangement(Arrangers.COLUMN);
		setBackground(CachedDrawableView.obtain("simple_border"));
		setLayer(Priority.top);

		ItemContainer c = new ItemContainer();
		c.setSize(160, 30);
		addChild(c);

		this.titleLabel = new Label("");
		this.titleLabel.setTextColor(-1);
		this.titleLabel.setTextSize(20);
		this.titleLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.titleLabel.setShadow();
		c.dispatchEvent(this.titleLabel);

		ButtonView closeButton = new ButtonView();
		closeButton.setHAlign(HorizontalAlign.Right);
		closeButton.setSize(48, 48);
		closeButton.setPadding(0, -10, -10, 0);
		closeButton.setStateDecorations(
				CachedDrawableView.obtain("btn_close_normal"),
				CachedDrawableView.obtain("btn_close_select"), null);

		closeButton.setClickListener(new CloseMenuListener(this));

		c.dispatchEvent(closeButton);

		this.listPanel = new ItemContainer();
		this.listPanel.setVertical();
		this.listPanel.setMargin(0, 5, 0, 0);
		this.listPanel.setArrangement(Arrangers.COLUMN);
		addChild(this.listPanel);
	}
}
