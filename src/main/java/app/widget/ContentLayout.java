/*
 * Frames a centre container with up to three optional widgets chosen by flag bits: a full-width
 * top bar, a bottom bar and a right-hand widget in the upper-right corner. The constructor builds
 * only the widgets whose bits are set, and always builds the centre. arrange() places the right
 * widget, then lets the top and bottom bars narrow the band left for the centre, and aligns any
 * other child inside the centre. The title, title colour, top background and right overlay setters
 * use their widget without a null check, so the matching flag must have been given.
 */
package app.widget;

import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.text.TextOverlay;
import ui.widget.Component;
import ui.layout.Alignment;
import ui.layout.Arranger;

/**
 * Layout with optional top, right and bottom widgets around an always-present center. Flag bits: 1
 * top, 2 right, 4 bottom; flags = 5 gives top and bottom.
 */
public class ContentLayout extends DeferredView
{
    /**
     * Each optional widget stays null unless its flag bit was given; only the centre is always
     * built.
     */
    private Component topWidget;
    private Component rightWidget;
    private Component bottomWidget;
    private ItemContainer centerWidget;
    
    /**
     * Children are added in the order top, bottom, centre, right; flags 7 build all four, flags 0
     * only the centre.
     */
    public ContentLayout(final int flags) {
        super(Priority.low, null);
        this.topWidget = null;
        this.rightWidget = null;
        this.bottomWidget = null;
        this.centerWidget = null;
        if ((flags & 0x1) != 0x0) {
            (this.topWidget = new Component()).setSpacing(2);
            this.topWidget.setFillParent();
            this.addChild(this.topWidget);
            // The top bar starts 25 high; setTopWidgetHeight can change it later.
            this.setTopWidgetHeight(25);
        }
        if ((flags & 0x4) != 0x0) {
            (this.bottomWidget = new Component()).setSpacing(2);
            this.bottomWidget.setFillParent();
            this.bottomWidget.setVerticalAlign(VerticalAlign.Bottom);
            this.addChild(this.bottomWidget);
            // Gives the bottom bar its fixed height of 25.
            this.resizeBottomWidget();
        }
        (this.centerWidget = new ItemContainer()).setFillParent();
        this.centerWidget.setSpacing(4);
        this.addChild(this.centerWidget);
        if ((flags & 0x2) != 0x0) {
            (this.rightWidget = new Component()).setOnPacketListener(this.selfDismissListener);
            this.rightWidget.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
            this.addChild(this.rightWidget);
        }
    }
    
    public final void setCenterPadding(final int left, final int top, final int right, final int bottom) {
        this.centerWidget.setMargins(left, top, right, bottom);
    }
    
    public final void addContent(final Component component) {
        this.centerWidget.add(component);
    }
    
    /** Adds the component to the centre. */
    @Override
    public void setContent(final Component component) {
        this.addContent(component);
    }
    
    public void setTitle(final String s) {
        this.setTopTitle(s);
    }
    
    public final void setCaption(final String s) {
        this.setTopTitle(s);
    }
    
    /** The centre, which holds the content. */
    public final ItemContainer getContent() {
        return this.centerWidget;
    }
    
    /**
     * Alias of getRightWidget, as is getTargetView; both return null when flag 2 was not set.
     */
    public final Component getCloseButton() {
        return this.getRightWidget();
    }
    
    public final Component getTargetView() {
        return this.getRightWidget();
    }
    
    public final void setCenterArranger(final Arranger arranger) {
        this.centerWidget.setArranger(arranger);
    }
    
    public final void setTopWidgetHeight(final int height) {
        // Does nothing when there is no top bar, unlike setTopTitle, which needs one.
        if (this.topWidget != null) {
            this.topWidget.setHeight(height);
        }
    }
    
    public final void setRightOverlay(final Overlay overlay) {
        this.rightWidget.setOverlay(overlay);
    }
    
    public final void setTopTitle(final String s) {
        // The first call creates a vertically centred text overlay of size 20 and installs it with
        // setContent. Once getOverlay() is non-null, later calls cast that overlay to TextOverlay
        // and only replace its text, so a different overlay type there throws ClassCastException.
        if (this.topWidget.getOverlay() == null) {
            final TextOverlay overlay = new TextOverlay(s);
            overlay.setVAlign(VerticalAlign.Center);
            overlay.setTextSize(20);
            this.topWidget.setContent(overlay);
        }
        else {
            ((TextOverlay)this.topWidget.getOverlay()).setText(s);
        }
    }
    
    public final void setCenterSpacing(final int spacing) {
        this.centerWidget.setSpacing(spacing);
    }
    
    public final void setTopWidgetContent(final Overlay overlay) {
        // Sets the top bar's background, not its overlay.
        this.topWidget.setBackground(overlay);
    }
    
    public final void setCenterOverlay(final Overlay overlay) {
        this.centerWidget.setOverlay(overlay);
    }
    
    public final void resizeBottomWidget() {
        // Resets the bottom bar to the fixed height of 25; without a bottom bar it does nothing.
        if (this.bottomWidget != null) {
            this.bottomWidget.setHeight(25);
        }
    }
    
    public final Component getRightWidget() {
        return this.rightWidget;
    }
    
    @Override
    protected final void arrange() {
        final Rect bounds = this.getBounds();
        // The centre starts as the full bounds and is narrowed only by the top and bottom bars.
        // The right widget takes no space from it and sits over the top-right corner.
        int centerTop = bounds.top;
        int centerBottom = bounds.bottom;
        Rect rect;
        if (this.rightWidget != null) {
            // Pinned to the right and top edges by its margins, and sized by its measured width
            // and height.
            final int right = bounds.right - (rect = this.rightWidget.getInsets().margins).right;
            final int top = rect.top + bounds.top;
            final int left = right - this.rightWidget.getMeasuredWidth();
            final int bottom = top + this.rightWidget.getMeasuredHeight();
            this.rightWidget.setBounds(left, top, right, bottom);
        }
        if (this.topWidget != null) {
            final int left = bounds.left + (rect = this.topWidget.getInsets().margins).left;
            final int top = bounds.top + rect.top;
            final int right = bounds.right - rect.right;
            final int bottom = top + this.topWidget.getMeasuredHeight();
            this.topWidget.setBounds(left, top, right, bottom);
            // The centre begins below the top bar's bottom margin. Example: bounds top 0, zero
            // margins and measured height 25 give a bar from 0 to 25 and centerTop 25.
            centerTop = bottom + rect.bottom;
        }
        if (this.bottomWidget != null) {
            final int left = bounds.left + (rect = this.bottomWidget.getInsets().margins).left;
            final int bottom = bounds.bottom - rect.bottom;
            final int right = bounds.right - rect.right;
            final int top = bottom - this.bottomWidget.getMeasuredHeight();
            this.bottomWidget.setBounds(left, top, right, bottom);
            // The centre ends above the bottom bar's top margin. With bounds bottom 800, zero
            // margins and height 25, the bar spans 775 to 800 and centerBottom is 775.
            centerBottom = top - rect.top;
        }
        if (this.centerWidget != null) {
            final int left = bounds.left + (rect = this.centerWidget.getInsets().margins).left;
            final int right = bounds.right - rect.right;
            // Only the centre's left and right margins apply here; its vertical extent is exactly
            // the band left between the bars.
            this.centerWidget.setBounds(left, centerTop, right, centerBottom);
            final int top = rect.top;
        }
        // Children added beside the four widgets sit in the center's area, placed by their
        // alignment.
        for (final Object child : this.getChildren()) {
            if (child != this.topWidget && child != this.rightWidget && child != this.bottomWidget
                    && child != this.centerWidget) {
                Alignment.alignChild(this.centerWidget, (Component) child);
            }
        }
    }
    
    public final void setTopTitleColor() {
        // Needs a top bar. If none exists, it first creates an empty text overlay styled like the
        // one setTopTitle makes, so the colour can be set before any title text.
        if (this.topWidget.getOverlay() == null) {
            final TextOverlay overlay = new TextOverlay();
            overlay.setVAlign(VerticalAlign.Center);
            overlay.setTextSize(20);
            this.topWidget.setContent(overlay);
        }
        ((TextOverlay)this.topWidget.getOverlay()).setColor(-10813579);
    }
}
