package app.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import d.a.listener.PacketListener;
import java.util.ArrayList;
import java.util.List;
import ui.widget.Component;
import ui.widget.Container;

/**
 * Pages under a bar of tab buttons: a tap on a button selects its tab, and only the selected tab's
 * page is shown. The bar runs along one side (position 0 top, 1 bottom, 2 left, 3 right); the
 * pages fill the rest.
 */
public final class TabView extends Container {

	final List tabs = new ArrayList();
	int selectedIndex;
	PacketListener listener;
	private byte position;
	private int tabWidth, tabHeight, tabSpacing;
	private final Rect pageArea = new Rect();

	public TabView() {
		this((byte) 0);
	}

	public TabView(byte position) {
		this.position = position;
	}

	/** Adds a tab: its button to the bar and its page, shown while the tab is selected. */
	public final void addTab(Component button, Component page) {
		Tab tab = new Tab(button, page);
		button.setClickListener(new TabSelectAction(this, button));
		button.setSelected(tabs.size() == selectedIndex);
		page.setVisible(tabs.size() == selectedIndex);
		tabs.add(tab);
		addChild(page);
		addChild(button);
		requestLayout();
	}

	public final void addChild(Component button, Component page) {
		addTab(button, page);
	}

	public final void removeTab(int index) {
		Tab tab = (Tab) tabs.remove(index);
		removeChild(tab.key);
		removeChild(tab.page);
		if (selectedIndex > index || selectedIndex == tabs.size())
			setSelectedIndex(selectedIndex - 1);
		else if (selectedIndex == index)
			setSelectedIndex(selectedIndex);
		requestLayout();
	}

	/** The button of the tab. */
	public final Component getTab(int index) {
		return ((Tab) tabs.get(index)).key;
	}

	public final Component getPage(int index) {
		return ((Tab) tabs.get(index)).page;
	}

	public final Component getPanel(int index) {
		return getPage(index);
	}

	public final int getTabCount() {
		return tabs.size();
	}

	public final int getCount() {
		return getTabCount();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getSelectedTab() {
		return getSelectedIndex();
	}

	/** Selects the tab without telling the tab listener; its page shows at once. */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabs.size(); i++)
			((Tab) tabs.get(i)).view.setSelected(i == index);
		showSelected();
	}

	/**
	 * Shows the selected tab's page and hides the others, before the tab listener is told: showing
	 * a container shows every part of it again, so a page is shown only when it was hidden, and
	 * its listener then sets what the page shows.
	 */
	final void showSelected() {
		for (int i = 0; i < tabs.size(); i++) {
			Component page = ((Tab) tabs.get(i)).page;
			if (page.isVisible() != (i == selectedIndex))
				page.setVisible(i == selectedIndex);
		}
	}

	/** Told after a tap has selected a tab. */
	public final void setTabListener(PacketListener listener) {
		this.listener = listener;
	}

	public final void setTabPosition(byte position) {
		this.position = position;
		requestLayout();
	}

	/** The height of the bar's buttons; 0 keeps each button's own. */
	public final void setTabHeight(int height) {
		tabHeight = height;
		requestLayout();
	}

	/** The width of the bar's buttons; 0 keeps each button's own. */
	public final void setTabWidth(int width) {
		tabWidth = width;
		requestLayout();
	}

	/** The space before each button along the bar. */
	public final void setTabSpacing(int spacing) {
		tabSpacing = spacing;
		requestLayout();
	}

	/** The outline of the page area joined with the selected tab's button. */
	public final Path getPath() {
		Path path = new Path();
		path.addRect(pageArea.left, pageArea.top, pageArea.right, pageArea.bottom,
				Path.Direction.CW);
		if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
			Rect b = ((Tab) tabs.get(selectedIndex)).key.getBounds();
			Path tab = new Path();
			tab.addRect(b.left, b.top, b.right, b.bottom, Path.Direction.CW);
			path.op(tab, Path.Op.UNION);
		}
		return path;
	}

	/** Keeps the pages as selected, also after a container above showed all of them. */
	@Override
	public final void draw(Canvas canvas) {
		showSelected();
		super.draw(canvas);
	}

	@Override
	protected final void arrange() {
		Rect area = getContentBounds();
		boolean across = position < 2;
		// the bar's depth: the set size, else the deepest button
		int depth = across ? tabHeight : tabWidth;
		if (depth == 0)
			for (int i = 0; i < tabs.size(); i++) {
				Component b = ((Tab) tabs.get(i)).key;
				if (b.isVisible())
					depth = Math.max(depth, across ? b.getHeight() : b.getWidth());
			}
		int barStart = position == 1 ? area.bottom - depth
				: position == 3 ? area.right - depth : position == 0 ? area.top : area.left;
		int at = (across ? area.left : area.top) + tabSpacing;
		for (int i = 0; i < tabs.size(); i++) {
			Component b = ((Tab) tabs.get(i)).key;
			if (!b.isVisible())
				continue;
			int length = across ? (tabWidth != 0 ? tabWidth : b.getWidth())
					: (tabHeight != 0 ? tabHeight : b.getHeight());
			if (across)
				b.setBounds(at, barStart, at + length, barStart + depth);
			else
				b.setBounds(barStart, at, barStart + depth, at + length);
			at += length + tabSpacing;
		}
		pageArea.set(area);
		if (position == 0)
			pageArea.top += depth;
		else if (position == 1)
			pageArea.bottom -= depth;
		else if (position == 2)
			pageArea.left += depth;
		else
			pageArea.right -= depth;
		for (int i = 0; i < tabs.size(); i++) {
			Component page = ((Tab) tabs.get(i)).page;
			Rect p = page.getLayoutParams().padding;
			page.setBounds(pageArea.left + p.left, pageArea.top + p.top, pageArea.right - p.right,
					pageArea.bottom - p.bottom);
		}
	}
}
