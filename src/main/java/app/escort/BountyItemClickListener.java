package app.escort;

import android.graphics.Rect;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Opens the detail popup for the tapped card, anchored at the center of the card's bounds so
 * BountyPanel can choose which corner to align.
 */
final class BountyItemClickListener implements PacketListener {
	
	final BountyItem outer;
	
	BountyItemClickListener(final BountyItem item) {
		this.outer = item;
	}
	
	@Override
	public final void onPacket(Action action) {
		Rect rc = this.outer.getBounds();
		BountyPanel.instance.showFor(this.outer.data, rc.centerX(),
				rc.centerY());
		action.finish();
	}
}
