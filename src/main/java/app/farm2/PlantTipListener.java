/*
 * Shows a 160-pixel-wide text popup anchored at the centre of the tapped quality card, using the
 * tip text that the owning screen holds for this card's slot.
 */
package app.farm2;

import android.graphics.Rect;
import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.popup.PopupManager;
import app.widget.LabelView;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

final class PlantTipListener implements PacketListener {
	final PlantPanel panel;
	private byte slot;

	public PlantTipListener(PlantPanel panel, byte slot) {
		this.panel = panel;
		this.slot = slot;
	}

	@Override
	public final void onPacket(Action event) {
		// The text comes from qualityTips, which PlantPanel.refresh fills only once gain counts are
		// known.
		LabelView dialog = new LabelView(this.panel.owner.qualityTips[this.slot], -1, 18);
		dialog.setWidth(160);
		dialog.setLineSpacing(4);
		dialog.markHeightChanged();
		dialog.setBackground(CachedDrawableView
				.obtain("simple_border"));

		// The card's centre is compared with the centre of the whole layer area. For example, a
		// card centred at (900, 200) on a 1280x720 area gets Right and Top, since 900 > 640 and
		// 200 < 360.
		Rect cardRect = this.panel.plantCards[this.slot].getBounds();

		int centerX = cardRect.centerX();
		int centerY = cardRect.centerY();

		Rect screenRect = LayerManager.getInstance().getBounds();

		// Open the tip towards the screen centre.
		PopupManager.getInstance().showAt(
				dialog,
				centerX,
				centerY,
				centerX > screenRect.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left,
				centerY > screenRect.centerY() ? app.overlay2.VerticalAlign.Bottom
						: app.overlay2.VerticalAlign.Top);

		event.consume();
	}
}
