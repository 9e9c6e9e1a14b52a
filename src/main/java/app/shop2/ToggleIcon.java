/*
 * Overlay that draws one of two bitmaps at the component's centre depending on a selected flag;
 * loadIcons fetches them from the store and recycleIcons frees them.
 */
package app.shop2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import app.image.cache.BitmapStore;
import app.overlay2.Overlay;
import ui.widget.Component;

/**
 * 选中状态切换图标
 * 
 */
public final class ToggleIcon extends Overlay {

	private Bitmap icon;

	private Bitmap selectedIcon;

	private boolean selected;

	@Override
	public final void draw(Canvas canvas, Component component) {
		Rect bounds = component.getBounds();
		if (!selected) {
			if (icon != null && !icon.isRecycled()) {
				// The bitmap's top-left corner sits 11 pixels left of and above the centre.
				canvas.drawBitmap(icon, bounds.centerX() - 11,
						bounds.centerY() - 11, null);
			}
		} else {
			if (selectedIcon != null && !selectedIcon.isRecycled()) {
				canvas.drawBitmap(selectedIcon, bounds.centerX() - 11,
						bounds.centerY() - 11, null);
			}
		}
	}

	/**
	 * 设置选择状态
	 * 
	 * @param selected boolean
	 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 是否被选择
	 * 
	 * @return boolean
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * 加载图片
	 */
	public final void loadIcons() {
		// Reloads a bitmap that is missing or was recycled, so loadIcons can follow recycleIcons.
		if (icon == null || icon.isRecycled()) {
			icon = BitmapStore
					.getBackground(656);
		}

		if (selectedIcon == null || selectedIcon.isRecycled()) {
			selectedIcon = BitmapStore
					.getBackground(657);
		}
	}

	/**
	 * 释放使用的图片
	 */
	public final void recycleIcons() {
		// The store entries are released first, then the local bitmaps are recycled and cleared;
		// draw skips null bitmaps, so nothing shows until loadIcons runs again.
		BitmapStore.releaseBackground(656);
		BitmapStore.releaseBackground(657);

		if (icon != null) {
			icon.recycle();
			icon = null;
		}

		if (selectedIcon != null) {
			selectedIcon.recycle();
			selectedIcon = null;
		}
	}
}
