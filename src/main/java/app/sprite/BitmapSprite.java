/*
 * Wraps one decoded bitmap as a sprite, and raises its reported size to at least the camera's
 * minimum. When the camera's minimum width exceeds the bitmap width, the bitmap is stretched over
 * the view rectangle. Otherwise it is drawn at the camera's negative offset, clipped to the view.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 自动缩放的小精灵,整体图片
 * 
 */
final class BitmapSprite extends Sprite {


	private Bitmap bitmap = null;

	BitmapSprite(short spriteId, Bitmap bitmap) {
		super(spriteId);
		this.bitmap = bitmap;
		this.width = (short) bitmap.getWidth();
		if (this.width < Camera.instance.minWidth)
			this.width = Camera.instance.minWidth;
		this.height = (short) bitmap.getHeight();
		if (this.height < Camera.instance.minHeight)
			this.height = Camera.instance.minHeight;
	}

	@Override
	public final void draw(Canvas g) {
		Camera camera = Camera.instance;
		if (bitmap != null) {
			if (camera.minWidth > bitmap.getWidth()) {
				g.drawBitmap(bitmap, null, camera.viewRect, null);
			} else {
				g.save();
				g.clipRect(camera.viewRect);
				g.drawBitmap(bitmap, 0 - camera.offsetX, 0 - camera.offsetY, null);
				g.restore();
			}

		}
	}

	@Override
	public final void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

}
