/*
 * Shows reward pages for the new-player guide, one page per ItemEntry: a name, up to three part
 * slots and a row of category counts. setRewardData stores the list and shows page 0.
 * RewardNextListener then moves pageIndex and calls refreshPage until the last page, where the
 * button closes the panel. Pressing a slot shows an item description through GuideHintHandler. The
 * background bitmap is loaded on show and released on hide. Hiding also opens FunctionNoticePanel
 * when it has content.
 */
package app.guide;

import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import app.ui.draw.UnitIconRenderer;
import app.notice.FunctionNoticePanel;
import game.ui.WindowPanel;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.blocks2.ItemCategory;
import app.items.EntryList;
import app.items.ItemEntry;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.widget.Component;
import ui.layout.Arrangers;

/**
 * 新手指引(奖励)
 */
public final class RewardPanel
	extends WindowPanel
{
	/**
	 * The one instance, created eagerly; the constructor is private.
	 */
	public static RewardPanel instance = new RewardPanel();
	/**
	 * Cleared when the page button closes the last page and on a new login (ResetStateHandler).
	 * onHide leaves it as is.
	 */
	public static boolean rewardShowing = false ;
	private Component background;
	private LabelView nameLabel;
	private ItemContainer rewardBox;
	/**
	 * Fixed at three slots; refreshPage puts part i into slots[i], so an entry may carry at most
	 * three parts.
	 */
	private Component slots[] = new Component[3];
	private ItemContainer itemBox;
	/**
	 * Read directly by RewardNextListener to find the page count.
	 */
	EntryList rewardData;
	/**
	 * A byte, so page indexes above 127 cannot be held.
	 */
	byte pageIndex;
	private PacketListener nextListener = new RewardNextListener(this);
	private ButtonView pageButton;

	private RewardPanel()
	{
		setPercentSize(60, 60);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setTitle("新人引导");

		background = new Component();
		background.setSize(169, 242);
		background.setVerticalAlign(VerticalAlign.Bottom);
		background.setMargin(-60, 0, 0, 10);
		addComponent(background);

		ItemContainer box = new ItemContainer();
		box.setPercentSize(80, 80);
		box.setArranger(Arrangers.COLUMN);
		box.setHorizontalAlign(HorizontalAlign.Right);
		box.setMargin(0, 0, 5, 0);
		addComponent(box);

		nameLabel = new LabelView();
		nameLabel.setPercentSize(98, 70);
		nameLabel.setTextSize(20);
		nameLabel.setTextColor(-256);
		nameLabel.setHorizontalAlign(HorizontalAlign.Right);
		nameLabel.setMargin(0, 0, 5, 0);
		box.dispatchEvent(nameLabel);

		rewardBox = new ItemContainer();
		rewardBox.fillWidth();
		rewardBox.setHeightPercent(48);
		rewardBox.setMargin(0, 5, 0, 0);
		rewardBox.setArranger(Arrangers.FLOW);
		box.dispatchEvent(rewardBox);
		rewardBox.detach();

		Label rewardTitle = new Label("奖励品:");
		rewardTitle.fillHeight();
		rewardTitle.setTextAlign(VerticalAlign.Center);
		rewardTitle.setColor(-1822209);
		rewardTitle.setFontSize(24);
		rewardTitle.setBold();
		rewardTitle.setStrokeColor(-14284487);
		rewardTitle.enableStroke();
		rewardBox.dispatchEvent(rewardTitle);

		CachedDrawableView cellImage = CachedDrawableView.obtainSelectable(
			"gird_normal", "grid_select");
		for (int idx = 0; idx < slots.length; idx++)
		{
			slots[idx] = new Component();
			slots[idx].setSize(46, 46);
			slots[idx].setMargin(5, 0, 0, 0);
			slots[idx].setBackground(cellImage);
			slots[idx].enableSelection();
			// Each slot gets its own handler, which reads the item from whatever renderer
			// refreshPage sets on that slot.
			slots[idx].setOnPress(new GuideHintHandler(slots[idx]));
			rewardBox.dispatchEvent(slots[idx]);
		}

		itemBox = new ItemContainer();
		itemBox.setPercentSize(100, 20);
		itemBox.setArranger(Arrangers.FLOW);
		itemBox.setMargin(40, 0, 0, 0);
		box.dispatchEvent(itemBox);

		pageButton = new ButtonView("下一页");
		pageButton.setSize(80, 30);
		pageButton.setHAlign(HorizontalAlign.Right);
		pageButton.setVAlign(VerticalAlign.Bottom);
		pageButton.setMargin(0, 0, 5, 5);
		pageButton.setOnClick(nextListener);
		addComponent(pageButton);

	}

	public final void setRewardData(EntryList rewardData)
	{
		this.rewardData = rewardData;
		// Reset before refreshing so that a new list opens on its first page.
		pageIndex = 0;
		refreshPage();
	}

	@Override
	public final void onHide()
	{
		// The overlay is removed before store background 900 is released. onShow builds a new
		// overlay each time, so each show is matched by one release on hide.
		background.setBackground((Overlay) null);
		BitmapStore.releaseBackground(900);
		super.onHide();
		if ( ! FunctionNoticePanel.getInstance().isEmpty() )
        {
        	FunctionNoticePanel.getInstance().open();
        }

	}

	@Override
	public final void onShow()
	{
		super.onShow();
		background.setBackground(new BitmapOverlay(BitmapStore
			.getBackground(900)));
	}

	public final void refreshPage()
	{

		// Does nothing until setRewardData has supplied a list.
		if (rewardData != null)
		{
			ItemEntry[] entries = rewardData.getItems();

			nameLabel.setText(entries[pageIndex].getName());

			// The reward row is hidden and all three slots cleared first, so a page without parts
			// shows none of the previous page's items.
			rewardBox.setVisible(false);

			for (int idx = 0; idx < 3; idx++)
			{
				slots[idx].setContent( (Overlay) null);
			}

			if (entries[pageIndex].getParts() != null)
			{
				rewardBox.setVisible(true);
				Item itemArr[] = entries[pageIndex].getParts();

				for (int i = 0; i < itemArr.length; i++)
				{
					// Each part is wrapped in an Enchantment and drawn by UnitIconRenderer, the
					// renderer type GuideHintHandler casts when the slot is pressed.
					Enchantment enchant = new Enchantment();
					enchant.setItem(itemArr[i]);
					slots[i].setContent(new UnitIconRenderer(enchant));
				}

			}

			itemBox.removeAllChildren();
			if (entries[pageIndex].getChildren() != null)
			{
				ItemCategory[] children = entries[pageIndex].getChildren();
				for (int idx = 0; idx < children.length; idx++)
				{
					Label label = new Label("奖励"
						+ ItemCategory.NAMES[children[idx].getKind()]);
					label.setColor(-16711936);
					label.setFontSize(20);
					label.wrapContent();
					// Labels after the first get a left margin of 10, to space the name-and-count
					// pairs in the flow row.
					if (idx > 0)
					{
						label.setMargin(10, 0, 0, 0);
					}

					itemBox.dispatchEvent(label);

					Label text = new Label(children[idx].getCount() + "",
						-256, 20);
					text.wrapContent();
					itemBox.dispatchEvent(text);
				}
			}

			// With two pages, page 0 shows 下一页 and page 1 shows 关闭, matching RewardNextListener
			// closing on the last page.
			if (pageIndex < entries.length - 1)
			{
				pageButton.setLabel("下一页");
			}
			else
			{
				pageButton.setLabel("关闭");
			}
		}
	}

}
