package app.popup;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.DeferredView;
import app.widget.Priority;
import d.a.listener.PacketListener;
import engine.core.action.Action;
import ui.widget.Component;

/**
 * Shows one popup at a time on the top layer, at a point: the alignments say which of its edges
 * (or its centre) meet the point, so a caller opens it toward the screen centre. It is kept inside
 * this view's content, the layer less this view's padding and margins. A tap outside the popup
 * dismisses it.
 */
public final class PopupManager extends DeferredView {

	private static PopupManager instance;

	private Component content;
	private int x, y;
	private HorizontalAlign hAlign = HorizontalAlign.Left;
	private VerticalAlign vAlign = VerticalAlign.Top;

	public static PopupManager getInstance() {
		if (instance == null)
			instance = new PopupManager();
		return instance;
	}

	private PopupManager() {
		super(Priority.top, null);
		fillParent();
		setClickListener(new PacketListener() {
			@Override
			public void onPacket(Action action) {
				dismiss();
			}
		});
	}

	/** Shows the popup with its top left corner at x, y. */
	public void showAt(Component popup, int x, int y) {
		showAt(popup, x, y, HorizontalAlign.Left, VerticalAlign.Top);
	}

	/**
	 * Shows the popup in place of any other: Left puts its left edge at x, Right its right edge,
	 * Center its centre; Top, Bottom and Center do the same with y.
	 */
	public void showAt(Component popup, int x, int y, HorizontalAlign h, VerticalAlign v) {
		if (content != popup) {
			if (content != null)
				removeChild(content);
			content = popup;
			addChild(popup);
		}
		this.x = x;
		this.y = y;
		hAlign = h;
		vAlign = v;
		requestLayout();
		show();
	}

	public void show(Component popup, int x, int y) {
		showAt(popup, x, y);
	}

	public void show(Component popup, int x, int y, HorizontalAlign h, VerticalAlign v) {
		showAt(popup, x, y, h, v);
	}

	public void setScene(Component popup, int x, int y, HorizontalAlign h, VerticalAlign v) {
		showAt(popup, x, y, h, v);
	}

	/** Taken away (dismiss, close, hide or unregister): the popup goes with it. */
	@Override
	protected void onHide() {
		if (content != null) {
			removeChild(content);
			content = null;
		}
	}

	@Override
	protected void arrange() {
		if (content == null)
			return;
		Rect area = getContentBounds();
		int w = content.getWidth(), h = content.getHeight();
		int l = hAlign == HorizontalAlign.Left ? x : hAlign == HorizontalAlign.Right ? x - w
				: x - w / 2;
		int t = vAlign == VerticalAlign.Top ? y : vAlign == VerticalAlign.Bottom ? y - h
				: y - h / 2;
		l = Math.max(area.left, Math.min(l, area.right - w));
		t = Math.max(area.top, Math.min(t, area.bottom - h));
		content.setBounds(l, t, l + w, t + h);
	}
}
