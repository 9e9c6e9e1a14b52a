/*
 * Renders one NPC card in the seal-hunt screen's NPC row and holds its selection flag. The card's
 * index picks its name, cost and two image ids from parallel static tables, so it must lie in 0 to
 * 4. loadImages and releaseImages are called from the screen's registration and unregistration
 * hooks. draw paints nothing until both card bitmaps and SealHuntScreen's two shared bitmaps are
 * present.
 */
package game.ui.sealhunt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.Overlay;
import ui.widget.Component;
import app.image.cache.BitmapStore;

final class NpcCard extends Overlay {
	static final String[] names;
	static final int[] costs;
	static final short[] activeImageIds;
	static final short[] inactiveImageIds;
	boolean selected;
	Bitmap activeBitmap = null;
	Bitmap inactiveBitmap = null;
	byte index;

	NpcCard(byte index) {
		this.index = index;
	}

	@Override
	public final void draw(Canvas canvas, Component component) {
		if (this.activeBitmap != null && this.inactiveBitmap != null
				&& SealHuntScreen.backgroundBitmap != null
				&& SealHuntScreen.borderBitmap != null) {
			Rect bounds = component.getContentBounds();
			int centerX = bounds.centerX();
			int centerY = bounds.centerY();
			Paint paint = new Paint(1);
			paint.setColor(-1);
			paint.setTextSize(16.0F);
			Rect rect = new Rect();
			int y;
			// A selected card shows its inactive image under the shared border bitmap, and an
			// unselected card shows its active image under the shared background bitmap; both
			// images are centred on the content bounds.
			if (this.selected) {
				int x = centerX - (this.inactiveBitmap.getWidth() >> 1);
				y = centerY - (this.inactiveBitmap.getHeight() >> 1);
				canvas.drawBitmap(this.inactiveBitmap, (float) x, (float) y, null);
				x = centerX - (SealHuntScreen.borderBitmap.getWidth() >> 1);
				y = centerY - (SealHuntScreen.borderBitmap.getHeight() >> 1);
				canvas.drawBitmap(SealHuntScreen.borderBitmap, (float) x, (float) y, null);
			} else {
				int x = centerX - (this.activeBitmap.getWidth() >> 1);
				y = centerY - (this.activeBitmap.getHeight() >> 1);
				canvas.drawBitmap(this.activeBitmap, (float) x, (float) y, null);
				x = centerX - (SealHuntScreen.backgroundBitmap.getWidth() >> 1);
				y = centerY - (SealHuntScreen.backgroundBitmap.getHeight() >> 1);
				canvas.drawBitmap(SealHuntScreen.backgroundBitmap, (float) x, (float) y, null);
			}

			String name = names[this.index];
			paint.getTextBounds(name, 0, name.length(), rect);
			// The name is centred horizontally, with its baseline one text height plus 8 pixels
			// below the top edge; the cost baseline sits 13 pixels above the bottom edge.
			canvas.drawText(name, (float) (centerX - (rect.width() >> 1)),
					(float) (bounds.top + rect.height() + 8), paint);
			paint.setColor(-39424);
			String cost = "花费:" + costs[this.index];
			paint.getTextBounds(cost, 0, cost.length(), rect);
			canvas.drawText(cost, (float) (centerX - (rect.width() >> 1)),
					(float) (bounds.bottom - 5 - 8), paint);
		}
	}

	public final void loadImages() {
		this.activeBitmap = BitmapStore.getBackground(activeImageIds[this.index]);
		this.inactiveBitmap = BitmapStore.getBackground(inactiveImageIds[this.index]);
	}

	public final void releaseImages() {
		this.activeBitmap = null;
		this.inactiveBitmap = null;
		BitmapStore.releaseBackground(activeImageIds[this.index]);
		BitmapStore.releaseBackground(inactiveImageIds[this.index]);
	}

	/**
	 * Cost for this card's index, for example index 2 gives 20000; the purchase check and the
	 * drawn cost text both read the same table.
	 */
	final int getCost() {
		return costs[this.index];
	}

	static {
		names = new String[]{"崔府君", "张道陵", "沉香", "太白", "盘古"};
		costs = new int[]{8000, 10000, 20000, 40000, 60000};
		activeImageIds = new short[]{1106, 1107, 1109, 1108, 1110};
		inactiveImageIds = new short[]{1101, 1102, 1104, 1103, 1105};
	}
}
