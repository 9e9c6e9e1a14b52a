/*
 * Scrolls its children by moving them. scrollX and scrollY are zero or negative offsets, bounded
 * by maxScrollX and maxScrollY, which arrange measures from the children's extent. Drags arrive
 * through ContentListener into flingBy. updateScroll, run each frame, applies the gathered delta
 * through scrollBy, then lets the last delta decay as inertia. updateScroll also places and times
 * the scroll bars, which draw paints with the shared scrollbarDrawable. Percent targets set by
 * setVerticalAlign, scrollToTop and scrollToBottom wait for the next arrange.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import d.a.listener.PacketListener;
import engine.core.action.input.PointerEvent;
import ui.layout.Alignment;
import ui.widget.Component;
import ui.widget.Container;

public class ScrollContainer extends Container {

	/**
	 * Shared by every instance, but each instance copies it on its first bar draw, so a later
	 * change reaches only instances that have not drawn a bar yet.
	 */
	public static Drawable scrollbarDrawable;

	private PacketListener listener = new ContentListener(this);

	private boolean verticalBarVisible = true,
			horizontalScrollEnabled = false,
			verticalScrollEnabled = true, verticalBarShown, horizontalBarShown;

	private Rect verticalBarBounds = new Rect(), horizontalBarBounds = new Rect();

	private Drawable scrollbarDrawableV;

	// 布局时要滚动到的百分比位置,应用后置为-1
	private byte horizontalAlignPercent, verticalAlignPercent;

	// 滚动条剩余的显示帧数
	private byte verticalFadeFrames, horizontalFadeFrames;

	/**
	 * scrollX and scrollY stay within [-max, 0]; flingDx/Dy gather drag deltas until the next
	 * updateScroll, and pendingDx/Dy hold the inertia speed.
	 */
	private int maxScrollX, maxScrollY, scrollX,
			scrollY, flingDx, flingDy, pendingDx, pendingDy,
			lastVerticalScrollY, lastHorizontalScrollX;

	public ScrollContainer() {
		super();
		setDragListener(listener);
		enableClipping();
		setArranger(Alignment.alignChild);
	}

	public static void setScrollbarDrawable(Drawable scrollbarDrawable) {
		ScrollContainer.scrollbarDrawable = scrollbarDrawable;
	}

	/**
	 * 按百分比(0-100)设置垂直滚动位置,下次布局时生效.
	 * 
	 * @param align
	 *            百分比
	 */
	public final void setVerticalAlign(byte align) {
		// Also sets the horizontal target to 0, so the next layout returns the horizontal scroll
		// to its start; layout is requested only when either target changes.
		if (this.horizontalAlignPercent != 0
				|| this.verticalAlignPercent != align) {
			this.horizontalAlignPercent = 0;
			this.verticalAlignPercent = align;
			requestLayout();
		}
	}

	@Override
	public void onPointerEvent(PointerEvent event) {
		// A new pointer event stops any inertia still running from the previous drag.
		if (pendingDx != 0 || pendingDy != 0) {
			pendingDx = 0;
			pendingDy = 0;
		}
		super.onPointerEvent(event);
	}

	public final void addItem(Component item) {
		addChild(item);
	}

	public final void add(Component item) {
		addItem(item);
	}

	public final void onPacket(Component item) {
		addItem(item);
	}

	/** Whether the scroll bars show while the content scrolls. */
	public final void setScrollBarVisible(boolean visible) {
		verticalBarVisible = visible;
	}

	public final void setScrollbarVisible(boolean visible) {
		setScrollBarVisible(visible);
	}

	/** Whether the scroll bar shows; the content scrolls either way. */
	public final void setScrollable(boolean enabled) {
		setScrollBarVisible(enabled);
	}

	public final void setScrollable() {
		setScrollable(true);
	}

	public final void removeAllItems() {
		removeAllChildren();
	}

	/** Places the items again, after items were added or changed. */
	public void refresh() {
		requestLayout();
	}

	public final void setHorizontal(boolean enabled) {
		setHorizontalScrollEnabled(enabled);
	}

	public final void setHorizontalScrollEnabled(boolean enabled) {
		this.horizontalScrollEnabled = enabled;
	}

	/**
	 * 滚动内容.
	 * 
	 * @return true已到边界,无法再滚动
	 */
	public final boolean scrollBy(int dx, int dy) {
		boolean end = false;
		// Offsets grow negative as content moves up or left: with maxScrollY 120, scrollY -50 and
		// dy -100, y is clamped from -150 to -120, so the applied dy becomes -70.
		int x = scrollX + dx, y = scrollY + dy;
		if (!horizontalScrollEnabled) {
			x = 0;
		} else if (x > 0) {
			x = 0;
		} else if (x < -maxScrollX) {
			x = -maxScrollX;
		}
		if (!verticalScrollEnabled) {
			y = 0;
		} else if (y > 0) {
			y = 0;
		} else if (y < -maxScrollY) {
			y = -maxScrollY;
		}
		dx = x - scrollX;
		dy = y - scrollY;
		// True when clamping leaves no movement; updateScroll uses this to stop inertia at an
		// edge.
		if (dx == 0 && dy == 0) {
			end = true;
		} else {
			// While layoutDirty is set, only the stored scroll changes, and arrange applies it to
			// the children after placing them.
			if (!layoutDirty) {
				Component[] children = getVisibleChildren();
				int i = 0, len = children.length;
				for (; i < len; i++) {
					Component child = children[i];
					child.offset(dx, dy);
				}
			}
			scrollX = x;
			scrollY = y;
		}
		return end;
	}

	@Override
	protected final void arrange() {
		if (arranger != null) {
			arranger.arrange(this);
		}
		Component[] children = getVisibleChildren();
		Rect contentBounds = getContentBounds();
		// Extent is measured in absolute coordinates, starting from the content bounds' right and
		// bottom edges.
		int width = contentBounds.right, height = contentBounds.bottom;
		for (int i = 0, len = children.length; i < len; i++) {
			Component child = children[i];
			Rect childBounds = child.getBounds();
			if (width < childBounds.right) {
				width = childBounds.right;
			}
			if (height < childBounds.bottom) {
				height = childBounds.bottom;
			}
		}
		// For example, content bottom 500 and a child reaching 800 give maxScrollY 300; content
		// that fits gives a negative value, clamped to 0 below.
		maxScrollY = height - contentBounds.bottom;
		maxScrollX = width - contentBounds.right;
		if (maxScrollX < 0) {
			maxScrollX = 0;
		}
		if (maxScrollY < 0) {
			maxScrollY = 0;
		}
		// A pending target replaces the current scroll: verticalAlignPercent 100 with maxScrollY
		// 300 gives scrollY -300. Both fields start at 0, so the first layout puts the scroll at
		// its start.
		if (horizontalAlignPercent >= 0) {
			scrollX = -maxScrollX * horizontalAlignPercent / 100;
			horizontalAlignPercent = -1;
		}
		if (verticalAlignPercent >= 0) {
			scrollY = -maxScrollY * verticalAlignPercent / 100;
			verticalAlignPercent = -1;
		}
		// Items removed since the last layout can leave the scroll past the content's end; it
		// comes back to that end.
		scrollX = Math.max(scrollX, -maxScrollX);
		scrollY = Math.max(scrollY, -maxScrollY);
		// Children are shifted by the whole stored scroll after the arranger has placed them.
		if (scrollX != 0 || scrollY != 0) {
			for (int i = 0, len = children.length; i < len; i++) {
				Component child = children[i];
				child.offset(scrollX, scrollY);
			}
		}
	}

	public final void addItemFirst(Component item) {
		addChildAt(0, item);
	}

	public final void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
		this.verticalScrollEnabled = verticalScrollEnabled;
	}

	public final void flingBy(int dx, int dy) {
		if (horizontalScrollEnabled) {
			flingDx += dx;
			// flingDx adds up every delta until updateScroll consumes it, while pendingDx keeps
			// only the latest one as the starting inertia speed.
			pendingDx = dx;
		}
		if (verticalScrollEnabled) {
			flingDy += dy;
			pendingDy = dy;
		}
	}

	public final void removeItem(Component item) {
		removeChild(item);
	}

	public final void resetScroll() {
		if (scrollX != 0 || scrollY != 0) {
			// Layout is requested so that arrange places the children again with no offset.
			scrollY = scrollX = 0;
			requestLayout();
		}
	}

	public final void scrollToBottom() {
		// arrange sets this field to -1 once applied, so a later call requests layout again.
		if (verticalAlignPercent != 100) {
			verticalAlignPercent = 100;
			requestLayout();
		}
	}

	public final void scrollToTop() {
		if (verticalAlignPercent != 0) {
			verticalAlignPercent = 0;
			requestLayout();
		}
	}

	@Override
	public final void updateScroll() {
		super.updateScroll();
		// Drag deltas gathered since the last update take precedence; inertia runs only on updates
		// with no new drag delta.
		if (flingDy == 0 && flingDx == 0) {
			// 惯性滚动,每帧速度递减1
			if (this.pendingDx != 0 || this.pendingDy != 0) {
				if (scrollBy(pendingDx, pendingDy)) {
					pendingDx = pendingDy = 0;
				} else {
					// Each update moves the speed 1 toward zero, and a speed of ±1 ends it:
					// pendingDy 3 scrolls 3, 2, then 1 pixels, 6 in all, before stopping.
					if (this.pendingDy < -1) {
						this.pendingDy++;
					} else if (this.pendingDy > 1) {
						this.pendingDy--;
					} else {
						this.pendingDy = 0;
					}
					if (this.pendingDx < -1) {
						this.pendingDx++;
					} else if (this.pendingDx > 1) {
						this.pendingDx--;
					} else {
						this.pendingDx = 0;
					}
				}
			}
		} else {
			// An edge reached by the drag also clears the inertia, so none runs afterwards.
			if (scrollBy(this.flingDx, this.flingDy)) {
				pendingDx = pendingDy = 0;
			}
			flingDx = flingDy = 0;
		}
		if (verticalScrollEnabled && verticalBarVisible) {
			// A positive maxScrollY also keeps the divisions below from dividing by zero.
			if (maxScrollY > 0) {
				if (lastVerticalScrollY != scrollY) {
					Rect rect = getBounds();
					verticalBarBounds.right = rect.right;
					verticalBarBounds.left = verticalBarBounds.right - 5;

					int length = rect.bottom - rect.top;
					// The bar gets the visible share of the length: length 400 and maxScrollY 600
					// give 160000/1000 = 160, and at scrollY -300 the offset is (400-160)*300/600
					// = 120.
					int barLength = length * length / (maxScrollY + length);
					int offset = (length - barLength) * Math.abs(scrollY)
							/ maxScrollY;
					verticalBarBounds.top = rect.top + offset;
					verticalBarBounds.bottom = verticalBarBounds.top + barLength;
					lastVerticalScrollY = scrollY;
					// Each movement restarts the countdown, so the bar stays shown for 15 updates
					// after the last movement, then hides.
					verticalFadeFrames = 15;
				}
				if (verticalFadeFrames > 0) {
					verticalFadeFrames--;
					verticalBarShown = true;
				} else {
					verticalBarShown = false;
				}
			} else {
				verticalBarShown = false;
			}
		}
		if (horizontalScrollEnabled && verticalBarVisible) {
			if (maxScrollX > 0) {
				if (lastHorizontalScrollX != scrollX) {
					Rect rect = this.getBounds();
					horizontalBarBounds.bottom = rect.bottom;
					horizontalBarBounds.top = horizontalBarBounds.bottom - 5;

					int length = rect.right - rect.left;
					int barLength = length * length / (maxScrollX + length);
					int offset = (length - barLength) * Math.abs(scrollX)
							/ maxScrollX;
					horizontalBarBounds.left = rect.left + offset;
					horizontalBarBounds.right = horizontalBarBounds.left
							+ barLength;
					lastHorizontalScrollX = scrollX;
					horizontalFadeFrames = 15;
				}
				if (horizontalFadeFrames > 0) {
					horizontalFadeFrames--;
					horizontalBarShown = true;
				} else {
					horizontalBarShown = false;
				}
			} else {
				horizontalBarShown = false;
			}
		}
	}

	/**
	 * 绘制图层及滚动条
	 * 
	 * @param canvas
	 *            可为null
	 */
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		// A null canvas skips the bars.
		if (verticalBarVisible && verticalBarShown && canvas != null) {
			// Copied from the shared drawable on first use; while none is set, no bar is drawn and
			// the copy is tried again on the next draw.
			if (scrollbarDrawableV == null) {
				scrollbarDrawableV = scrollbarDrawable;
			}
			if (scrollbarDrawableV != null) {
				// The clip is narrowed to the visible bounds while the bar is drawn, then the
				// previous clip is restored.
				canvas.save();
				canvas.clipRect(getVisibleBounds());
				scrollbarDrawableV.setBounds(verticalBarBounds);
				scrollbarDrawableV.draw(canvas);
				canvas.restore();
			}
		}
		if (verticalBarVisible && horizontalBarShown && canvas != null) {
			if (scrollbarDrawableV == null) {
				scrollbarDrawableV = scrollbarDrawable;
			}
			if (scrollbarDrawableV != null) {
				canvas.save();
				canvas.clipRect(getVisibleBounds());
				scrollbarDrawableV.setBounds(horizontalBarBounds);
				scrollbarDrawableV.draw(canvas);
				canvas.restore();
			}
		}
	}

}
