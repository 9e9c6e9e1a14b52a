package app.widget;

import android.graphics.Rect;

import d.a.listener.PacketListener;
import ui.layout.Arrangers;
import ui.widget.Component;
import ui.widget.Container;

/**
 * Expandable tree item with label, indentation, and child content.
 */
public final class TreeItem extends Container {

	boolean expanded;
	Component content;
	private int indent;
	private final PacketListener toggleListener;

	public TreeItem() {
		this("treeItem", 18, 16, -16777216);
	}

	/**
	 * Only the public constructor calls this, always with a Label, which the Label casts below
	 * rely on.
	 */
	private TreeItem(Component child, int indentPixels) {
		this.toggleListener = new TreeToggleListener(this);
		this.indent = indentPixels;
		this.addChild(child);
		this.initDefaults();
		// what the collapsed height leaves out is not drawn
		this.enableClipping();
		this.setArranger(Arrangers.COLUMN);
		this.content = child;
		this.content.setFocusable();
		this.content.setInsets(2, 3);
		// A tap on the content toggles whether the item is expanded.
		this.content.setClickListener(toggleListener);
		this.fillWidth();
	}

	public TreeItem(String label, int fontSize, int indentPixels, int textColor) {
		this(new Label(label), indentPixels);
		Label labelChild = (Label) this.content;
		labelChild.setTextSize(fontSize);
		labelChild.setTextColor(textColor);
		labelChild.fillWidth();
		labelChild.updateLayout();
	}

	public final void setContentColor(int color) {
		((Label) this.content).setTextColor(color);
	}

	/**
	 * The left padding indents the child. A relayout is needed only while the item is expanded,
	 * since collapsed height ignores children.
	 */
	public final void onPacket(Component child) {
		child.setPadding(this.indent, 0, 0, 0);
		this.addChild(child);
		if (this.expanded)
			this.markDirty();
	}

	public final void setLabel(String label) {
		((Label) this.content).setText(label);
	}

	public final void setCaption(String label) {
		setLabel(label);
	}

	public final void setCaptionColor(int color) {
		setContentColor(color);
	}

	public final void addEntry(Component child) {
		onPacket(child);
	}

	public final void clearEntries() {
		refresh();
	}

	public final Component getHeader() {
		return getContent();
	}

	public final Component getHeaderView() {
		return getContent();
	}

	public final void setExpanded(boolean expanded) {
		if (this.expanded != expanded) {
			this.expanded = expanded;
			this.markDirty();
		}
	}

	public final void dispatchEvent(Component child) {
		this.removeChild(child);
	}

	public final String getLabel() {
		return ((Label) this.content).getText();
	}

	public final Component getContent() {
		return this.content;
	}

	/**
	 * Collapsed height is the content alone, without margins. Expanded height adds the content
	 * margins and every visible child with its margins. The loop starts at 1 to skip the content.
	 * Either adds the item's own margins, inside which it places and clips them.
	 * The children are read from the list, as the visible snapshot is rebuilt only when this draws.
	 */
	@Override
	public final int measureHeight() {
		int height;
		if (this.expanded) {
			Component[] children = (Component[]) this.getChildren().toArray(new Component[0]);
			Rect margins = this.content.getLayoutParams().margins;
			height = this.content.measureHeight() + margins.top + margins.bottom;
			for (int i = 1; i < children.length; i++) {
				Component child = children[i];
				Rect childMargins = child.getLayoutParams().margins;
				if (child.isVisible())
					height += child.measureHeight() + childMargins.top + childMargins.bottom;
			}
		} else
			height = this.content.measureHeight();
		Rect own = this.getLayoutParams().margins;
		return height + own.top + own.bottom;
	}

	/**
	 * An item is as tall as it measures, also where its column stretches its last child, so its
	 * label and rows keep their heights.
	 */
	@Override
	public final void setBounds(int l, int t, int r, int b) {
		super.setBounds(l, t, r, Math.min(b, t + measureHeight()));
	}

	/**
	 * Removes all child items but keeps the content label as child 0.
	 */
	public final void refresh() {
		this.removeAllChildren();
		this.addChild(this.content);
		if (this.expanded)
			this.markDirty();
	}
}
