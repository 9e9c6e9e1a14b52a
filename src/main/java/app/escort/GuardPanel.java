/*
 * Guard-list window: a column of five category cells on the left and level tabs on the right.
 * Selecting a cell runs GuardRefreshListener, which calls refreshGuards with that index.
 * refreshGuards empties every tab and rebuilds BountyItem cards from EscortScreen's entries of
 * that category, placing each card by level. refresh re-runs this for the current selection.
 */
package app.escort;

import game.ui.WindowPanel;
import game.session.GameSession;
import game.session.GuardManager;
import app.image.cache.BitmapStore;
import app.ui.draw.StatefulRoundedFrame;
import game.drawable.CachedDrawableView;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import app.widget.ScrollList;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.serial.DetailRecord;

public final class GuardPanel extends WindowPanel {
	
	/**
	 * Tab titles. GuardTabList makes one tab per name, and refreshGuards maps each level onto the
	 * same five indexes.
	 */
	public static final String[] LEVEL_NAMES = new String[] { "20级", "50级",
			"80级", "110级", "140级" };
	public static final int[] LEVEL_COLORS = new int[] { 0xff08ff45,
			0xffca000d, 0xff00aeef, 0xffff00ff, 0xfffff200 };
	
	/**
	 * Package-visible singleton used by the listeners to refresh, show and close the window.
	 */
	static GuardPanel INSTANCE = new GuardPanel();

	ScrollList list;
	private GuardTabList slotList;
	
	private GuardPanel() {
		this.setPriority(Priority.top);
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(90, 90);
		this.setTitle("护送列表");
		this.setCenterArranger(Arrangers.ROW);
		this.list = new ScrollList();
		this.list.setFillParent();
		ItemContainer outer = new ItemContainer();
		outer.setHeightPercent(100);
		outer.setWidth(125);
		outer.setArrangement(Arrangers.COLUMN);
		Label header = new Label("镖车列表", 0xffffDD00, 18);
		header.setFillWidth();
		header.setHeight(35);
		header.setHAlign(HorizontalAlign.Center);
		header.setVAlign(VerticalAlign.Center);
		header.setBackground(CachedDrawableView.obtain("bg11_select"));
		ItemContainer mid = new ItemContainer();
		mid.setFillWidth();
		mid.setBackground(CachedDrawableView.obtain("bg9"));
		mid.setMargin(5, 8, 5, 8);
		mid.addChild(this.list);
		outer.addChild(header);
		outer.addChild(mid);
		this.setContent(outer);
		this.slotList = new GuardTabList(this);
		this.setContent(this.slotList);

		// One cell per category, 0 to 4. A cell's index in list is the category value that
		// refreshGuards filters on.
		for (int i = 0; i < 5; ++i) {
			Component cell = new Component();
			cell.enableSelection();
			cell.setFixedSize(115, 90);
			cell.setHAlign(HorizontalAlign.Center);
			BitmapOverlay image = new BitmapOverlay(BitmapStore.getImage(i + 301));
			image.setVAlign(VerticalAlign.Bottom);
			cell.setBackground(image);
			StatefulRoundedFrame frame = new StatefulRoundedFrame(0, 0, 0xffFF0000,
					0xffFFCC00);
			frame.press();
			cell.setFrame(frame);
			this.list.add(cell);
		}

		// The first cell is selected after the listener is attached, so the window starts with
		// category 0 chosen.
		this.list.setSelectListener(new GuardRefreshListener(this));
		this.list.getChild(0).select();
	}
	
	final void refreshGuards(int category) {
		// Every tab page is emptied, not only the one being filled, so cards from a previously
		// selected category never remain.
		for (int i = 0; i < this.slotList.tabs.getTabCount(); ++i) {
			((GuardSlot) this.slotList.tabs.getPage(i)).scroll
					.removeAllChildren();
		}
		
		if (EscortScreen.instance.entries.size() > 0) {
			for (GuardEntry entry : EscortScreen.instance.entries) {
				final DetailRecord info = entry.info;
				if (category != info.getCategory()) continue;
				
				// 按等级分到 20/50/80/110/140 五个分页
				int slot = (info.getWeight() - 20) / 30;
				// Java division truncates toward zero. Weight 85 gives (85-20)/30 = 2, the 80 tab;
				// weight 10 gives -10/30 = 0; weight 170 gives 5, which is clamped to the last
				// tab.
				if (slot < 0) {
					slot = 0;
				} else if (slot > 4) {
					slot = 4;
				}
				
				GuardSlot guardSlot = (GuardSlot) this.slotList.tabs
						.getPage(slot);
				// Passing the window lets BountyAcceptListener unregister it through the card.
				BountyItem item = new BountyItem(this);
				item.data = info;
				item.nameLabel.setText(info.getName() + " @{#ff36ff00}"
						+ info.getWeight() + "级");
				item.guildLabel.setText("帮派:@{#ffe0a300}" + info.getCaption());
				item.guardLabel.setText("护送:@{#ffec00ff}" + info.getNote());
				item.hurtLabel.setText("被劫:@{#ff36ff00}" + (int) info.getPriority() + "/2");
				// Same five conditions as BountyPanel.showFor. Each enabled card gets its own
				// BountyAcceptListener bound to that card.
				if (info.getPriority() == 2) {
					item.claimButton.setEnabled(false);
					item.claimButton.setListener(null);
				} else if (info.getCount() == GameSession.INSTANCE
						.getProfile().getId()) {
					item.claimButton.setEnabled(false);
					item.claimButton.setListener(null);
				} else if (GuardManager.instance.getGuard().getSize() > 0) {
					item.claimButton.setEnabled(false);
					item.claimButton.setListener(null);
				} else if (GuardManager.instance.getGuard().getDepth() == 0) {
					item.claimButton.setEnabled(false);
					item.claimButton.setListener(null);
				} else if (info.getNote() != null
						&& info.getNote().equals(
								GameSession.INSTANCE.getProfile().getActors()[0]
										.getName())) {
					item.claimButton.setEnabled(false);
					item.claimButton.setListener(null);
				} else {
					item.claimButton.setEnabled(true);
					item.claimButton.setListener(new BountyAcceptListener(item));
				}

				guardSlot.scroll.add(item);
			}
		}
	}
	
	final void refresh() {
		// A selected index of -1, meaning no cell is chosen, falls back to category 0.
		this.refreshGuards(this.list.getSelectedIndex() == -1 ? 0 : this.list
				.getSelectedIndex());
	}
}
