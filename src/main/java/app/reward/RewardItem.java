package app.reward;

import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.Label;
import engine.core.action.input.PointerEvent;
import game.drawable.CachedDrawableView;
import game.drawable.ProgressEffectView;

/**
 * A selectable tab row: its index and title, drawn selected or not, with a badge while it has an
 * award to claim. A tap tells the header.
 */
public final class RewardItem extends Label {
	private final byte index;
	private Header header;

	public RewardItem(int index, String title) {
		super(title, -1, 18);
		this.index = (byte) index;
		this.setBackground(CachedDrawableView.obtain("tab_normal_mid", "tab_select_mid"));
		this.setTextAlign(HorizontalAlign.Center);
		this.setTextAlign(VerticalAlign.Center);
		this.setClickable(true);
	}

	public final void setHeader(Header header) {
		this.header = header;
	}

	public final byte getIndex() {
		return this.index;
	}

	public final void setClaimable(boolean claimable) {
		this.setOverlay(claimable ? new ProgressEffectView(220, 0) : (Overlay) null);
	}

	@Override
	public final void handleRelease(PointerEvent e) {
		super.handleRelease(e);
		if (this.header != null) {
			this.header.onSelect(this);
		}
	}
}
