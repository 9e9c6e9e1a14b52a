/*
 * One tab page of the guard list: a vertically scrolling container whose FLOW arrangement wraps
 * the BountyItem cards that refreshGuards adds and removes through scroll.
 */
package app.escort;

import game.drawable.CachedDrawableView;
import app.widget.ItemContainer;
import app.widget.ScrollContainer;
import ui.layout.Arrangers;

final class GuardSlot extends ItemContainer {
	
	final GuardPanel outer;
	
	ScrollContainer scroll;
	
	GuardSlot(final GuardPanel panel) {
		this.outer = panel;
		this.setSizePercent(98, 100);
		this.setBackground(CachedDrawableView.obtain("bg9"));
		this.setPadding(4);
		this.scroll = new ScrollContainer();
		this.scroll.setHorizontalScrollEnabled(false);
		this.scroll.setFillParent();
		this.scroll.setArrangement(Arrangers.FLOW);
		this.addChild(this.scroll);
	}
}
