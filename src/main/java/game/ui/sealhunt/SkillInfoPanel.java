/*
 * Lazily created singleton that explains a tapped seal slot. showSlotInfo rebuilds its own
 * children only when the slot's Enchantment differs by reference from the last one shown. It then
 * reports the unlock level for a locked slot, unregisters the popup for an empty slot, or shows a
 * new description label in a popup beside the slot.
 */
package game.ui.sealhunt;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.LabelView;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;
import ui.widget.Container;
import android.graphics.Rect;
import app.layers.LayerManager;
import app.popup.PopupManager;
import com.game.battle.MessageBox;

/** 咒印槽的说明面板 */
public final class SkillInfoPanel extends Container {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SkillInfoPanel instance = null;
	private Enchantment skill = null;

	public static SkillInfoPanel getInstance() {
		if (instance == null) {
			instance = new SkillInfoPanel();
		}
		return instance;
	}

	private SkillInfoPanel() {
		this.setBackground(CachedDrawableView.obtain("simple_border"));
		this.setWidth(160);
		this.setBorderWidth(5);
		this.setArranger(Arrangers.COLUMN);
	}

	final void showSlotInfo(Component component) {
		SkillSlotRenderer slot = (SkillSlotRenderer) component.getTag();
		Enchantment newSkill = slot.skill;
		// Reference comparison: tapping the same enchantment again keeps the children already
		// built.
		if (SkillInfoPanel.this.skill != newSkill) {
			SkillInfoPanel.this.skill = newSkill;
			SkillInfoPanel.this.removeAllChildren();
			Item newItem = newSkill.getItem();
			if (newItem != null) {
				LabelView labelV = new LabelView(newItem.describeFull(),
						-1, 18);
				labelV.setWidth(190);
				labelV.autoSize();
				addChild(labelV);

				ItemContainer attrContainer = new ItemContainer();
				attrContainer.fillWidth();
				attrContainer.setHeight(50);
				attrContainer.setArranger(Arrangers.FLOW);
				// Sizes the panel to the label height plus 10.
				this.setHeight(labelV.getHeight() + 10);
			}
		}
		if (slot.skill.getKind() == 1) {
			// The unlock level is extra * 10 + 10; for example, extra 2 reads 30级.
			MessageBox.show("此咒印槽" + (slot.skill.getExtra() * 10 + 10)
					+ "级开放");
		} else if (SkillInfoPanel.this.skill.getItem() == null) {
			PopupManager.getInstance().unregister();
		} else {
			LabelView labelView = new LabelView(slot.skill.getItem().describeFull());
			labelView.setBorderWidth(5);
			labelView.setWidth(200);
			labelView.setBackground(CachedDrawableView.obtain("simple_border"));
			Rect bounds = component.getBounds();
			int x = bounds.centerX();
			int y = bounds.centerY();
			Rect screen = LayerManager.getInstance().getBounds();
			PopupManager.getInstance().setPadding(10);
			// The popup anchors Right when the slot's centre is right of the screen centre and
			// Bottom when it is below it; otherwise it anchors Left and Top.
			PopupManager.getInstance().showAt(labelView, x, y,
					x > screen.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left,
					y > screen.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
		}
	}
}
