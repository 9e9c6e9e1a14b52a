package game.ui.sealhunt;

import app.blocks.SectionList;

/**
 * Owner of a SkillInfoListener: lays itself out from the SectionList that the reply carries.
 */
interface SkillInfoHost {
	void layoutPanel(SectionList list);
}
