package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 装备槽点击监听器
 * 
 * 处理装备槽被点击事件
 */
final class SlotClickListener implements PacketListener {

	/** 槽位索引 */
	private byte index;
	
	/** 所属面板 */
	final CraftPanel panel;

	/**
	 * 构造函数
	 * 
	 * @param panel 所属面板
	 * @param index 槽位索引
	 */
	public SlotClickListener(CraftPanel panel, byte index) {
		this.panel = panel;
		this.index = index;
	}

	/**
	 * 处理点击事件
	 * 选中装备并触发选择回调
	 * 
	 * @param callback 回调动作
	 */
	@Override
	public final void onPacket(Action callback) {
		if (panel.player != null) {
			// 获取选中的装备
			panel.selectedItem = panel.player.getEnchants()[index].getItem();
			panel.selectedIndex = index;
			// 触发选择监听器
			if (panel.listener != null) {
				panel.listener.onSelected();
			}
		}
		// 执行回调
		if (callback != null)
			callback.run();
	}
}
