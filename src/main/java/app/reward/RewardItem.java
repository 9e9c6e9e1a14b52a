package app.reward;

import android.graphics.Canvas;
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
	/** Drawn over the row while it has an award to claim; the text is the label's own overlay. */
	private Overlay badge;

	public RewardItem(int index, String title) {
		super(title, -1, 18);
		this.index = (byte) index;
		this.setSize(140, 36);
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
		this.badge = null;
		if (claimable) {
			this.badge = new ProgressEffectView(220, 0);
			this.badge.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
		}
	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);
		// A frame without a surface only updates the tree.
		if (canvas == null)
			return;
		if (this.badge != null) {
			this.badge.draw(canvas, this);
		}
	}

	@Override
	public final void handleRelease(PointerEvent e) {
		super.handleRelease(e);
		if (this.header != null) {
			this.header.onSelect(this);
		}
	}
}
