/*
 * Keeps one application-wide stack of three effect managers (low, mid and top) and routes painting
 * and input through them. Drawing goes low, then mid, then top, so top paints last and lies over
 * the rest. Pointer and key events go the other way, top first, and stop at the first layer that
 * consumes them. It also tracks one gesture: the view that took the press, the view it replaced,
 * and the view that keeps getting the moves. A flag is set by the first move and cleared by
 * releaseActive.
 */
package app.layers;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.overlay2.Renderable;
import app.widget.EffectManager;
import app.widget.Priority;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import ui.widget.Component;
import ui.widget.RootView;

/**
 * Manages three-layer EffectManager stack for rendering and event dispatch.
 */
public final class LayerManager {

	private static LayerManager instance = new LayerManager();

	public static LayerManager getInstance() {
		return instance;
	}

	private RootView root = null;
	private EffectManager lowLayer = null;
	private EffectManager midLayer = null;
	private EffectManager topLayer = null;
	private final Rect bounds = new Rect();
	private Component activeView = null;
	private Component previousView = null;
	private Component pressedView = null;
	private boolean dispatching = false;

	private LayerManager() {
		lowLayer = EffectManager.getInstance(Priority.low);
		midLayer = EffectManager.getInstance(Priority.mid);
		topLayer = EffectManager.getInstance(Priority.top);
	}

	public static void addToLayer(Renderable effect, Priority layer) {
		EffectManager.getInstance(layer).addEffect(effect);
	}

	/**
	 * The origin is fixed at 0,0, so width and height become the right and bottom edges:
	 * resize(800, 600) gives every layer and bounds the rectangle 0,0,800,600.
	 */
	public final void resize(int width, int height) {
		int left = 0, top = 0;
		int right = left + width;
		int bottom = top + height;
		this.topLayer.setBounds(0, 0, right, bottom);
		this.midLayer.setBounds(0, 0, right, bottom);
		this.lowLayer.setBounds(0, 0, right, bottom);
		this.bounds.set(0, 0, right, bottom);
	}

	public final void draw(Canvas canvas) {
		this.lowLayer.drawBase(canvas);
		this.lowLayer.drawEffects(canvas);
		this.midLayer.drawBase(canvas);
		this.midLayer.drawEffects(canvas);
		this.topLayer.drawBase(canvas);
		this.topLayer.drawEffects(canvas);
	}

	/**
	 * Exceptions from any layer are printed and swallowed, so a failing layer ends this event's
	 * dispatch before the layers below it.
	 */
	public final void dispatchDown(Action event) {
		try {
			this.topLayer.dispatchDown(event);
			if (!event.isConsumed()) {
				this.midLayer.dispatchDown(event);
				if (!event.isConsumed()) {
					this.lowLayer.dispatchDown(event);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void dispatchPacket(Action event) {
		dispatchDown(event);
	}

	/**
	 * The root view sees the action before any layer. setRoot must have been called first;
	 * otherwise the null root throws, the catch prints it, and no layer gets the action.
	 */
	public final void dispatchAction(Action action) {
		try {
			this.root.dispatchEvent(action);
			if (!action.isConsumed()) {
				this.topLayer.dispatchUp(action);
				if (!action.isConsumed()) {
					this.midLayer.dispatchUp(action);
					if (!action.isConsumed()) {
						this.lowLayer.dispatchUp(action);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Goes to previousView, the view that was active before the last setActiveView; after
	 * releaseActive, that is the view just released.
	 */
	public final void forwardTouch(PointerEvent event) {
		if ((this.previousView != null) && this.previousView.isEnabled()) {
			this.previousView.handleTouch(event);
		}
	}

	public final void setRoot(RootView root) {
		this.root = root;
	}

	public final EffectManager getMidLayer() {
		return this.midLayer;
	}

	public final void forwardRelease(PointerEvent event) {
		if ((this.previousView != null) && this.previousView.isEnabled()) {
			this.previousView.handleRelease(event);
		}
	}

	public final EffectManager getLowLayer() {
		return this.lowLayer;
	}

	/**
	 * When no view is active or it is disabled, no view is touched, but the gesture still ends by
	 * clearing the flag; pressedView then keeps its old value.
	 */
	public final void releaseActive(PointerEvent event) {
		if ((this.activeView != null) && this.activeView.isEnabled()) {
			this.activeView.release(event);
			this.setActiveView(null);
			this.pressedView = null;
		}
		this.dispatching = false;
	}

	public final void clearAll() {
		this.topLayer.stopAll();
		this.midLayer.stopAll();
		this.lowLayer.stopAll();
	}

	/**
	 * The first event of a gesture walks from activeView along getNext until a component consumes
	 * it, and remembers that one. Each later event until releaseActive goes straight to
	 * pressedView, and is dropped if that is null.
	 */
	public final void dispatchTouch(PointerEvent event) {
		if (!this.dispatching) {
			this.dispatching = true;
			Component current = activeView;
			while (current != null) {
				current.handlePointer(event);
				if (event.isConsumed()) {
					this.pressedView = current;
					break;
				}
				current = current.getNext();
			}
		} else if (this.pressedView != null) {
			this.pressedView.handlePointer(event);
		}
	}

	public final Rect getBounds() {
		return this.bounds;
	}

	/**
	 * Like dispatchDown, but whichever layer consumes the event makes event.target the active
	 * view; if no layer consumes it, the active view is cleared.
	 */
	public final void dispatchPointer(PointerEvent event) {
		try {
			this.topLayer.dispatchDown(event);
			if (event.isConsumed()) {
				this.setActiveView(event.target);
			} else {
				this.midLayer.dispatchDown(event);
				if (event.isConsumed()) {
					this.setActiveView(event.target);
				} else {
					this.lowLayer.dispatchDown(event);
					if (event.isConsumed()) {
						this.setActiveView(event.target);
					} else {
						this.setActiveView((Component) null);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hands the gesture in progress to view: its drags and its release go there.
	 */
	public final void captureGesture(Component view) {
		this.setActiveView(view);
		this.pressedView = view;
		this.dispatching = true;
	}

	public final void relayoutAll() {
		this.topLayer.startAll();
		this.midLayer.startAll();
		this.lowLayer.startAll();
	}

	/**
	 * The old active view moves to previousView and is deactivated before the new one is
	 * activated; null just ends the current activation.
	 */
	public final void setActiveView(Component view) {
		this.previousView = this.activeView;
		if (this.previousView != null)
			this.previousView.setActivated(false);
		this.activeView = view;
		if (this.activeView != null)
			this.activeView.setActivated(true);
	}
}
