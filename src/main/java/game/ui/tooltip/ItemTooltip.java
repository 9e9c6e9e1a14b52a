/*
 * Singleton floating copy of a dragged item. showAt takes the source's overlay, centres it on the
 * pointer, captures gestures so later pointer events reach it, and registers it. Drags recentre it
 * through MoveItemListener, while a release or click goes to UseItemListener, which dispatches the
 * drop and unregisters it.
 */
package game.ui.tooltip;

import app.layers.LayerManager;
import app.widget.DeferredView;
import app.widget.Priority;
import d.a.listener.PacketListener;
import ui.widget.Component;

/**道具的浮动窗口*/
public final class ItemTooltip extends DeferredView {

	private static ItemTooltip instance = null;

	public static ItemTooltip getInstance() {
		if (instance == null) {
			instance = new ItemTooltip();
		}
		return instance;
	}

	Component target = null;
	short slot;
	private final PacketListener useListener, moveListener;

	private ItemTooltip() {
		this.setLayer(Priority.top);
		this.markAllChanged();

		this.useListener = new UseItemListener(this);
		this.moveListener = new MoveItemListener(this);
		this.setClickListener(useListener);
		this.setDragListener(moveListener);
		this.setPressListener(selfDismissListener);
		this.setReleaseListener(useListener);
	}

	/**
	 * Centres on the overlay's size; for example, a 64x64 overlay at pointer (200,150) is placed
	 * at (168,118).
	 */
	public final void centerAt(int x, int y) {
		this.setPosition(x - (getTag().getWidth2() >> 1), y
				- (getTag().getHeight2() >> 1));
	}

	/** @param target 拖动开始的容器item-button
	 * @param slot 拖动对应的下标
	 * @param x,y 初始位置 */
	public final void showAt(Component target, short slot, int x, int y) {
		assert target != null;
		this.target = target;
		// Borrows the source's overlay, so the source must already have a tag before this call.
		this.setOverlay(target.getTag());
		this.slot = slot;
		this.centerAt(x, y);
		LayerManager.getInstance().captureGesture(this);
		register();
	}
}
