/*
 * Overlay that draws the number rate, centred, choosing between a normal and a highlight digit
 * bitmap from RotorScreen's phase and state. Stages 1 to 3 light up when phase + 1 equals the
 * stage, and stages 4 to 6 when phase + 4 does. startGlow forces the highlight. Nothing is drawn
 * until loadIcons has loaded both bitmaps.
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
 * 阶段提示图标
 * 
 * 
 */
public final class StageIcon extends Overlay {
	
	/**
	 * The step this icon marks; values outside 1 to 6 use the normal bitmap unless glowing.
	 */
	byte stage = 0;

	public int rate = 0;

	private Bitmap normalIcon;

	private Bitmap highlightIcon;

	private boolean glowing;

	public StageIcon(byte stage) {
		this.stage = stage;
	}

	@Override
	public final void draw(Canvas canvas, Component component) {
		Rect bounds = component.getBounds();

		if (normalIcon != null
				&& highlightIcon != null
				&& !(normalIcon.isRecycled() || highlightIcon.isRecycled())) {

			// e.g. phase 1 gives state 2, which highlights stages 2 and 5.
			final int state = RotorScreen.getInstance().getPhase() + 1;
			if (glowing) {
				DigitRenderer.drawNumber(canvas, highlightIcon, 0, 10, 16,
						bounds.centerX(), bounds.centerY(), rate,
						HorizontalAlign.Center, VerticalAlign.Center);
			} else if (stage > 0 && stage < 4) {
				if (state == stage) {
					// When the screen's state is 6 the matching stage blinks: it is drawn
					// highlighted only while isBlinkOn is true and left blank otherwise.
					if (RotorScreen.getInstance().getState() == 6) {
						if (RotorScreen.getInstance().isBlinkOn()) {
							DigitRenderer.drawNumber(canvas, highlightIcon, 0,
									10, 16, bounds.centerX(), bounds.centerY(),
									rate,
									HorizontalAlign.Center,
									VerticalAlign.Center);
						}
					} else {
						DigitRenderer.drawNumber(canvas, highlightIcon, 0, 10,
								16, bounds.centerX(), bounds.centerY(),
								rate, HorizontalAlign.Center,
								VerticalAlign.Center);
					}
				} else {
					DigitRenderer.drawNumber(canvas, normalIcon, 0, 10, 16,
							bounds.centerX(), bounds.centerY(), rate,
							HorizontalAlign.Center, VerticalAlign.Center);
				}
			} else if (stage > 3 && stage < 7) {
				// The second group of stages is offset by three, so stage 4 matches state 1.
				if ((state + 3) == stage) {
					if (RotorScreen.getInstance().getState() == 6) {
						if (RotorScreen.getInstance().isBlinkOn()) {
							DigitRenderer.drawNumber(canvas, highlightIcon, 0,
									10, 16, bounds.centerX(), bounds.centerY(),
									rate,
									HorizontalAlign.Center,
									VerticalAlign.Center);
						}
					} else {
						DigitRenderer.drawNumber(canvas, highlightIcon, 0, 10,
								16, bounds.centerX(), bounds.centerY(),
								rate, HorizontalAlign.Center,
								VerticalAlign.Center);
					}
				} else {
					DigitRenderer.drawNumber(canvas, normalIcon, 0, 10, 16,
							bounds.centerX(), bounds.centerY(), rate,
							HorizontalAlign.Center, VerticalAlign.Center);
				}
			} else {
				DigitRenderer.drawNumber(canvas, normalIcon, 0, 10, 16,
						bounds.centerX(), bounds.centerY(), rate,
						HorizontalAlign.Center, VerticalAlign.Center);
			}
		}
	}

	/** While glowing, the highlight icon is drawn whatever the phase. */
	public final void startGlow() {
		glowing = true;
	}

	public final void stopGlow() {
		glowing = false;
	}

	/**
	 * 加载图标数据
	 */
	public final void loadIcons() {
		// Only missing bitmaps are fetched; releaseIcons drops the references without recycling,
		// so the next load fetches both again from the store.
		if (normalIcon == null) {
			normalIcon = BitmapStore
					.getBackground(659);
		}
		if (highlightIcon == null) {
			highlightIcon = BitmapStore
					.getBackground(660);
		}
	}

	/**
	 * 释放图标资源
	 */
	public final void releaseIcons() {
		this.normalIcon = null;
		this.highlightIcon= null;
	}
}
