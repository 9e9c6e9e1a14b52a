/*
 * Plays one frame-set animation centred on the layer manager's bounds, registered at top priority
 * through show. Each isVisible call draws the current frame and advances it until the player
 * reports finished; then it releases the player and returns true. The state byte is also the sort
 * order: it starts at 1 and dismiss sets it to 2.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.sprite.frame.AnimPlayer;
import app.overlay2.Renderable;
import app.layers.LayerManager;
import app.widget.Priority;

public final class AnimationLayer implements Renderable {

	private AnimPlayer animation = null;

	public AnimationLayer(int frameSetId) {

		this.animation = new AnimPlayer(frameSetId);
		this.animation.play(0, 0);

		this.state = 1;
	}

	public static void show(AnimationLayer layer) {
		LayerManager.getInstance().addToLayer(layer, Priority.top);
	}

	public final void dismiss() {
		state = 2;
	}

	@Override
	public final boolean isVisible(Canvas g) {

		boolean finished = true;
		Rect bounds = LayerManager.getInstance().getBounds();
		if (animation != null) {
			animation.draw(g, bounds.centerX(), bounds.centerY());
			if (animation.isFinished() == false) {
				animation.advance();
				finished = false;
			} else {
				// 清除自己占用的动画资源
				animation.release();
				// With the player nulled, later calls skip drawing and return true at once.
				animation = null;
			}

		}
		return finished;
	}

	// 渲染层的顺序
	private byte state = 1;

	@Override
	public final int getOrder() {
		return state;
	}

	@Override
	public final int compareTo(Object another) {
		Renderable other = (Renderable) another;
		// Orders are subtracted, so a layer in state 1 sorts before one reporting order 2.
		return this.state - other.getOrder();
	}
}
