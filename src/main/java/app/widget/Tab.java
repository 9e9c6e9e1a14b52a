package app.widget;

import ui.widget.Component;

/**
 * One tab of a TabView: the button a tap lands on (key), the component that shows whether the tab
 * is selected (view, the same button) and the page shown while it is.
 */
final class Tab {

	final Component key;
	final Component view;
	final Component page;

	Tab(Component button, Component page) {
		this.key = button;
		this.view = button;
		this.page = page;
	}
}
