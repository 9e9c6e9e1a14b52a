package ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.HashMap;

import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import d.a.listener.PacketListener;
import engine.action.event.Event;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import engine.widget.base.ComponentHandler;
import ui.layout.LayoutParams;

/**
 * A widget: a frame with a background and a content overlay, sized by its layout values and
 * placed by its parent's arranger, that takes pointer events and hands them to its listeners.
 * <p>
 * Size, on each axis: a fixed size in pixels if set, else a percent of the parent's content less
 * this frame's padding, else (when wrapping) the content overlay's size plus the margins, else
 * the current bounds.
 */
public class Component extends Frame {

    /** Read by Container: hidden children are left out of its snapshot. */
    boolean visible = true;
    boolean clipDirty = true;
    boolean hasFocus;
    protected Container parent;
    /** The content, drawn over the background. */
    protected Overlay overlay;
    /** Fixed size in pixels, 0 when unset. */
    protected int fixedWidth, fixedHeight;
    private Overlay background;
    /** The body, drawn over the background and under the content. */
    private Overlay frame;
    private ComponentHandler decorator;
    private PacketListener clickListener, longClickListener, pressListener, releaseListener,
            dragListener;
    /** Drop listeners by drop kind. */
    private HashMap actions;
    private boolean enabled = true, clickable, focusable, activated, selected;

    public Component() {
    }

    public Component(Overlay background, Overlay content) {
        this.background = background;
        this.overlay = content;
    }

    /** Hook run at the end of a subclass's construction; does nothing here. */
    public void initialize() {
    }

    public final void initDefaults() {
        initialize();
    }

    public final void init() {
        initialize();
    }

    public final void initLayout() {
        initialize();
    }

    public final void prepareLayout() {
        initialize();
    }

    // ---------------------------------------------------------------- tree

    public final Container getParent() {
        return parent;
    }

    final void setParent(Container parent) {
        this.parent = parent;
    }

    /** The nearest detached ancestor, which holds the focus of its subtree. */
    public final Container getOwner() {
        Container current = parent;
        while (current != null && !current.isDetached())
            current = current.parent;
        return current;
    }

    /** Where a drag that this component does not take goes next. */
    public final Component getNext() {
        return parent;
    }

    /** Called by the parent after removing this component: it gives up its owner's focus. */
    public void onRemoved() {
        Container owner = getOwner();
        if (owner != null && owner.getFocused() == this)
            owner.setFocused(null);
        parent = null;
    }

    // ---------------------------------------------------------------- layout

    /** A layout value changed: the parent arranges its children again on its next draw. */
    @Override
    public void markDirty() {
        if (parent != null)
            parent.requestLayout();
    }

    public void requestLayout() {
        markDirty();
    }

    public final void invalidate() {
        markDirty();
    }

    public final void updateLayout() {
        markDirty();
    }

    public void setBounds(int l, int t, int r, int b) {
        bounds.set(l, t, r, b);
        clipDirty = true;
        updateBounds();
    }

    public final void offset(int dx, int dy) {
        setBounds(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);
    }

    public final Rect getRect() {
        return getBounds();
    }

    public final Rect getScreenBounds() {
        return getBounds();
    }

    public final Rect getVisibleBounds() {
        return getContentBounds();
    }

    public final void setClipped() {
        enableClipping();
    }

    public int getContentWidth() {
        if (fixedWidth != 0)
            return fixedWidth;
        if (params.marginX > 0 && parent != null)
            return (parent.contentBounds.width() - params.padding.left - params.padding.right)
                    * params.marginX / 100;
        if (params.widthChanged)
            return (overlay != null ? overlay.getWidth2() : 0) + params.margins.left
                    + params.margins.right;
        return bounds.width();
    }

    public int getContentHeight() {
        if (fixedHeight != 0)
            return fixedHeight;
        if (params.marginY > 0 && parent != null)
            return (parent.contentBounds.height() - params.padding.top - params.padding.bottom)
                    * params.marginY / 100;
        if (params.heightChanged)
            return (overlay != null ? overlay.getHeight2() : 0) + params.margins.top
                    + params.margins.bottom;
        return bounds.height();
    }

    public int getPreferredHeight() {
        return getContentHeight();
    }

    public int measureHeight() {
        return getPreferredHeight();
    }

    /** The width the parent's arranger gives this component. */
    public final int getWidth() {
        return getContentWidth();
    }

    public final int getHeight() {
        return measureHeight();
    }

    public final int getMeasuredWidth() {
        return getWidth();
    }

    public final int getMeasuredHeight() {
        return getHeight();
    }

    public final int getKind() {
        return getWidth();
    }

    public final void setWidth(int width) {
        if (fixedWidth != width) {
            fixedWidth = width;
            markDirty();
        }
    }

    public final void setFixedWidth(int width) {
        setWidth(width);
    }

    public final void setMaxWidth(int width) {
        setWidth(width);
    }

    public final void setHeight(int height) {
        if (fixedHeight != height) {
            fixedHeight = height;
            markDirty();
        }
    }

    public final void setFillMask(int height) {
        setHeight(height);
    }

    public final void setFixedHeight(int height) {
        setHeight(height);
    }

    public final void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public final void setFixedSize(int width, int height) {
        setSize(width, height);
    }

    public final void setPixelSize(int width, int height) {
        setSize(width, height);
    }

    public final void setPreferredSize(int width, int height) {
        setSize(width, height);
    }

    // Sizes in percent of the parent's content: Frame's marginX and marginY.

    public final void setSizePercent(int width, int height) {
        setMarginXY(width, height);
    }

    public final void setPercentSize(int width, int height) {
        setMarginXY(width, height);
    }

    public final void setRelativeSize(int width, int height) {
        setMarginXY(width, height);
    }

    public final void setMinSize(int width, int height) {
        setMarginXY(width, height);
    }

    public final void setWidthPercent(int width) {
        setMarginX(width);
    }

    public final void setMinWidth(int width) {
        setMarginX(width);
    }

    public final void setPercentWidth(int width) {
        setMarginX(width);
    }

    public final void setWeight(int width) {
        setMarginX(width);
    }

    public final void setHeightPercent(int height) {
        setMarginY(height);
    }

    public final void setMinHeight(int height) {
        setMarginY(height);
    }

    public final void setPercentHeight(int height) {
        setMarginY(height);
    }

    public final void setRelativeHeight(int height) {
        setMarginY(height);
    }

    public final void fillParent() {
        fillBoth();
    }

    public final void setFillParent() {
        fillBoth();
    }

    public final void matchParent() {
        fillBoth();
    }

    public final void setFullSize() {
        fillBoth();
    }

    public final void enableLayout() {
        fillBoth();
    }

    public final void setup() {
        fillBoth();
    }

    public final void setFillWidth() {
        fillWidth();
    }

    public final void matchParentWidth() {
        fillWidth();
    }

    public final void matchWidth() {
        fillWidth();
    }

    public final void fillRemaining() {
        fillWidth();
    }

    public final void expandWidth() {
        fillWidth();
    }

    public final void setWrapped() {
        fillWidth();
    }

    public final void setRowLayout() {
        fillWidth();
    }

    public final void matchHeight() {
        fillHeight();
    }

    // Size that follows the content: Frame's markWidthChanged and markHeightChanged.

    public final void setAutoSize() {
        markAllChanged();
    }

    public final void wrapContent() {
        markAllChanged();
    }

    public final void fitText() {
        markAllChanged();
    }

    public final void autoSize() {
        markAllChanged();
    }

    public final void fitToText() {
        markAllChanged();
    }

    public final void wrapSize() {
        markAllChanged();
    }

    public final void setWrapContent() {
        markAllChanged();
    }

    public final void pack() {
        markAllChanged();
    }

    public final void setWrap() {
        markAllChanged();
    }

    public final void wrapWidth() {
        markWidthChanged();
    }

    public final void wrapHeight() {
        markHeightChanged();
    }

    public final void enableWrap() {
        markHeightChanged();
    }

    public final void setWordWrap() {
        markHeightChanged();
    }

    public final void autoHeight() {
        markHeightChanged();
    }

    public final void fitHeight() {
        markHeightChanged();
    }

    public final void wrapContentHeight() {
        markHeightChanged();
    }

    public final void centerContent() {
        markHeightChanged();
    }

    // Margins (the content inset) and padding (the space the parent keeps around this frame).

    public final void setMargin(int l, int t, int r, int b) {
        setMargins(l, t, r, b);
    }

    public final void setInsets(int l, int t, int r, int b) {
        setMargins(l, t, r, b);
    }

    public final LayoutParams getInsets() {
        return getLayoutParams();
    }

    public final void setMargin(int x, int y) {
        setMarginsXY(x, y);
    }

    public final void setInsets(int x, int y) {
        setMarginsXY(x, y);
    }

    public final void setHorizontalMargins(int x, int y) {
        setMarginsXY(x, y);
    }

    public final void setSideMargins(int x, int y) {
        setMarginsXY(x, y);
    }

    public final void setHorizontalPadding(int x, int y) {
        setMarginsXY(x, y);
    }

    public final void setSpacing(int x, int y) {
        setMarginsXY(x, y);
    }

    public final void setSpacing(int m) {
        setMarginsAll(m);
    }

    public final void setInset(int m) {
        setMarginsAll(m);
    }

    public final void setMargin(int m) {
        setMarginsAll(m);
    }

    public final void setGap(int m) {
        setMarginsAll(m);
    }

    public final void setItemSpacing(int m) {
        setMarginsAll(m);
    }

    /** Keeps the content inside a frame drawn this wide. */
    public final void setBorderWidth(int m) {
        setMarginsAll(m);
    }

    public final void setPadding(int x, int y) {
        setPaddingXY(x, y);
    }

    public final void setPadding(int p) {
        setPaddingAll(p);
    }

    /** Moves this frame right and down from where its parent's arranger puts it. */
    public final void setOffset(int x, int y) {
        setPadding(x, y, 0, 0);
    }

    public final void setPosition(int x, int y) {
        setOffset(x, y);
    }

    /** Places this component inside its parent, whatever a subclass makes of setHorizontalAlign. */
    public final void setAlign(HorizontalAlign h, VerticalAlign v) {
        setHAlign(h);
        setVAlign(v);
    }

    public final void setAlignment(HorizontalAlign h, VerticalAlign v) {
        setAlign(h, v);
    }

    public final void setAnchor(HorizontalAlign h, VerticalAlign v) {
        setAlign(h, v);
    }

    public final void setHAlign(HorizontalAlign align) {
        super.setHorizontalAlign(align);
    }

    public final void setLayoutHAlign(HorizontalAlign align) {
        setHAlign(align);
    }

    public final void setLayoutAlign(HorizontalAlign align) {
        setHAlign(align);
    }

    public final void setHorizontalAnchor(HorizontalAlign align) {
        setHAlign(align);
    }

    public final void setAlignH(HorizontalAlign align) {
        setHAlign(align);
    }

    public final void setAlign(HorizontalAlign align) {
        setHAlign(align);
    }

    public final void setHorizontalPosition(HorizontalAlign align) {
        setHAlign(align);
    }

    public final void setVAlign(VerticalAlign align) {
        super.setVerticalAlign(align);
    }

    public final void setLayoutVAlign(VerticalAlign align) {
        setVAlign(align);
    }

    public final void setLayoutAlign(VerticalAlign align) {
        setVAlign(align);
    }

    public final void setAlign(VerticalAlign align) {
        setVAlign(align);
    }

    // ---------------------------------------------------------------- visibility

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (parent != null) {
                parent.markChildrenChanged();
                parent.requestLayout();
            }
        }
    }

    public final void setShown(boolean visible) {
        setVisible(visible);
    }

    public final boolean isVisible() {
        return visible;
    }

    /** On screen now: this and each container above it visible, up to one of the layers. */
    public final boolean isShown() {
        return visible && (parent != null ? parent.isShown() : this instanceof app.widget.EffectManager);
    }

    // ---------------------------------------------------------------- drawing

    /** Ticks, then draws the background and the content; with no canvas it only ticks. */
    protected void draw(Canvas canvas) {
        update();
        if (canvas != null)
            drawSelf(canvas);
    }

    protected void drawSelf(Canvas canvas) {
        if (background != null)
            background.draw(canvas, this);
        if (frame != null)
            frame.draw(canvas, this);
        onDraw(canvas);
    }

    protected void onDraw(Canvas canvas) {
        if (overlay != null)
            overlay.draw(canvas, this);
    }

    /** Called once a frame before drawing; ticks the background and the content overlay. */
    public void update() {
        if (background != null)
            background.reset();
        if (overlay != null)
            overlay.reset();
        updateScroll();
        onUpdate();
    }

    public void updateScroll() {
    }

    public void onUpdate() {
    }

    public void start() {
        clipDirty = true;
    }

    public final void setBackground(Overlay background) {
        this.background = background;
    }

    public final Overlay getBackground() {
        return background;
    }

    public final void setImage(Overlay background) {
        setBackground(background);
    }

    public final void setBorder(Overlay background) {
        setBackground(background);
    }

    public final void setDrawable(Overlay background) {
        setBackground(background);
    }

    public final void setFrame(Overlay frame) {
        this.frame = frame;
    }

    public final void setBackgroundImage(Overlay background) {
        setBackground(background);
    }

    public final void setDecoration(Overlay background) {
        setBackground(background);
    }

    /** No background. */
    public final void setTransparent() {
        setBackground(null);
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
        if (params.isWrapping())
            markDirty();
    }

    public void setContent(Overlay overlay) {
        setOverlay(overlay);
    }

    public final Overlay getOverlay() {
        return overlay;
    }

    public final void setForeground(Overlay overlay) {
        setOverlay(overlay);
    }

    public final void setRenderer(Overlay overlay) {
        setOverlay(overlay);
    }

    public final void setIcon(Overlay overlay) {
        setOverlay(overlay);
    }

    public final void setTag(Overlay overlay) {
        setOverlay(overlay);
    }

    public final Overlay getRenderer() {
        return getOverlay();
    }

    public final Overlay getTag() {
        return getOverlay();
    }

    public final Overlay getForeground() {
        return getOverlay();
    }

    public final Overlay getView() {
        return getOverlay();
    }

    /** The guide mark: drawn above the siblings by the parent, told of taps and releases. */
    public final void setGuideMark(ComponentHandler decorator) {
        this.decorator = decorator;
    }

    public final void setMark(ComponentHandler decorator) {
        setGuideMark(decorator);
    }

    public final void setTarget(ComponentHandler decorator) {
        setGuideMark(decorator);
    }

    public final void setSelection(ComponentHandler decorator) {
        setGuideMark(decorator);
    }

    public final ComponentHandler getDecorator() {
        return decorator;
    }

    public final ComponentHandler getHandler() {
        return getDecorator();
    }

    // ---------------------------------------------------------------- state

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A clickable component takes a pointer down on it even without listeners. */
    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final void enableTouch() {
        setClickable(true);
    }

    public final void setInteractive() {
        setClickable(true);
    }

    /** A tap on a focusable component gives it the focus of its owner. */
    public final void setFocusable() {
        focusable = true;
    }

    public final void setSelectable() {
        setFocusable();
    }

    public final void enableSelection() {
        setFocusable();
    }

    public final void makeSelectable() {
        setFocusable();
    }

    public final boolean isFocused() {
        return hasFocus;
    }

    /** Marks this component chosen among its siblings, as a tab button is. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Chosen, or holding its owner's focus. */
    public boolean isSelected() {
        return selected || isFocused();
    }

    public boolean isActive() {
        return isFocused();
    }

    public final void requestFocus() {
        Container owner = getOwner();
        if (owner != null)
            owner.setFocused(this);
    }

    public void select() {
        requestFocus();
    }

    public void onFocusGained() {
        hasFocus = true;
    }

    public void onFocusLost() {
        hasFocus = false;
    }

    /** Set while the pointer that went down on this component is held. */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public final boolean isPressed() {
        return activated;
    }

    public final boolean isHovered() {
        return isPressed();
    }

    // ---------------------------------------------------------------- listeners

    /** Gets the tap (the PointerEvent); null removes it. */
    public final void setClickListener(PacketListener listener) {
        clickListener = listener;
    }

    /** Subclasses with a listener of their own keep this name for it. */
    public void setListener(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setOnClick(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setOnClickListener(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setEventListener(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setOnPress(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setTouchListener(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setAction(PacketListener listener) {
        setClickListener(listener);
    }

    public final void setOnPacketListener(PacketListener listener) {
        setClickListener(listener);
    }

    public final PacketListener getPacketListener() {
        return clickListener;
    }

    public final void setLongClickListener(PacketListener listener) {
        longClickListener = listener;
    }

    public final void setOnLongClick(PacketListener listener) {
        setLongClickListener(listener);
    }

    public final void setPressListener(PacketListener listener) {
        pressListener = listener;
    }

    public final void setReleaseListener(PacketListener listener) {
        releaseListener = listener;
    }

    public final void setDragListener(PacketListener listener) {
        dragListener = listener;
    }

    /** Registers the listener for components of this kind dropped on this one. */
    public final void setAction(short kind, PacketListener listener) {
        if (actions == null)
            actions = new HashMap();
        actions.put(Short.valueOf(kind), listener);
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * An action sent down the layers: a drop goes to the listener of its kind when it lands on
     * this component, any other action to the listener registered under its key.
     */
    public void onPacket(Action e) {
        if (e instanceof Event) {
            PointerEvent p = ((Event) e).pointer;
            if (actions != null && (p == null || bounds.contains(p.x, p.y))) {
                PacketListener listener = (PacketListener) actions.get(Short.valueOf(e.code));
                if (listener != null)
                    listener.onPacket(e);
            }
        } else
            super.dispatchEvent(e);
    }

    private boolean isTouchable() {
        return clickable || focusable || clickListener != null || longClickListener != null
                || pressListener != null || releaseListener != null || dragListener != null;
    }

    /**
     * A pointer down: taken if it lands on this shown, enabled and touchable component; a disabled
     * one with a drag listener takes it too, so it still drags (the layers tap only enabled ones).
     */
    public void onPacket(PointerEvent e) {
        if (visible && (enabled || dragListener != null) && isTouchable() && bounds.contains(e.x, e.y))
            onPointerEvent(e);
    }

    /** Makes this component the target of the pointer down. */
    public void onPointerEvent(PointerEvent e) {
        e.target = this;
        e.consume();
        if (pressListener != null)
            pressListener.onPacket(e);
    }

    /** A drag of the pointer that went down on this component or one of its children. */
    public void handlePointer(PointerEvent e) {
        if (dragListener != null) {
            dragListener.onPacket(e);
            e.consume();
        }
    }

    /** The pointer is lifted. */
    public void release(PointerEvent e) {
        if (releaseListener != null)
            releaseListener.onPacket(e);
        if (decorator != null)
            decorator.onRelease(this);
    }

    /** A tap: focus, then the click listener and the guide mark. */
    public void handleRelease(PointerEvent e) {
        if (focusable)
            requestFocus();
        if (clickListener != null)
            clickListener.onPacket(e);
        if (decorator != null)
            decorator.onClick(this);
    }

    /** A long press. */
    public void handleTouch(PointerEvent e) {
        if (longClickListener != null)
            longClickListener.onPacket(e);
    }
}
