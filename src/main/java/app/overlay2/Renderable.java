package app.overlay2;

import android.graphics.Canvas;

/**
 * Renderables are rendered over a surface with a specific layout order.
 * Renderables are able to be turned off or on, allowing the implementing
 * object to choose when the object should be rendered.
 */
public interface Renderable extends Comparable {
	/**
	 * Tells whether the renderable should be shown on the given canvas.
	 */
	public boolean isVisible(Canvas canvas);

	/**
	 * Returns the element's order of rendering. Higher values imply
	 * higher elements on the z order.
	 * @return The Z-order of the Renderable.
	 */
	public int getOrder();
}
