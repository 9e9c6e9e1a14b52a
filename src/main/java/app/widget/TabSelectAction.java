/*
 * Marks as selected the tab whose key is this listener's target object, compared by identity,
 * stores its index and deselects the others. The TabView then shows it and its listener gets the
 * event. With no match, every tab is deselected.
 */
package app.widget;

import java.util.List;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class TabSelectAction extends AbstractPacketListener {

	final TabView tabView;

	public TabSelectAction(TabView tabView, Component view) {
		super(view);
		this.tabView = tabView;
	}

	@Override
	public final void onPacket(Action event) {
		int index = 0;
		for (Tab tab : (List<Tab>) tabView.tabs) {
			if (target == tab.key) {
				tab.view.setSelected(true);
				tabView.selectedIndex = index;
			} else
				tab.view.setSelected(false);
			index++;
		}
		tabView.showSelected();
		if (tabView.listener != null)
			tabView.listener.onPacket(event);
	}
}
