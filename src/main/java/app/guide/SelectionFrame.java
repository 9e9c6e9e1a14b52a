/*
 * Draws a guide highlight over the screen. Each draw looks up the component stored in the owner's
 * guide map under the current guide id. If that component has a decorator and is selected, the
 * overlay is stretched to the full screen and shaded everywhere except the component's bounds,
 * then the component is outlined and its decorator draws on it. Entries for the current guide
 * whose component has no decorator are removed from the map during the lookup. In every other
 * case, including when overlay and target have different outermost containers, the overlay shrinks
 * to a 1x1 rectangle at the origin.
 */
package app.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import app.overlay2.Overlay;
import ui.widget.Component;
import ui.widget.Container;
import engine.widget.base.ComponentHandler;

import java.util.Iterator;
import java.util.Map;

/**
 * Draws the dark selection frame around a highlighted target widget.
 */
public final class SelectionFrame extends Overlay {

	private GuideManager owner;
	/**
	 * These static paints and the scratch rect are shared by all instances, and each draw sets the
	 * color, style and rect it needs before using them.
	 */
	public static Paint strokePaint = new Paint();
	public static Paint fillPaint = new Paint(1);
	public static Rect tempRect = new Rect();

	public SelectionFrame(GuideManager owner) {
		this.owner = owner;
	}

	/**
	 * Walks up the parent chain and returns the outermost ancestor container, or null when comp
	 * has no parent.
	 */
	private static Container findLastInChain(Component comp) {
		Container current = comp.getParent();

		Container result;
		// result trails current, so when current becomes null, result holds the last non-null
		// container.
		for (result = null; current != null; current = current.getParent()) {
			result = current;
		}

		return result;
	}

	@Override
	public final void draw(Canvas canvas, Component overlay) {
		Component targetComp = null;
		ComponentHandler targetPainter = null;
		Iterator iter = this.owner.getGuideMap().entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (GuideState.getCurrentGuide() == ((Integer) entry.getKey()).intValue()) {
				targetPainter = ((Component) entry.getValue()).getDecorator();
				if (targetPainter != null) {
					targetComp = (Component) entry.getValue();
					break;
				}

				iter.remove();
			}
		}

		// A missing, undecorated or unselected target collapses the overlay, and setBounds is only
		// called when the bounds actually differ.
		if (targetComp == null || targetPainter == null || !targetComp.isSelected()) {
			Rect overlayBounds = overlay.getBounds();
			if (overlayBounds.left != 0 || overlayBounds.top != 0 || overlayBounds.right != 1
					|| overlayBounds.bottom != 1) {
				overlay.setBounds(0, 0, 1, 1);
			}
			return;
		}

		Container overlayChainEnd = findLastInChain(overlay);
		Container targetChainEnd = findLastInChain(targetComp);
		// Overlay and target count as sharing a tree only when both have an outermost container
		// and those containers are equal.
		boolean inSameScroll = overlayChainEnd != null && targetChainEnd != null
				&& overlayChainEnd.equals(targetChainEnd);

		if (inSameScroll) {
			Rect overlayBounds = overlay.getBounds();
			if (overlayBounds.left != 0 || overlayBounds.top != 0
					|| overlayBounds.right != GameEngine.getInstance().getScreenWidth()
					|| overlayBounds.bottom != GameEngine.getInstance().getScreenHeight()) {
				overlay.setBounds(0, 0, GameEngine.getInstance().getScreenWidth(),
						GameEngine.getInstance().getScreenHeight());
			}

			// Bounds are read again after the resize so the mask spans the full screen.
			overlayBounds = overlay.getBounds();
			fillPaint.setColor(-1728053248);
			Rect targetBounds = targetComp.getBounds();

			// The eight rectangles tile the screen around the target as a 3x3 grid without its
			// center: three strips above, one on each side, and three below. For example, a screen
			// of 800x480 and a target at (100,50)-(300,150) give top strips from y 0 to 50 and
			// bottom strips from y 150 to 480.
			tempRect.set(overlayBounds.left, overlayBounds.top, targetBounds.left,
					targetBounds.top);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(targetBounds.left, overlayBounds.top, targetBounds.right,
					targetBounds.top);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(targetBounds.right, overlayBounds.top, overlayBounds.right,
					targetBounds.top);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(overlayBounds.left, targetBounds.top, targetBounds.left,
					targetBounds.bottom);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(targetBounds.right, targetBounds.top, overlayBounds.right,
					targetBounds.bottom);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(overlayBounds.left, targetBounds.bottom, targetBounds.left,
					overlayBounds.bottom);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(targetBounds.left, targetBounds.bottom, targetBounds.right,
					overlayBounds.bottom);
			canvas.drawRect(tempRect, fillPaint);
			tempRect.set(targetBounds.right, targetBounds.bottom, overlayBounds.right,
					overlayBounds.bottom);
			canvas.drawRect(tempRect, fillPaint);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(2.0F);
			strokePaint.setColor(-3538931);
			canvas.drawRect(targetBounds, strokePaint);
			// The outline is drawn before the decorator, so the decorator's output lands on top of
			// it.
			targetPainter.drawMove(canvas, targetComp);
		} else {
			Rect overlayBounds = overlay.getBounds();
			if (overlayBounds.left != 0 || overlayBounds.top != 0 || overlayBounds.right != 1
					|| overlayBounds.bottom != 1) {
				overlay.setBounds(0, 0, 1, 1);
			}
		}
	}
}
