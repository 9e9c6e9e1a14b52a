/*
 * Shows a fixed "材料不足" (not enough materials) popup anchored at the centre of its target, which is
 * the craft button when materials are short, then runs the callback.
 */
package app.craft;

import android.graphics.Rect;
import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.LabelView;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

final class ShortageTipHandler extends AbstractPacketListener {
	final CraftScreen screen;

	/**
	 * 构造函数
	 * 
	 * @param screen 所属合成屏幕
	 * @param target 目标组件
	 */
	public ShortageTipHandler(CraftScreen screen, Component target) {
		super(target);
		this.screen = screen;
	}

	/**
	 * 处理包事件，显示材料不足提示
	 */
	@Override
	public final void onPacket(Action callback) {
		// 创建材料不足提示标签
		LabelView tips = new LabelView("材料不足", 0xFFFFFFFF, 18);
		tips.setWidth(160);
		tips.setPadding(2);
		tips.setWordWrap();
		tips.setBackground(CachedDrawableView.obtain("simple_border"));
		// 显示提示信息
		Rect padding = target.getBounds();
		int left = padding.centerX();
		int top = padding.centerY();
		Rect view = LayerManager.getInstance().getBounds();
		// Alignment depends on which side of the layer's centre the anchor point lies. For
		// example, a button in the lower-right quarter of the layer gets Right and Bottom, and one
		// in the upper-left quarter gets Left and Top.
		PopupManager.getInstance().showAt(tips, left, top, left > view.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left, top > view.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
		callback.run();
	}
}
