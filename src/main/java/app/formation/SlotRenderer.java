/*
 * Draws one formation slot whose state is an index into the session profile's actor array, or a
 * negative marker. setState resolves the actor's thumbnail and name up front, so draw only reads
 * these cached fields. State -2 stretches the shared lock bitmap over the slot, and other negative
 * values draw nothing. SlotSwapAction reads getState to decide whether a drop is allowed.
 */
package app.formation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.codec.records.ActorData;
import app.image.cache.BitmapStore;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import game.session.GameSession;
import ui.widget.Component;

/** 阵型槽*/
final class SlotRenderer extends Overlay {
	/**
	 * Static and shared by every slot, and each constructor re-applies the same style, colour and
	 * size, so a change here affects all slots; flag 1 is Paint.ANTI_ALIAS_FLAG.
	 */
	private static final Paint textPaint = new Paint(1);
	private byte state;
	private Bitmap image = null;
	private String name = null;
	/**
	 * Loaded by the first constructor and reused by every later instance.
	 */
	private static Bitmap lockIcon = null;

	public SlotRenderer() {
		if (lockIcon == null) {
			lockIcon = BitmapStore.getBackground(17);
		}
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(0xffffff00);
		textPaint.setTextSize(20);
		width = 100;
		height = 100;
	}

	public final void setState(byte actorIndex) {
		state = actorIndex;
		// Any non-negative value is treated as an actor index, with 0 being the first actor in the
		// profile's array.
		if (actorIndex >= 0) {
			ActorData pc = GameSession.INSTANCE.getProfile().getActors()[actorIndex];
			short icon = pc.getIconId();
			// An icon id of 0 or below means the actor has no thumbnail, so nothing is drawn above
			// the name.
			if (icon > 0) {
				image = BitmapStore.getThumb(icon);
			} else {
				image = null;
			}
			name = pc.getName();
			Rect rect = new Rect();
			textPaint.getTextBounds(name, 0, name.length(), rect);
		} else {
			image = null;
			name = null;
		}
	}

	@Override
	public final void draw(Canvas g, Component slot) {
		Rect rect = slot.getBounds();
		if (state >= 0) {
			if (image != null) {
				// Centres the image in the slot and lifts it 5 px; for example, a 40x40 image in a
				// 90x90 slot at (0,0) is drawn at (25, 20).
				g.drawBitmap(image, rect.centerX()
						- (image.getWidth() >> 1), rect
						.centerY() - (image.getHeight() >> 1) - 5,
						textPaint);
			}
			// The name sits centred, with its bottom edge 5 px above the slot's bottom.
			TextRenderer.drawOutlinedText(g, name, rect.centerX(),
					rect.bottom - 5, HorizontalAlign.Center,
					VerticalAlign.Bottom, -16777216, -1, 14);
			// A pressed slot gets a yellow stroke outline from the shared paint.
			if (slot.isPressed()) {
				g.drawRect(rect, textPaint);
			}
		} else if (state == -2) {
			g.drawBitmap(lockIcon, null, rect, textPaint);
		}
	}

	public final byte getState() {
		return state;
	}
}
