/*
 * Tooltip for one material slot. It shows the item's name and, when the material record has a
 * label, that label and a wayfinding hint. The tooltip itself becomes tappable through an
 * ItemUseListener that carries the same record. It also stores the item's level as CraftScreen's
 * recipeId.
 */
package app.craft;

import android.graphics.Rect;
import app.blocks2.Item;
import app.data3.SizedRecord;
import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.LabelView;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

final class RecipeTooltipHandler extends AbstractPacketListener {
	final CraftScreen screen;
	Item item;
	SizedRecord material;

	public RecipeTooltipHandler(CraftScreen screen, Component target) {
		super(target);
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action callback) {
		if (item != null) {
			StringBuffer buf = new StringBuffer();
			buf.append(item.getName());
			buf.append("\n");
			// Without a label only the name is shown; the tap handler is attached in both cases.
			if (material!=null&&material.getLabel()!=null) {
				buf.append(material.getLabel());
				buf.append("\n");
				buf.append("@{u}点击框内寻路");
			}
			LabelView tips = new LabelView(buf.toString(), 0xFFFFFFFF, 18);
			tips.setWidth(190);
			tips.setPadding(4);
			tips.setWordWrap();
			tips.setBackground(CachedDrawableView.obtain("simple_border"));
			ItemUseListener handler = new ItemUseListener(screen);
			handler.material = material;
			tips.setClickListener(handler);
			Rect padding = target.getBounds();
			int left = padding.centerX();
			int top = padding.centerY();
			Rect view = LayerManager.getInstance().getBounds();
			PopupManager.getInstance().setPadding(10);
			// Alignment depends on which side of the layer's centre the target's centre lies. With
			// a layer centre x of 400, a target centred at 600 aligns Right and one at 200 aligns
			// Left; the vertical choice works the same way.
			PopupManager.getInstance().showAt(tips, left, top, left > view.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left, top > view.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
			CraftScreen.setRecipeId(this.item.getLevel());
		}
	}

}
