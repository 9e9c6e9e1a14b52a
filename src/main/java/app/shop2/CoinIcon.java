/*
 * Overlay that draws a number right-aligned at the component's right edge and vertically centred,
 * using a digit bitmap that load() fetches and release() drops. setTarget sets the value to show.
 * While startSpin is in effect, each draw moves the displayed count one step toward the target.
 * stopSpin makes draw show the target directly.
 */
package app.shop2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import app.image.cache.BitmapStore;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import com.util.DigitRenderer;
import ui.widget.Component;

/**
 * 数字显示图层
 * 
 */
public final class CoinIcon extends Overlay {
	/**
	 * Count shown while spinning; it changes only inside draw, one unit per frame, e.g. current 3
	 * and target 6 take three draws to reach 6.
	 */
	private int current = 0;

	private int target = 0;

	private Bitmap icon;

	private boolean visible = true; // 当前是否显示

	private boolean animating = false;

	@Override
	public final void draw(Canvas canvas, Component component) {
		Rect bounds = component.getBounds();
		
		// Nothing is drawn while hidden, before load() has fetched the bitmap, after release(), or
		// once the bitmap is recycled.
		if (visible && icon != null && !icon.isRecycled()) {
			if (animating) {
				if (current > target) {
					--current;
				} else if (current < target) {
					++current;
				}
				// 绘制数字
				DigitRenderer.drawNumberWithSpacing(canvas, icon, bounds.right,
						bounds.centerY(), current, HorizontalAlign.Right,
						VerticalAlign.Center);
			} else {
				DigitRenderer.drawNumberWithSpacing(canvas, icon, bounds.right,
						bounds.centerY(), target, HorizontalAlign.Right,
						VerticalAlign.Center);
			}
		}
	}

	/**
	 * 设置是否显示数字
	 * 
	 * @param visible boolean
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 设置目标值
	 * 
	 * @param target int
	 */
	public final void setTarget(int target) {
		this.target = target;
	}

	/**
	 * 释放图片资源
	 */
	public final void release() {
		BitmapStore.releaseBackground(658);
		if (icon != null) {
			icon = null;
		}
	}

	/**
	 * 加载图片资源
	 */
	public final void load() {
		if (icon == null) {
			icon = BitmapStore
					.getBackground(658);
		}
	}
	
	/**
	 * 获取设置的目标值
	 * @return int
	 */
	public final int getTarget(){
		return target;
	}

	public final int getValue() {
		return getTarget();
	}

	/** Draws the count moving toward the target. */
	public final void startSpin() {
		animating = true;
	}

	public final void stopSpin() {
		animating = false;
	}
}
