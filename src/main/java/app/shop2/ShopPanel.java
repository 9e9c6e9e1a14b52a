/*
 * Exchange shop window: a 4 by 2 grid of eight ItemSlot cells paged by a PageBar, a scroll list of
 * past exchanges, and a footer showing ingots, silver and points. setData stores the full item
 * array, sets the page count and fills the current page. fillSlots maps the current page onto the
 * cells and also runs on each page change through ResetListener. refresh rebuilds the exchange log
 * and, for a remote result, replaces one item and shows a toast over its button.
 */
package app.shop2;

import app.bag.PageBar;
import app.chatbox.BarrageOverlay;
import app.codec.records.EntryRecord;
import app.document.Envelope;
import app.document.ItemGroup;
import app.item.ItemCode;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import app.widget.ScrollList;
import game.ui.WindowPanel;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;

/**
 * 兑换商店窗口
 */
public final class ShopPanel extends WindowPanel {
	// 兑换物品槽数组
	private ItemSlot[] slotViews = null;

	// 唯一实例
	public static final ShopPanel instance = new ShopPanel();

	// 分页按钮
	PageBar pageButton;

	// 物品数据
	private Envelope[] items;

	// 兑换结果视图
	private ScrollList rewardList;

	// Gold显示组件
	Label ingotLabel;

	// Silver显示组件
	Label silverLabel;

	// 显示用户所拥有积分
	private Label pointsLabel;

	// 飞行组件
	private BarrageOverlay toast;

	// 刷新
	private PacketListener refreshListener = new RefreshListener(this);
	
	private ShopPanel() {
		
		setTitle("兑换商店");
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setSizePercent(90, 95);
		setLayer(Priority.top);
		setBackground(CachedDrawableView
				.obtain("bg9"));
		setSpacing(5);

		ItemContainer topLayer = new ItemContainer();
		topLayer.setSizePercent(100, 100);
		topLayer.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		topLayer.setMargin(0, 0, 0, 30);
		addChild(topLayer);

		ItemContainer leftEntry = new ItemContainer();
		leftEntry.setSizePercent(60, 100);
		leftEntry.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		leftEntry.setOverlay(Backgrounds.CARD);
		topLayer.addChild(leftEntry);

		GridLayout grid = new GridLayout(4, 2);
		grid.fillWidth();
		grid.setCellHeight(90);
		grid.detach();
		// Eight cells, the per-page size also used by fillSlots, refresh and ExchangeListener.
		slotViews = new ItemSlot[8];
		for (byte i = 0; i < 8; ++i) {
			slotViews[i] = new ItemSlot(this, i);
			grid.addChild(slotViews[i]);
		}
		leftEntry.addChild(grid);

		// 分页
		pageButton = new PageBar((byte) 1);
		pageButton.fillWidth();
		pageButton.setHeight(46);
		pageButton.setMargin(0, 0, 0, 0);
		pageButton.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
		pageButton.setChangeListener(new ResetListener(this));
		leftEntry.addChild(pageButton);

		ItemContainer rightEntry = new ItemContainer();
		rightEntry.setSizePercent(40, 100);
		rightEntry.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		rightEntry.setBackground(CachedDrawableView
				.obtain("simple_border"));
		rightEntry.setSpacing(5);
		topLayer.addChild(rightEntry);

		rewardList = new ScrollList();
		rewardList.fillParent();
		rewardList.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		rewardList.setHorizontalScrollEnabled(false);
		rightEntry.addChild(rewardList);

		ItemContainer bottomEntry = new ItemContainer();
		bottomEntry.setMinWidth(99);
		bottomEntry.setHeight(30);
		bottomEntry.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		bottomEntry.setOverlay(Backgrounds.FOOTER);
		bottomEntry.setArranger(Arrangers.ROW);
		addChild(bottomEntry);

		ingotLabel = new Label("我的元宝:0", 0xffffdd00, 18);
		ingotLabel.setMinWidth(33);
		ingotLabel.setSingleLine();
		ingotLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		bottomEntry.addChild(ingotLabel);

		silverLabel = new Label("我的银子:0", 0xffffdd00, 18);
		silverLabel.setMinWidth(33);
		silverLabel.setSingleLine();
		silverLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		bottomEntry.addChild(silverLabel);

		pointsLabel = new Label("我的积分:0", 0xffffdd00, 18);
		pointsLabel.setMinWidth(33);
		pointsLabel.setSingleLine();
		pointsLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		bottomEntry.addChild(pointsLabel);

		toast = BarrageOverlay.create();
		addChild(toast);

		// Both codes share one listener, which switches on the code to update either the ingot or
		// the silver label.
		register(ItemCode.encode((short) 4096), refreshListener);
		register(ItemCode.encode((short) 4097), refreshListener);

	}

	/**
	 * 获得兑换物品数据后更新分页并填充物品槽
	 * 
	 * @param data 物品数据
	 */
	public final void setData(ItemGroup data) {
		this.items = data.getItems();

		// 更新分页数据
		if (this.items != null) {
			// Ceiling of length over eight, e.g. 17 items give 2 + 1 = 3 pages; an empty array
			// gives 0, which is raised to 1.
			byte pageCount = (byte) (this.items.length / 8 + (this.items.length % 8 == 0
					? 0
					: 1));
			if (pageCount == 0)
				pageCount = 1;
			pageButton.setPageCount(pageCount);
		} else {
			pageButton.setPageCount((byte) 1);
		}

		// The page count is set first because fillSlots updates the page buttons and reads the
		// current page.
		fillSlots();

		refresh(data, false);
	}

	/**
	 * 刷新兑换记录与积分
	 */
	public final void refresh(ItemGroup data, boolean fromRemote) {
		rewardList.removeAllChildren();

		// 填充兑换结果
		String[] tags = data.getTags();
		// notes and ids are read at each index of tags, so they must be at least as long as tags.
		String[] notes = data.getNotes();
		int[] ids = data.getIds();
		if (tags != null) {
			for (int i = 0; i < tags.length; ++i) {
				String tag = tags[i];
				String note = notes[i];
				int code = ids[i];

				LabelView label = new LabelView("[" + tag + "]" + "成功兑换了"
						+ note + "x" + code);
				label.setFontSize(16);
				label.fillWidth();
				label.wrapHeight();
				rewardList.addChild(label);
			}
		}

		pointsLabel.setText("我的积分：" + data.getCount());

		// Calls from setData stop here; only remote results replace an item and show the toast.
		if (!fromRemote) {
			return;
		}

		// A non-negative level is the global index of the exchanged item, and its new data is the
		// first entry of the group's items.
		short slotIndex = data.getLevel();
		if (slotIndex >= 0) {
			Envelope[] cycleItemList = data.getItems();
			// 有新数据时，修改数据
			if (cycleItemList != null && cycleItemList.length > 0) {
				items[slotIndex] = cycleItemList[0];

				// 是否当前显示页,若是刷新
				int pageOffset = (pageButton.getCurrentPage() - 1) * 8;
				if (slotIndex >= pageOffset
						&& slotIndex < pageOffset + 8) {
					slotViews[slotIndex % 8].setItem(cycleItemList[0]);
				}
			}

			// The toast goes over cell index % 8 even when the item is on another page or no new
			// data came.
			toast.setBounds(slotViews[slotIndex % 8].exchangeButton.getScreenBounds());
			toast.addEntry("兑换成功!");
		}
	}

	/**
	 * 注册显示时，刷新银子、元宝显示
	 */
	@Override
	public final void onRegistered() {
		// Silver and ingots are reread from the profile each time the window registers, before the
		// superclass handles registration.
		EntryRecord record = GameSession.INSTANCE.getProfile();

		// 更新银子、元宝
		silverLabel.setText("我的银子:" + record.getSilver());
		ingotLabel.setText("我的元宝:" + record.getIngots());

		super.onRegistered();
	}

	/**
	 * 填充兑换物品数据，分页切换时调用该方法
	 */
	public final void fillSlots() {
		pageButton.updatePageButtons();

		// Cells past the end of items, or holding null, are cleared, e.g. 11 items on page 2 fill
		// cells 0 to 2 and clear 3 to 7.
		int start = (pageButton.getCurrentPage() - 1) * 8;
		for (byte i = 0; i < 8; i++) {
			int current = start + i;
			if (items != null && current < items.length
					&& items[current] != null) {
				slotViews[i].setItem(items[current]);
			} else {
				slotViews[i].setItem((Envelope) null);
			}
		}
	}
}
