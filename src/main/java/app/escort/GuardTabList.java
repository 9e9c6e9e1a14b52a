/*
 * Right-hand side of the guard window: a TabView with one tab per level name, each paired with a
 * GuardSlot page in the same order. Because of this, GuardPanel can fetch a page by level index
 * with getPage and cast it to GuardSlot.
 */
package app.escort;

import app.chatbox.TabButton;
import app.widget.ItemContainer;
import app.widget.OutlineStyle;
import app.widget.TabView;

final class GuardTabList extends ItemContainer {
	
	final GuardPanel outer;
	
	GuardSlot[] slots;
	TabView tabs;
	
	GuardTabList(final GuardPanel panel) {
		this.slots = new GuardSlot[GuardPanel.LEVEL_NAMES.length];
		this.outer = panel;
		// the width the window keeps beside the cart list
		this.setWidth(591);
		this.setHeightPercent(100);
		this.tabs = new TabView();
		this.tabs.setFillParent();
		this.tabs.setTabPosition((byte) 0);
		this.tabs.setTabHeight(36);
		this.tabs.setBackground(new OutlineStyle(0));
		this.addChild(this.tabs);
		
		for (int i = 0; i < GuardPanel.LEVEL_NAMES.length; ++i) {
			int index;
			// The first tab gets style 0, the last style 2 and all others 1. With five names the
			// styles are 0, 1, 1, 1, 2.
			if (i == 0) {
				index = 0;
			} else if (i == GuardPanel.LEVEL_NAMES.length - 1) {
				index = 2;
			} else {
				index = 1;
			}
			
			TabButton tab = new TabButton(GuardPanel.LEVEL_NAMES[i],
					(byte) index);
			tab.setFixedSize(100, 36);
			this.slots[i] = new GuardSlot(panel);
			this.tabs.addTab(tab, this.slots[i]);
		}
	}
}
