/*
 * A scroll container that stacks its items in one column; item events go to the focus listener and
 * items are added as children.
 */
package app.widget;

import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import ui.layout.Arrangers;

/**
 * Scrollable list panel with stacked arrangement.
 */
public final class ListPanel extends ScrollContainer {

	public ListPanel() {
		this.setArranger(Arrangers.COLUMN);
		this.detach();
	}

	public final void setItemListener(PacketListener listener) {
		this.setFocusListener(listener);
	}

	@Override
	public final void onPacket(PointerEvent event) {
		super.onPacket(event);
	}

	public final void addItem(TreeItem item) {
		this.addChild(item);
	}
}
