/*
 * A container that is shown by attaching itself to the EffectManager of its layer and hidden by
 * detaching, with a registered flag so neither happens twice. register and unregister first check
 * the overridable canRegister and canUnregister. They then call onRegistered or onUnregistered,
 * which by default run onShow or onHide. The many open, close and add methods only forward to
 * show, unregister and setContent.
 */
package app.widget;

import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import ui.layout.Alignment;
import ui.layout.Arranger;
import ui.widget.Component;
import ui.widget.Container;

/**
 * Base class for deferred-display components that attach to an overlay layer
 * on demand.
 */
public class DeferredView extends Container {

	protected final PacketListener selfDismissListener;
	private Priority layer;
	private boolean registered;
	/**
	 * Set by show or requestShow and never set back to false, so after the first request every
	 * pointer event reaching this view is consumed, even after it is hidden.
	 */
	private boolean visibleRequested;

	public DeferredView() {
		this(Priority.low, Alignment.alignChild);
	}

	public DeferredView(Priority layer, Arranger arranger) {
		this.selfDismissListener = new DismissListener(this);
		this.setArranger(arranger);
		this.layer = layer;
	}

	public final void unregister() {
		if (this.registered && this.canUnregister()) {
			EffectManager.getInstance(this.layer).detachFrom(this);
			this.registered = false;
			this.onUnregistered();
		}
	}

	public final void show() {
		this.visibleRequested = true;
		this.register();
	}

	public final boolean isRegistered() {
		return this.registered;
	}

	@Override
	public final void onPacket(PointerEvent event) {
		super.onPacket(event);
		if (this.visibleRequested)
			event.consume();
	}

	/**
	 * While registered, the view moves: it is detached from the old layer and attached to the new
	 * one. If canUnregister refuses, it stays on the old layer and the layer is not changed. When
	 * not registered, the layer is only stored for the next register.
	 */
	public final void setLayer(Priority layer) {
		if (this.registered) {
			this.unregister();
			if (this.registered)
				return;
			this.layer = layer;
			this.register();
		} else
			this.layer = layer;
	}

	public void onUnregistered() {
		onHide();
	}

	public void onRegistered() {
		onShow();
	}

	/** Runs each time the view is shown, unless onRegistered is overridden. */
	protected void onShow() {
	}

	/** Runs each time the view is taken away, unless onUnregistered is overridden. */
	protected void onHide() {
	}

	public void open() {
		show();
	}

	public void showPanel() {
		show();
	}

	public void close() {
		unregister();
	}

	public void hide() {
		unregister();
	}

	public void dismiss() {
		unregister();
	}

	public boolean isShowing() {
		return isRegistered();
	}

	public boolean isOpen() {
		return isRegistered();
	}

	public void setPriority(Priority layer) {
		setLayer(layer);
	}

	public void addView(Component c) {
		setContent(c);
	}

	public void addComponent(Component c) {
		setContent(c);
	}

	public void add(Component c) {
		setContent(c);
	}

	public void addSection(Component c) {
		setContent(c);
	}

	public void setRoot(Component c) {
		setContent(c);
	}

	public void addLayer(Component c) {
		setContent(c);
	}

	public void addWidget(Component c) {
		setContent(c);
	}

	public void attach(Component c) {
		setContent(c);
	}

	public boolean canRegister() {
		return true;
	}

	public boolean canUnregister() {
		return true;
	}

	public final void requestShow() {
		this.visibleRequested = true;
	}

	public final void useTopLayer() {
		this.setLayer(Priority.top);
	}

	public final void register() {
		if (!this.registered && this.canRegister()) {
			EffectManager.getInstance(this.layer).attachTo(this);
			this.registered = true;
			this.onRegistered();
		}
	}
}
