/*
 * Result dialog shown after an automatic battle, kept as one shared instance. The constructor
 * builds a fixed layout once. showResult fills it from a PlayerDetail (title, rotating failure
 * hint, five actor slots, loot and bonus panels) and stores that detail. onRegistered then starts
 * the optional five-second auto-close countdown. Closing goes through dismiss, reached from the
 * confirm button or the AutoCloseTimer overlay, which passes the outcome kind to AutoBattleScreen,
 * releases the BattleScene and clears the stored detail.
 */
package app.battle3;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.blocks2.ItemCategory;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.profile.PlayerDetail;
import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.CountdownView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import com.game.battle.AutoBattleScreen;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import app.battle.BattleScene;
import d.a.listener.PacketListener;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class BattleResultDialog extends DeferredView {
	/**
	 * Set back to true by dismiss; nothing in this class sets it to false.
	 */
	public static boolean ready = true;
	/**
	 * Failure hints shown in turn, one per defeat, indexed by tipIndex.
	 */
	private static final String[] tips = {
		"@{#ffffffff}挑战失败，更换一下@{#FF00d8d0}阵型@{#ffffffff}再尝试一下吧!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}人物培养@{#ffffffff}可提升战斗力!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}咒印猎取@{#ffffffff}可大幅提升实力!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}强化@{#ffffffff}可大幅提升实力!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}灵术升级@{#ffffffff}可提升战斗力!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}境界升级@{#ffffffff}可大幅提升实力!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}合成装备@{#ffffffff}可大幅提升实力!",
		"@{#ffffffff}挑战失败，通过@{#FF00d8d0}招募更厉害的伙伴@{#ffffffff}可大幅提升实力!"
	};

	/**
	 * Constructor is private, and dismiss always unregisters this instance rather than its
	 * argument.
	 */
	public static BattleResultDialog instance = new BattleResultDialog();

	private BattleResultDialog() {
		setRelativeSize(70, 75);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setBackground(CachedDrawableView.obtain("simple_border"));

		// Column holding the title, the message and the three reward panels; the confirm button
		// and auto-close panel go on the dialog itself so they align at the bottom independently.
		root = new ItemContainer(Arrangers.COLUMN);
		root.fillBoth();
		addChild(root);

		titleLabel = new Label();
		titleLabel.setRelativeSize(100, 13);
		titleLabel.setTextSize(28);
		titleLabel.setShadow();
		titleLabel.setTextColor(0xFF260939);
		titleLabel.setTextAlign(HorizontalAlign.Center);
		titleLabel.setTextAlign(VerticalAlign.Top);
		root.dispatchEvent(titleLabel);

		messageLabel = new LabelView("挑战失败，更换一下阵型再尝试一下吧！", -1, 24);
		messageLabel.setBold();
		messageLabel.setWrap();
		messageLabel.setMargin(20, 0, 0, 0);
		root.dispatchEvent(messageLabel);
		// Stays hidden until showResult reports a defeat.
		messageLabel.setVisible(false);

		rewardPanel = new ItemContainer(Arrangers.FLOW);
		rewardPanel.setRelativeSize(96, 45);
		rewardPanel.setMargin(12, 0, 0, 0);
		rewardPanel.setBackground(new RoundedRectBox(0xB3000000, 0xFF12504E));
		root.dispatchEvent(rewardPanel);

		// Builds the five fixed reward slots, each an icon beside a column of actor name and
		// experience label; showResult only shows, hides and fills them, never adds more.
		for (int i = 0; i < rewardRows.length; i++) {
			rewardRows[i] = new ItemContainer();
			rewardRows[i].setRelativeSize(32, 46);
			rewardRows[i].setMargin(7, 5, 0, 0);
			rewardRows[i].setBackground(new RoundedRectBox(0xB3000000, 0xFF12504E));
			rewardRows[i].setArranger(Arrangers.FLOW);
			rewardPanel.dispatchEvent(rewardRows[i]);

			rewardIcons[i] = new Component();
			rewardIcons[i].setVerticalAlign(VerticalAlign.Center);
			rewardIcons[i].setMargin(5, 0, 0, 0);
			rewardIcons[i].setSize(50, 50);
			rewardRows[i].dispatchEvent(rewardIcons[i]);

			rewardDetails[i] = new ItemContainer();
			rewardDetails[i].setTransparent();
			rewardDetails[i].setArranger(Arrangers.COLUMN);
			rewardDetails[i].setMargin(5, 0, 0, 0);
			rewardDetails[i].setRelativeSize(60, 100);
			rewardRows[i].dispatchEvent(rewardDetails[i]);

			rewardNames[i] = new Label();
			rewardNames[i].setColor(-1);
			rewardNames[i].setTextSize(18);
			rewardNames[i].setOutline();
			rewardNames[i].setMargin(0, 15, 0, 0);
			rewardDetails[i].dispatchEvent(rewardNames[i]);

			rewardExp[i] = new Label();
			rewardExp[i].setColor(0xFFFF6600);
			rewardExp[i].setTextSize(18);
			rewardExp[i].setOutline();
			rewardDetails[i].dispatchEvent(rewardExp[i]);
		}

		itemsPanel = new ItemContainer(Arrangers.FLOW);
		itemsPanel.setRelativeSize(96, 20);
		itemsPanel.setMargin(12, 5, 0, 0);
		itemsPanel.setBackground(new RoundedRectBox(0xB3000000, 0xFF12504E));
		root.dispatchEvent(itemsPanel);

		dropsPanel = new ItemContainer();
		dropsPanel.setRelativeSize(96, 10);
		dropsPanel.setMargin(12, 5, 0, 0);
		dropsPanel.setArranger(Arrangers.ROW);
		dropsPanel.setBackground(new RoundedRectBox(0xB3000000, 0xFF12504E));
		root.dispatchEvent(dropsPanel);

		Label lootLabel = new Label("战利品", 0xFF00D8D0, 20);
		lootLabel.setTransparent();
		lootLabel.setCentered();
		lootLabel.setMargin(5, 0, 0, 0);
		itemsPanel.dispatchEvent(lootLabel);

		// Emptied and refilled with icon and name pairs by showResult whenever loot is present.
		itemsContainer = new ItemContainer();
		itemsContainer.setTransparent();
		itemsContainer.setArranger(Arrangers.ROW);
		itemsPanel.dispatchEvent(itemsContainer);

		confirmButton = new ButtonView("确定");
		confirmButton.setSize(80, 36);
		confirmButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		confirmButton.setMargin(0, 0, 0, 10);
		// confirmListener is already set here because field initializers run before the
		// constructor body.
		confirmButton.setOnClick(confirmListener);
		addChild(confirmButton);

		autoClosePanel = new ItemContainer();
		autoClosePanel.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		autoClosePanel.setMargin(0, 0, 10, 10);
		autoClosePanel.setSize(200, 36);
		// The overlay checks this panel and the countdown below and closes the dialog when time
		// runs out.
		autoClosePanel.setOverlay(new AutoCloseTimer(this));
		autoClosePanel.setArranger(Arrangers.ROW);
		addChild(autoClosePanel);

		Label autoCloseLabel = new Label("自动关闭:", 0xffffffff, 20);
		autoCloseLabel.setShadow();
		autoCloseLabel.setShadowColor(0xff000000);
		autoCloseLabel.setOutline();
		autoClosePanel.dispatchEvent(autoCloseLabel);

		countdown = new CountdownView((byte) 0);
		countdown.setTextSize(20);
		countdown.setTextColor(-1);
		countdown.setSize(40, autoCloseLabel.getTextHeight());
		autoClosePanel.dispatchEvent(countdown);
	}

	// Closes the dialog and hands the battle outcome back to the battle screen
	static void dismiss(BattleResultDialog dialog) {
		instance.unregister();
		// result must still be set on entry, so the outcome kind is read before the field is
		// cleared below.
		AutoBattleScreen.instance.outcome = dialog.result.getKind();
		AutoBattleScreen.instance.beginClose();
		BattleScene.releaseInstance();
		dialog.result = null;
		ready = true;
	}

	public final void showResult(PlayerDetail detail) {
		result = detail;
		// Kind 1 is treated as a defeat: defeat title plus the next hint; any other kind shows the
		// victory title and hides the message.
		if (detail.getKind() == 1) {
			titleLabel.setText("你失败了");
			titleLabel.setColor(0xffffffff);
			messageLabel.setVisible(true);
			messageLabel.setText(tips[tipIndex]);
			// Moves to the next hint and wraps: with eight tips, index 7 becomes 8, equals the
			// length and resets to 0.
			if (++tipIndex == tips.length) {
				tipIndex = 0;
			}
		} else {
			titleLabel.setText("你胜利了");
			titleLabel.setColor(0xFFE432FF);
			messageLabel.setVisible(false);
		}
		ActorData[] actors;
		{
			// Actors come from the profile's current formation, not from the result.
			EntryRecord p = GameSession.INSTANCE.getProfile();
			actors = p.getActors(p.getFormationType());
		}
		// Hide every slot first so rows left from an earlier, larger formation do not stay
		// visible.
		for (int i = 0; i < rewardRows.length; i++)
			rewardRows[i].setVisible(false);
		// A positive value is shown as each actor's gain, e.g. 120 gives "经验+120"; zero or
		// negative shows "经验+0". Actor i always fills slot i.
		if (detail.getValue() > 0) {
			if (actors != null && actors.length > 0) {
				int r;
				for (int i = 0; i < actors.length; i++) {
					r = i;
					rewardRows[r].setVisible(true);
					rewardNames[r].setText(actors[i].getName());
					rewardExp[r].setText("经验+" + detail.getValue());
					rewardIcons[r].setBackground(new BitmapOverlay(BitmapStore.getThumb(actors[i].getIconId())));
				}
			}
		} else if (actors != null && actors.length > 0) {
			int r;
			for (int i = 0; i < actors.length; i++) {
				r = i;
				rewardRows[r].setVisible(true);
				rewardNames[r].setText(actors[i].getName());
				rewardExp[r].setText("经验+0");
				rewardIcons[r].setBackground(new BitmapOverlay(BitmapStore.getThumb(actors[i].getIconId())));
			}
		}
		// A null entries array hides the loot panel; otherwise old children are removed and each
		// loot item adds two children, an icon then a name label.
		if (detail.getEntries() != null) {
			itemsPanel.setVisible(true);
			itemsContainer.removeAllChildren();
			Item[] loot = detail.getEntries();
			Enchantment[] items = new Enchantment[loot.length];
			Component icon;
			// One background drawable is shared by every loot icon.
			CachedDrawableView bg = CachedDrawableView.obtain("gird_normal");
			for (int i = 0; i < loot.length; i++) {
				// Each loot item is wrapped in a fresh Enchantment that the icon's
				// UnitIconRenderer draws.
				items[i] = new Enchantment();
				items[i].resetKind();
				items[i].setItem(loot[i]);
				icon = new Component();
				icon.setBackground(bg);
				icon.setWidth(45);
				icon.setHeight(45);
				icon.setMargin(5, 15, 0, 0);
				icon.setOverlay(new UnitIconRenderer(items[i]));
				itemsContainer.dispatchEvent(icon);
				// Text is name, "×", count, e.g. a count of 3 gives name×3; the colour is picked
				// from Item.qualityColors by the item's quality index.
				Label itemName = new Label(String.valueOf(loot[i].getName()) + "×" + loot[i].getCount());
				itemName.setCentered();
				itemName.setHeight(44);
				itemName.setMargin(5, 15, 0, 0);
				itemName.setColor(Item.qualityColors[(loot[i]).getQuality()]);
				itemName.setTextSize(18);
				itemsContainer.dispatchEvent(itemName);
			}
		} else {
			itemsPanel.setVisible(false);
		}
		// Rebuilt like the loot panel: a header label, then one label per sub-entry made of its
		// ItemCategory.NAMES entry, "+", and its count.
		if (detail.getSubEntries() != null) {
			dropsPanel.setVisible(true);
			dropsPanel.removeAllChildren();
			Label bonusLabel = new Label("奖励", 0xFF36FF00, 20);
			bonusLabel.setTransparent();
			bonusLabel.setCentered();
			bonusLabel.setMargin(5, 0, 0, 0);
			dropsPanel.dispatchEvent(bonusLabel);
			ItemCategory[] bonuses = detail.getSubEntries();
			Label bonusEntry;
			for (int i = 0; i < bonuses.length; i++) {
				(bonusEntry = new Label(String.valueOf(ItemCategory.NAMES[bonuses[i].getKind()]) + "+"
						+ bonuses[i].getCount())).setTransparent();
				bonusEntry.setCentered();
				bonusEntry.setMargin(10, 0, 0, 0);
				bonusEntry.setColor(0xFF36FF00);
				bonusEntry.setTextSize(18);
				dropsPanel.dispatchEvent(bonusEntry);
			}
		} else {
			dropsPanel.setVisible(false);
		}
	}

	/**
	 * Detail from the last showResult; onRegistered and dismiss read it, and dismiss clears it.
	 */
	PlayerDetail result;

	@Override
	public final void onRegistered() {
		// With no stored result, the auto-close panel keeps whatever visibility it already had.
		if (result == null)
			return;
		// Enabled results get a 5000 ms countdown that AutoCloseTimer watches, so showResult has
		// to run before registration for auto-close to be set up.
		if (result.isEnabled()) {
			autoClosePanel.setVisible(true);
			countdown.setRemainingMillis(5000L);
		} else {
			autoClosePanel.setVisible(false);
		}
	}

	private ItemContainer root;
	private Label titleLabel;
	private LabelView messageLabel;
	private ItemContainer rewardPanel;
	private ItemContainer itemsPanel;
	private ItemContainer dropsPanel;
	private ItemContainer itemsContainer;
	private ButtonView confirmButton;
	/**
	 * Five slots each, indexed by actor position in showResult.
	 */
	private ItemContainer rewardRows[] = new ItemContainer[5];
	private Component rewardIcons[] = new Component[5];
	private ItemContainer rewardDetails[] = new ItemContainer[5];
	private Label rewardNames[] = new Label[5];
	private Label rewardExp[] = new Label[5];
	/**
	 * Kept across showings because the instance is reused, so hints continue where the last defeat
	 * left off.
	 */
	private byte tipIndex = 0;

	/**
	 * Package-visible so AutoCloseTimer can read the panel's visibility and the countdown state.
	 */
	ItemContainer autoClosePanel;
	CountdownView countdown;

	PacketListener confirmListener = new ConfirmClickListener(this);
}
