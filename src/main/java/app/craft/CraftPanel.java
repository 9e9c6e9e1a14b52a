/*
 * Column panel that shows a bound actor's name above six slot views. bind fills the slots from the
 * actor's enchantment list and keeps the current selection across rebinding by matching item
 * serial numbers. A tap on a slot goes to its SlotClickListener, which writes selectedItem and
 * selectedIndex straight into this panel's package-visible fields and then calls the
 * SelectionListener set through setListener. clickSlot replays such a tap from code by sending a
 * release event to one slot.
 */
package app.craft;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.codec.records.ActorData;
import game.ui.DividerDecoration;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import engine.core.action.input.PointerEvent;
import engine.widget.base.ComponentHandler;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * 道具合成面板控件
 * 
 * 显示玩家装备列表，支持选择要合成的装备
 */
public final class CraftPanel extends ItemContainer {

	/** 选中的装备槽索引 */
	byte selectedIndex = -1;
	
	/** 选中的物品 */
	Item selectedItem;
	
	/** 当前绑定的角色数据 */
	ActorData player;
	
	/** 标题标签 */
	private Label titleLabel;
	
	/** 装备槽数组 */
	private ItemDetailView[] slots;
	
	/** 选择监听器 */
	SelectionListener listener;

	/**
	 * 构造函数
	 * 初始化面板控件
	 */
	protected CraftPanel() {
		super();
		init();
		setWidthPercent(50);
		fillHeight();
		detach();
		// 设置布局
		setArranger(Arrangers.COLUMN);
		// 设置背景
		setBackground(CachedDrawableView.obtain("bg9"));
		
		// 标题面板
		{
			titleLabel = new Label("", 0xFFFFFFFF, 18);
			titleLabel.setPreferredSize(150, 30);
			BitmapOverlay titleBackground = new BitmapOverlay(BitmapStore.getBackground(158));
			titleBackground.setTileMode((byte) 0);
			titleLabel.setBackground(titleBackground);
			titleLabel.setLayoutHAlign(HorizontalAlign.Center);
			titleLabel.setPadding(0, 15, 0, 0);
			titleLabel.setHAlign(HorizontalAlign.Center);
			titleLabel.setVAlign(VerticalAlign.Center);
			dispatchEvent(titleLabel);
		}

		// 装饰组件
		{
			Component divider = new Component();
			divider.setWidth(90);
			divider.setHeight(4);
			divider.setDecoration(new DividerDecoration((byte) 0));
			divider.setLayoutHAlign(HorizontalAlign.Center);
			divider.setPadding(0, 10, 0, 0);
			dispatchEvent(divider);
		}
		// 初始化装备槽列表
		{
			ItemContainer container = new ItemContainer();
			container.setFillWidth();
			container.setArranger(Arrangers.FLOW);
			// 创建6个装备槽位
			final byte MAX_EQUIP_COUNT = 6;
			// The slot count here must match the loop bound in bind, which reads enchantments[0]
			// through enchantments[5].
			slots = new ItemDetailView[MAX_EQUIP_COUNT];
			for (byte i = 0; i < MAX_EQUIP_COUNT; i++) {
				slots[i] = new ItemDetailView();
				// Each listener captures its slot index, so a tap on slot i reads the actor's i-th
				// enchantment.
				slots[i].setClickListener(new SlotClickListener(this, i));
				slots[i].setHeight(85);
				slots[i].setWidthPercent(47);
				slots[i].setPadding(8, 8, 0, 0);
				container.dispatchEvent(slots[i]);
			}
			dispatchEvent(container);
		}
	}

	/**
	 * 模拟点击指定装备槽
	 * 
	 * @param pos 位置索引
	 */
	public final void clickSlot(int pos) {
		// Clears the selected flag first, then sends the slot's release handler an event at (left
		// + 10, top + 10) of its bounds, a point inside the 85-pixel-high slot.
		slots[pos].setSelected(false);
		slots[pos].handleRelease(new PointerEvent((byte) 0, slots[pos].getBounds().left+10,slots[pos].getBounds().top+10));
	}
	
	/**
	 * 设置选择监听器
	 * 
	 * @param listener 监听器
	 */
	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 绑定玩家数据
	 * 
	 * @param player 角色数据
	 * @param isEnchant 是否显示新手引导标记
	 * @return 是否绑定成功
	 */
	public final boolean bind(ActorData player, boolean isEnchant) {
		// Precondition: player is non-null and getEnchants() returns at least six non-null
		// entries, because every entry is dereferenced without a check.
		this.player = player;
		// 更新标题
		titleLabel.setText(this.player.getName());
		// 更新装备槽
		final byte MAX_EQUIP_COUNT = 6;
		Enchantment[] enchantments = this.player.getEnchants();
		// -1 means nothing was selected. The old item is dropped here and restored below only if a
		// slot now holds an item with the same serial. For example, if serial 42 was selected and
		// slot 3 now holds serial 42, selectedItem becomes that item; with no match it stays null.
		long selectedSerial = -1;
		// 如果已经选择过物品，保存其流水号
		if (selectedItem != null) {
			selectedSerial = selectedItem.getSerial();
			selectedItem = null;
		}
		boolean guided = false;
		for (byte i = 0; i < MAX_EQUIP_COUNT; i++) {
			// Guide marks from an earlier bind are removed from every slot before any new one is
			// placed.
			slots[i].setGuideMark((ComponentHandler) null);
			slots[i].bind(enchantments[i]);
			// 设置新手引导标记
			if (isEnchant && enchantments[i].getItem() != null) {
				// A mark is placed only while the current guide step is between 200 and 203
				// inclusive, and only when the bound actor has the same owner id as the profile's
				// first hero.
				if (GuideState.getCurrentGuide() >= 200 && GuideState.getCurrentGuide() <= 203 && player.getOwnerId() == GameSession.INSTANCE.getProfile().getHeroes()[0].getOwnerId()) {
					// guided limits the mark to the first qualifying slot, the lowest index that
					// holds an item. The mark's first argument is 1 for even indices and 0 for odd
					// ones, and that slot is also passed to the forge screen's status channel.
					if (!guided) {
						slots[i].setGuideMark(new GuideMarkView(i % 2 == 0 ? (byte) 1 : 0, 201));
						ForgeScreen.INSTANCE.getStatusChannel().addGuide(slots[i]);
						guided = true;
					}
				}
			}
			// 如果找到了之前选中的物品，重新选中它
			if (enchantments[i].getItem() != null && selectedSerial != -1 && enchantments[i].getItem().getSerial() == selectedSerial) {
				selectedItem = enchantments[i].getItem();
			}
		}
		// Returns true on every path that completes; a failure surfaces as an exception instead.
		return true;
	}

	/**
	 * 获取当前绑定的玩家数据
	 * 
	 * @return 角色数据
	 */
	public final ActorData getPlayer() {
		return this.player;
	}

	/**
	 * 获取选中的槽位索引
	 * 
	 * @return 槽位索引
	 */
	public final byte getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 获取选中的物品
	 * 
	 * @return 物品对象
	 */
	public final Item getSelectedItem() {
		return selectedItem;
	}

	/**
	 * 清除选择
	 */
	public final void clearSelection() {
		// Only the item is cleared; selectedIndex keeps its last value.
		selectedItem = null;
	}
}
