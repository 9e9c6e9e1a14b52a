/*
 * Tapping an item cell shows a popup with the item's description at the cell's centre; an empty
 * cell dismisses any popup instead.
 */
package app.shop2;

import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.ItemContainer;
import app.widget.LabelView;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

/**
 * 兑换物品提示面板弹出
 * 
 * 
 */
final class TooltipListener implements PacketListener {
	private ItemSlot slot = null;

	TooltipListener(ItemSlot slot) {
		this.slot = slot;
	}

	@Override
	public final void onPacket(Action action) {

		// item is whatever setItem last stored, so cleared cells take this branch.
		if (slot.item == null) {
			PopupManager.getInstance().dismiss();
		} else {
			String cinfo = slot.item.getDescription();

			// 初始化容器
			ItemContainer tooltip = new ItemContainer();
			tooltip.setBackground(CachedDrawableView
					.obtain("simple_border"));
			tooltip.setSpacing(5);
			tooltip.setWidth(150);
			tooltip.setHeight(95);

			// 设置提示窗口位置
			Rect bounds = slot.getScreenBounds();
			final int x = bounds.centerX();
			final int y = bounds.centerY();

			LabelView label = new LabelView(cinfo);
			label.setFixedSize(140, 95);
			tooltip.addChild(label);

			// The position comes from the cell's screen bounds at tap time and is passed with left
			// and top alignment.
			PopupManager.getInstance().show(tooltip, x, y,
					HorizontalAlign.Left, VerticalAlign.Top);
		}

	}
}
