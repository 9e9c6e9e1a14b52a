package app.reward;

import android.graphics.Rect;
import app.blocks2.Item;
import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.LabelView;
import d.a.listener.AbstractPacketListener;
import engine.core.action.Action;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

/**
 * Tap on an item icon: the item's full description in a tip beside the icon, opened toward the
 * screen centre. An icon without an item shows nothing.
 */
public final class ItemTipListener extends AbstractPacketListener {
	private Item item;

	public ItemTipListener(Component icon) {
		super(icon);
	}

	public final void setItem(Item item) {
		this.item = item;
	}

	@Override
	public final void onPacket(Action action) {
		if (this.item != null) {
			LabelView tip = new LabelView(this.item.describeFull(), -1, 18);
			tip.setMaxWidth(190);
			tip.setPadding(6);
			tip.enableWrap();
			tip.setBackground(CachedDrawableView.obtain("simple_border"));
			Rect rect = target.getScreenBounds();
			Rect screen = LayerManager.getInstance().getBounds();
			int x = rect.centerX();
			int y = rect.centerY();
			PopupManager.getInstance().showAt(tip, x, y,
					x > screen.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left,
					y > screen.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
		}
		action.consume();
	}
}
