/*
 * Overlay for the escort screen. reset updates shared EscortScreen state: it swaps the info and
 * time panels of three countdowns when their state changes, marks categories whose cooldown has
 * passed, moves charged entries, and advances the entries of the marked categories. draw renders
 * the scene controller first and the cart sprites on top.
 */
package app.escort;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.scene.SceneController;
import app.overlay2.Overlay;
import ui.widget.Component;

import java.util.Iterator;

final class SceneRenderer extends Overlay {
	
	final EscortScreen scene;
	
	private final Paint paint;
	
	private SceneRenderer(final EscortScreen theScene) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.scene = theScene;
	}
	
	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	SceneRenderer(final EscortScreen theScene, byte unused) {
		this(theScene);
	}

	@Override
	public final void reset() {
		super.reset();
		// A countdown that is still running counts as collapsed, which shows the time panel and
		// hides the info panel.
		boolean isInterceptCollapsed = scene.interceptCountdown.isFinished() ? false
				: true;
		boolean isRescueCollapsed = scene.rescueCountdown.isFinished() ? false : true;
		boolean isGuardCollapsed = scene.guardCountdown.isFinished() ? false : true;
		// Panels are toggled only when the state changes, not on every call.
		if (isInterceptCollapsed != scene.interceptCollapsed) {
			scene.interceptCollapsed = isInterceptCollapsed;
			if (scene.interceptCollapsed) {
				scene.interceptInfoPanel.setShown(false);
				scene.interceptTimePanel.setShown(true);
			} else {
				scene.interceptInfoPanel.setShown(true);
				scene.interceptTimePanel.setShown(false);
			}
		}
		
		if (isRescueCollapsed != scene.rescueCollapsed) {
			scene.rescueCollapsed = isRescueCollapsed;
			if (scene.rescueCollapsed) {
				scene.rescueInfoPanel.setShown(false);
				scene.rescueTimePanel.setShown(true);
			} else {
				scene.rescueInfoPanel.setShown(true);
				scene.rescueTimePanel.setShown(false);
			}
		}
		
		if (isGuardCollapsed != scene.guardCollapsed) {
			scene.guardCollapsed = isGuardCollapsed;
			if (scene.guardCollapsed) {
				scene.guardInfoPanel.setShown(false);
				scene.guardTimePanel.setShown(true);
			} else {
				scene.guardInfoPanel.setShown(true);
				scene.guardTimePanel.setShown(false);
			}
		}
		
		// 标记冷却已到的类别并记下本次时间
		boolean[] freshFlags = new boolean[5];
		long now = System.currentTimeMillis();
		for (int i = 0; i < 5; i++) {
			// Example: a cooldown of 500 ms, a last time of 1000 and now at 1600 give 600 > 500.
			// The category is marked and its time reset to 1600, so each category fires at most
			// once per call.
			if (now - scene.lastTimes[i] > EscortScreen.cooldownTimes[i]) {
				freshFlags[i] = true;
				scene.lastTimes[i] = now;
			}
		}
		
		if (scene.entries.size() > 0) {
			for (GuardEntry entry : scene.entries) {
				// Each call moves every charged entry 100 to the right, in addition to any
				// category advance.
				if (entry.charged) {
					entry.remaining += 100;
				}
			}
			
			for (int i = 0; i < 5; i++) {
				if (freshFlags[i]) {
					scene.advanceEntries(i);
				}
			}
		}
	}
	
	@Override
	public final void draw(Canvas canvas, Component component) {
		// The scene is drawn first so the cart sprites appear above it.
		SceneController.instance.render(canvas);
		Iterator<GuardEntry> iter = scene.entries.iterator();
		GuardEntry entry = null;
		while (iter.hasNext()) {
			entry = iter.next();
			// When trucksShown is false, category-0 entries are not drawn.
			if (scene.trucksShown) {
				entry.draw(canvas);
			} else if (entry.info.getCategory() > 0) {
				entry.draw(canvas);
			}
		}
	}
}
