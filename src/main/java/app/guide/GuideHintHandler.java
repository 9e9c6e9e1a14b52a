/*
 * Shows a wrapped description popup for the item behind a reward slot when that slot is pressed.
 * The slot's renderer is cast to UnitIconRenderer and the unit's item is read; if there is no
 * item, nothing is shown. Each handler builds one LabelView on its first press and only replaces
 * its text after that. The popup is anchored at the slot's screen centre.
 */
package app.guide;

import android.graphics.Rect;
import game.drawable.CachedDrawableView;
import app.ui.draw.UnitIconRenderer;
import app.popup.PopupManager;
import app.blocks2.Item;
import engine.core.action.Action;
import app.layers.LayerManager;
import d.a.listener.AbstractPacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.LabelView;
import ui.widget.Component;

final class GuideHintHandler
	extends AbstractPacketListener
{
	private LabelView label = null;

	GuideHintHandler(Component target)
	{
		super(target);
	}

	@Override
	public final void onPacket(Action ac)
	{
		Item item = ( (UnitIconRenderer) target.getRenderer()).getUnit()
			.getItem();
		if (item != null)
		{
			String tips = item.describeFull();
			if (label == null)
			{
				label = new LabelView(tips, -1, 18);
				label.setMaxWidth(190);
				label.setPadding(6);
				label.enableWrap();
				label.setBackground(CachedDrawableView
					.obtain("simple_border"));
			}
			else
			{
				label.setText(tips);
			}

			Rect rect = target.getScreenBounds();
			int viewX = rect.centerX();
			int viewY = rect.centerY();
			Rect roomBounds = LayerManager.getInstance().getBounds();
			PopupManager.getInstance().showAt(
				label,
				viewX,
				viewY,
				( viewX > roomBounds.centerX()) ? HorizontalAlign.Right
					: HorizontalAlign.Left,
				( viewY > roomBounds.centerY()) ? VerticalAlign.Bottom
					: VerticalAlign.Top);
		}
	}
}
