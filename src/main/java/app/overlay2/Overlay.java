package app.overlay2;

import android.graphics.Canvas;
import ui.widget.Component;

/**
 * An overlay is an optional graphics layer on top of a component. Components
 * with overlays are able to switch out overlays for example to change their
 * appearance on various triggers. The host component is provided when rendering
 * the overlay, so that the overlay can adapt to the host's settings and state.
 */
public abstract class Overlay {
	/**
	 * width and height stay 0 unless a subclass sets them. Subclasses read them when aligning
	 * content inside the host.
	 */
	protected int width, height;
	protected HorizontalAlign hAlign = HorizontalAlign.Left;
	protected VerticalAlign vAlign = VerticalAlign.Top;

	// ======================================================================
	/**
	 * Hook for resetting state between draws; does nothing by default.
	 */
	public void reset() {
	}

	/**
	 * Called on each render with the component this overlay sits on, so bounds and hover state are
	 * read fresh every time.
	 */
	public abstract void draw(Canvas canvas, Component host);

	// Sets the horizontal align.
	public final void setHAlign(HorizontalAlign alignment) {
		hAlign = alignment;
	}

	// Sets both horizontal and vertical align.
	public final void setAlign(final HorizontalAlign horizontal,
		                       final VerticalAlign vertical) {
		hAlign = horizontal;
		vAlign = vertical;
	}

	public final void setVAlign(VerticalAlign alignment) {
		vAlign = alignment;
	}

	/**
	 * Returns the size a subclass recorded, or 0 if none was set.
	 */
	public final int getWidth2() {
		return width;
	}

	public final int getHeight2() {
		return height;
	}
}
