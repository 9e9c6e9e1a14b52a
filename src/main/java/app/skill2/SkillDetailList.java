/*
 * Holds the scrolling column of skill rows on the right of SkillPanel. It starts with one
 * SkillItem of index 1 that has no skill entry, and SkillPanel.refreshDetail later replaces the
 * rows through entryList.
 */
package app.skill2;

import app.widget.ItemContainer;
import app.widget.ScrollList;
import game.drawable.CachedDrawableView;

final class SkillDetailList extends ItemContainer {
	final SkillPanel panel;

	SkillDetailList(SkillPanel skillPanel) {
		this.panel = skillPanel;

		setFullSize();
		setBackground(CachedDrawableView.obtain("simple_border"));

		this.entryList = new ScrollList();
		this.entryList.setFullSize();
		this.entryList.setHorizontalScrollEnabled(false);
		this.entryList.setPadding(0, 3, 0, 3);
		dispatchEvent(this.entryList);
		this.entryList.addChild(new SkillItem(skillPanel, 1));
	}

	ScrollList entryList;
}
