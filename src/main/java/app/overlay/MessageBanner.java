/*
 * Scrolls queued strings right to left, one at a time, across a dark translucent strip placed a
 * third of the way down the layer bounds. post appends to a static queue; if the idle flag was
 * set, it registers one new banner. That banner pulls messages through poll, and when the queue is
 * empty it sets idle back under the queue lock and returns true. The paints, the strip rectangle
 * and the queue are static and shared by all instances.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.overlay2.Renderable;
import app.layers.LayerManager;
import app.widget.Priority;

import java.util.ArrayList;

/**
 * 屏幕上方的走马灯
 * 
 */
public final class MessageBanner implements Renderable {

	private static Paint textFillPaint = null;
	private static Paint textStrokePaint = null;

	private MessageBanner() {

		if (textFillPaint == null) {
			textFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textFillPaint.setTextSize(22.0f);
			textFillPaint.setColor(0xff00fff0);
			textFillPaint.setStyle(Paint.Style.FILL);
		}
		
		if (textStrokePaint == null) {
			textStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textStrokePaint.setStyle(Paint.Style.STROKE);
			textStrokePaint.setTextSize(22.0f);
			textStrokePaint.setColor(0xff001a4a);
			textStrokePaint.setStrokeWidth(4.0f);
		}

		if (backgroundPaint == null) {
			backgroundPaint = new Paint();
			backgroundPaint.setColor(0x99000000);
			backgroundPaint.setStyle(Paint.Style.FILL);
		}
	}

	/** 消息队列 */
	private static ArrayList messageQueue = new ArrayList();

	/** 是否处于空闲状态, true 表示空闲状态, false 表示运行状态 */
	private static boolean idle = true;

	private static Paint backgroundPaint = null;

	private static Rect bounds = null;
	private static int bannerWidth = 600;

	// 当前消息
	private String currentMessage = null;

	private int textX = 0;
	private int baseY = 0;
	private int messageWidth = 0;

	/** 取出下一条消息 */
	private static final String poll() {
		String s = null;
		synchronized (messageQueue) {
			if (messageQueue.size() > 0)
				s = (String) messageQueue.remove(0);
		}
		return s;
	}

	/**
	 * 向消息队列中发送消息
	 */
	public static final void post(String s) {

		if (s != null && s.length() > 0) {

			boolean start;
			synchronized (messageQueue) {
				messageQueue.add(s);
				// idle is read and cleared under the same lock as the add, so only one poster sees
				// true and starts a banner.
				start = idle;
				idle = false;
			}

			if (start == true) {
				LayerManager.getInstance().addToLayer(new MessageBanner(), Priority.top);
			}
		}
	}

	@Override
	public final boolean isVisible(Canvas g) {

		if (bounds == null) {
			bounds = new Rect();
			Rect r = LayerManager.getInstance().getBounds();
			baseY = r.top + r.height() / 3;
			
			// The strip is 600 wide and centred, spanning baseY-20 to baseY+13. It is computed
			// once and reused by later banners.
			int left = r.centerX() - (bannerWidth >> 1);
			int right = r.centerX() + (bannerWidth >> 1);

			bounds.set(left, baseY - 20, right, baseY + 13);
		}

		if (g != null) {

			// 准备渲染下一条消息
			if (textX <= bounds.left - messageWidth || currentMessage == null) {

				synchronized (messageQueue) {
					currentMessage = poll();
					// idle is set inside the lock, matching post, so a message added after this
					// empty poll starts a new banner.
					if (currentMessage == null)
						idle = true;
				}
				if (currentMessage == null) {
					return true;
				}

				textStrokePaint.setTextSize(22.0f);
				messageWidth = (int) textStrokePaint.measureText(currentMessage);
				textX = bounds.right;
			}

			// 裁剪文字到WIDTH区域中
			g.save();
			{
				g.drawRect(bounds, backgroundPaint);

				g.clipRect(bounds);

				// The text moves 4 pixels left per drawn frame. The stroke is drawn before the
				// fill, so the fill sits inside a dark outline.
				textX -= 4;

				g.drawText(currentMessage, textX, bounds.top + 24, textStrokePaint);
				g.drawText(currentMessage, textX, bounds.top + 24, textFillPaint);
			}
			g.restore();
		}

		return false;
	}

	@Override
	public final int getOrder() {
		return 0;
	}

	@Override
	public final int compareTo(Object another) {
		Renderable other = (Renderable) another;
		return this.getOrder() - other.getOrder();
	}
}
