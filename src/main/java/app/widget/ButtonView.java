/*
 * Draws a label over one of three background overlays chosen by state: hover when active and
 * hovered, idle when active otherwise, and inactive when disabled. Class-wide normal and pressed
 * styles are copied into a button's own slots by applyState, which each constructor calls with 0.
 */
package app.widget;

import android.graphics.Canvas;

import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;

/**
 * Button widget extending Label with state-dependent style overlays.
 */
public class ButtonView extends Label {

	/**
	 * Shared by all buttons but read only inside applyState, so styles set after a button applied
	 * its state leave that button unchanged.
	 */
	private static Overlay pressedFill = null;
	private static Overlay pressedBorder = null;
	private static Overlay normalFill = null;
	private static Overlay normalBorder = null;
	private static Overlay normalText = null;

	public ButtonView() {
		super("", -1, 18);
		this.setBold(true);
		this.applyState((byte) 0);
	}

	public ButtonView(String text) {
		super(text, -1, 18);
		this.applyState((byte) 0);
	}

	public ButtonView(String text, int color, int size) {
		super(text, color, size);
		this.setHorizontalAlign(HorizontalAlign.Center);
		this.applyState((byte) 0);
	}

	public static final void setPressedStyles(Overlay fill, Overlay border) {
		pressedFill = fill;
		pressedBorder = border;
	}

	public static final void setNormalStyles(Overlay fill, Overlay border, Overlay text) {
		normalFill = fill;
		normalBorder = border;
		normalText = text;
	}

	/**
	 * State 0 gives idle, hover and inactive the normal fill, border and text. State 1 gives the
	 * pressed fill and border, with the normal text as inactive. Any other value uses normal fill,
	 * normal border, normal fill.
	 */
	public final void applyState(byte state) {
		switch (state) {
		case 0:
			this.setStateDecorations(normalFill, normalBorder, normalText);
			break;
		case 1:
			this.setStateDecorations(pressedFill, pressedBorder, normalText);
			break;
		default:
			this.setStateDecorations(normalFill, normalBorder, normalFill);
		}
	}

	public final void setStyle(byte state) {
		applyState(state);
	}

	@Override
	public void draw(Canvas canvas) {
		// Frames without a surface (a null canvas) only update the tree; nothing is painted.
		if (canvas == null) {
			super.draw(canvas);
			return;
		}
		if (active) {
			if (this.isHovered()) {
				if (hoverDecoration != null)
					hoverDecoration.draw(canvas, this);
			} else if (idleDecoration != null)
				idleDecoration.draw(canvas, this);
		} else if (inactiveDecoration != null)
			inactiveDecoration.draw(canvas, this);
		super.draw(canvas);
	}

	@Override
	public final void setText(String text) {
		super.setText(text);
		this.setHorizontalAlign(HorizontalAlign.Center);
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setStateDecorationsPair(Overlay idle, Overlay hover) {
		this.setStateDecorations(idle, hover, idle);
	}

	public final void setStateDecorations(Overlay idle, Overlay hover, Overlay inactive) {
		this.idleDecoration = idle;
		this.hoverDecoration = hover;
		this.inactiveDecoration = inactive;
	}

	public final void setImages(Overlay idle, Overlay hover) {
		setStateDecorationsPair(idle, hover);
	}

	public final void setImages(Overlay idle, Overlay hover, Overlay inactive) {
		setStateDecorations(idle, hover, inactive);
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * Starts true, so a new button draws its idle or hover overlay until setActive(false).
	 */
	private boolean active = true;
	private Overlay idleDecoration;
	private Overlay hoverDecoration;
	private Overlay inactiveDecoration;
}
