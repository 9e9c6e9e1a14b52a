/*
 * Builds a two-tab window once. The first tab scrolls five DayGiftPanel rows; the second shows a
 * cumulative-count label above a row of five AccumulateRewardPanel tiers. Each packet is delivered
 * into the one LoginsAward field, and refresh then rewrites every slot from it: icon, tip text and
 * claim-button state. Award arrays that are null or shorter than five leave the missing slots
 * blank and unclaimable. showRewardDetail places a text tip beside a gift.
 */
package client.ui.loginreward;

import android.graphics.Rect;
import app.alvotec.AccumulateRewardPanel;
import app.alvotec.DayGiftPanel;
import app.chatbox.TabButton;
import app.data2.LoginsAward;
import app.image.cache.BitmapStore;
import app.layers.LayerManager;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.skill.SkillTable;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.OutlineStyle;
import app.widget.ScrollList;
import app.widget.TabView;
import com.game.battle.ContainerPanel;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;

/**
 * The login-reward window (page 95, filled by opcode 12801): five daily gifts for consecutive
 * logins and five tiers for cumulative logins. Each reply is merged into one LoginsAward, since a
 * reply carries only the fields whose flag bits are set.
 */
public final class LoginRewardPanel extends ContainerPanel {
	public static final LoginRewardPanel INSTANCE = new LoginRewardPanel();

	/**
	 * This field lives as long as the shared instance. Values set by an earlier reply therefore
	 * stay in place until a later reply sets them again.
	 */
	private final LoginsAward award = new LoginsAward();
	private final DayGiftPanel[] dayGifts = new DayGiftPanel[5];
	private final AccumulateRewardPanel[] totalGifts = new AccumulateRewardPanel[5];
	private final Label totalLabel;

	private LoginRewardPanel() {
		super();
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(80, 90);
		this.setTitle(SkillTable.skillNames[94]);

		TabView tabs = new TabView();
		tabs.setBackground(new OutlineStyle());
		tabs.setTabHeight(36);
		tabs.matchParent();

		ScrollList dayList = new ScrollList();
		dayList.fillParent();
		// Each row is given this panel and its slot index, 0 to 4. refresh fills slot i from entry
		// i of the award's arrays.
		for (byte i = 0; i < this.dayGifts.length; i++) {
			this.dayGifts[i] = new DayGiftPanel(this, i);
			dayList.addItem(this.dayGifts[i]);
		}
		tabs.addTab(new TabButton("连续登录"), dayList);

		ItemContainer totalPage = new ItemContainer(Arrangers.COLUMN);
		totalPage.fillParent();
		this.totalLabel = new Label("", -1, 18);
		this.totalLabel.wrapHeight();
		this.totalLabel.setMargin(10, 10, 0, 10);
		totalPage.dispatchEvent(this.totalLabel);
		ItemContainer tierRow = new ItemContainer(Arrangers.ROW);
		tierRow.fillWidth();
		tierRow.setHeight(150);
		for (byte i = 0; i < this.totalGifts.length; i++) {
			this.totalGifts[i] = new AccumulateRewardPanel(this, i);
			tierRow.dispatchEvent(this.totalGifts[i]);
		}
		totalPage.dispatchEvent(tierRow);
		tabs.addTab(new TabButton("累积登录"), totalPage);

		this.setContent(tabs);
	}

	/** Merges a 12801 reply into the award state and shows it. */
	public final void onPacket(Packet packet) {
		// The reply is merged first and the views refreshed after, so they read the state the
		// reply has just updated.
		packet.deliverTo(this.award);
		this.refresh();
	}

	@Override
	public final void refresh() {
		short[] icons = this.award.getContinueIcons();
		String[] tips = this.award.getContinueTips();
		byte[] states = this.award.getContinueStates();
		for (int i = 0; i < this.dayGifts.length; i++) {
			// A slot shows its icon only when the array reaches that index; otherwise its
			// background is cleared. For example, three icons fill slots 0 to 2 and blank slots 3
			// and 4.
			this.dayGifts[i].detailIcon.setBackground(icons != null && i < icons.length
					? new BitmapOverlay(BitmapStore.getThumb(icons[i])) : (Overlay) null);
			this.dayGifts[i].setText(tips != null && i < tips.length ? tips[i] : null);
			applyState(this.dayGifts[i].claimButton, states, i);
		}

		icons = this.award.getTotalIcons();
		tips = this.award.getTotalTips();
		states = this.award.getTotalStates();
		for (int i = 0; i < this.totalGifts.length; i++) {
			if (icons != null && i < icons.length) {
				this.totalGifts[i].setIcon(new BitmapOverlay(BitmapStore.getThumb(icons[i])));
			} else {
				this.totalGifts[i].clearIcon();
			}
			this.totalGifts[i].setText(tips != null && i < tips.length ? tips[i] : null);
			applyState(this.totalGifts[i].claimButton, states, i);
		}
		this.totalLabel.setText("累积登录" + this.award.getTotalTimes() + "次");
	}

	/** State 1 can be claimed, 2 has been claimed; any other is not reached yet. */
	private static void applyState(ButtonView button, byte[] states, int i) {
		// A null or short states array reads as state 0 for that slot. Its button then shows the
		// claim text and stays inactive.
		byte state = states != null && i < states.length ? states[i] : 0;
		button.setText(state == 2 ? "已领取" : "领取");
		button.setActive(state == 1);
	}

	/** Shows a gift's text in a tip beside the gift; a gift without text shows nothing. */
	public final void showRewardDetail(ItemContainer panel, String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		LabelView tip = new LabelView(text, -1, 18);
		tip.setWidth(200);
		tip.setPadding(5);
		tip.setBackground(CachedDrawableView.obtain("simple_border"));
		Rect bounds = panel.getBounds();
		Rect screen = LayerManager.getInstance().getBounds();
		// The tip is anchored at the gift's centre. Its alignment depends on which half of the
		// screen that centre falls in. For example, x 600 with a screen centre of 400 picks Right,
		// and y 100 with a centre of 240 picks Top.
		int x = bounds.centerX();
		int y = bounds.centerY();
		PopupManager.getInstance().showAt(tip, x, y,
				x > screen.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left,
				y > screen.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
	}
}
