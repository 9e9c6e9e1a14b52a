/*
 * Popup for the instant-craft button when registry state 70 is not set. It places a fixed
 * VIP-level tip at the target's centre, aligned by quadrant against the layer bounds, then runs
 * the callback.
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

final class VipTipHandler extends AbstractPacketListener {
	final CraftScreen screen;

	/**
	 * 构造函数
	 * 
	 * @param screen 所属合成屏幕
	 * @param target 目标组件
	 */
	public VipTipHandler(CraftScreen screen, Component target) {
		super(target);
		this.screen = screen;
	}

	/**
	 * 处理包事件，显示VIP等级不足提示
	 */
	@Override
	public final void onPacket(Action callback) {
		// 创建VIP等级不足提示标签
		LabelView tips = new LabelView("立即合成功能需要达到@{#FFFFFF00}VIP4@{#FFFFFFFF}级开启", 0xFFFFFFFF, 18);
		tips.setWidth(160);
		// Padding is 4 here and 2 in the shortage tip. Both tips are 160 wide with word wrap, so
		// this longer message wraps within the same width.
		tips.setPadding(4);
		tips.setWordWrap();
		tips.setBackground(CachedDrawableView.obtain("simple_border"));
		// 显示提示信息
		Rect padding = target.getBounds();
		int left = padding.centerX();
		int top = padding.centerY();
		Rect view = LayerManager.getInstance().getBounds();
		PopupManager.getInstance().showAt(tips, left, top, left > view.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left, top > view.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
		callback.run();
	}
}
