/*
 * Opens or closes a TreeItem on a click, but only while its header content is focused.
 */
package app.widget;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class TreeToggleListener implements PacketListener {

	final TreeItem tree;

	TreeToggleListener(TreeItem tree) {
		this.tree = tree;
	}

	@Override
	public final void onPacket(Action event) {
		if (this.tree.content.isFocused())
			this.tree.setExpanded(!this.tree.expanded);
	}
}
