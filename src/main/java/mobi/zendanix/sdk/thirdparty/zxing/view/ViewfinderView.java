/*
 * Draws the scan overlay as four dark rectangles around the framing rectangle, leaving the frame
 * clear with a green outline. Once drawResultBitmap sets a bitmap, the surrounding area darkens
 * and the bitmap is drawn scaled into the frame. drawViewfinder clears the bitmap again.
 */
package mobi.zendanix.sdk.thirdparty.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 取景框：预览上方的半透明遮罩，中间留出扫描区；解码成功后显示扫到的图像。
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();

	private Bitmap resultBitmap;

	public ViewfinderView(Context context) {
		super(context);
	}

	/**
	 * 扫描区：视图中央的正方形，边长为短边的 5/8。
	 */
	public Rect getFramingRect() {
		// For a 720×1280 view, side is 720*5/8=450, left is (720-450)/2=135 and top is
		// (1280-450)/2=415, giving (135,415,585,865).
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		paint.setStyle(Paint.Style.FILL);
		// The higher alpha darkens the surrounding area while a result is shown.
		paint.setColor(resultBitmap != null ? 0xb0000000 : 0x60000000);
		// The four rectangles cover the areas above, left of, right of and below the frame without
		// overlapping it.
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		if (resultBitmap != null) {
			// A null source rect draws the whole bitmap, scaled to fill the frame.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame, paint);
		}
	}
}
