/*
 * A list of labelled rows in one of three modes chosen at construction. Mode 0 is a single choice
 * with on/off icons, and mode 1 a multiple choice with check icons. Mode 2 is a drop-down: a
 * footer label shows the choice and a separate ListHeader panel holds the rows. addItem builds
 * each row with the matching click handler (SingleSelectHandler, CheckToggleHandler or
 * ItemSelectHandler). Those handlers write back into items, selectedIndex and footerLabel and call
 * listener with a null action. The selection is read through getSelectedIndices and
 * getSelectedText.
 */
package app.widget;

import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;
import ui.layout.Arranger;
import ui.layout.Arrangers;
import ui.layout.Alignment;
import java.util.ArrayList;
import java.util.Iterator;

public final class SelectionList extends ItemContainer
{
    /**
     * 0, 1 or 2 as above; any other value makes addItem and getSelectedIndices return null.
     */
    private byte mode;
    /**
     * Shared icons read when rows are built and clicked. None is assigned in this class, so they
     * must be set beforehand, or rows get null overlays.
     */
    public static Overlay headerIcon;
    public static Overlay checkedIcon;
    public static Overlay uncheckedImage;
    public static Overlay onIcon;
    public static Overlay offIcon;
    public static Overlay rightIcon;
    public static Overlay footerIcon;
    /**
     * Index into items of the current single choice in modes 0 and 2; it is 0 even before any row
     * exists.
     */
    byte selectedIndex;
    PacketListener listener;
    /**
     * Holds every row in add order, including mode 2 rows, which live in headerLayout rather than
     * in this container.
     */
    ArrayList items;
    Label footerLabel;
    ListHeader headerLayout;
    
    /**
     * In mode 2 the arranger argument is ignored and a column arranger is used. Other modes use
     * the argument, or Alignment.ALIGN_CHILDREN when it is null.
     */
    public SelectionList(final byte mode, final Arranger arranger) {
        this.items = new ArrayList();
        this.mode = mode;
        if (mode == 2) {
            this.setArranger(Arrangers.COLUMN);
            // This is always null during construction, so mode 2 always gets its panel here.
            if (this.headerLayout == null) {
                this.headerLayout = new ListHeader(this, this);
            }
        }
        else if (arranger == null) {
            this.setArranger(Alignment.ALIGN_CHILDREN);
        }
        else {
            this.setArranger(arranger);
        }
        this.setSpacing(10);
    }
    
    public final ItemContainer addItem(final String text, final int color) {
        ItemContainer itemContainer = null;
        switch (this.mode) {
            case 0: {
                itemContainer = new ItemContainer();
                itemContainer.setArranger(Arrangers.ROW);
                itemContainer.setOnPacketListener(new SingleSelectHandler(this, itemContainer));
                final Component component = new Component();
                component.setSize(30, 30);
                component.setOverlay(SelectionList.offIcon);
                component.setVerticalAlign(VerticalAlign.Center);
                itemContainer.add(component);
                final Label label = new Label(text, color, 18);
                label.setSingleLine();
                label.setBold();
                label.setTextColor(-16777216);
                label.setVerticalAlign(VerticalAlign.Center);
                label.setPadding(10, 0, 0, 0);
                itemContainer.add(label);
                final int measuredHeight = label.getMeasuredHeight();
                // Rows are at least 34 high: a label 24 high gives 34, one 40 high gives 40.
                if (measuredHeight < 34) {
                    itemContainer.setHeight(34);
                }
                else {
                    itemContainer.setHeight(measuredHeight);
                }
                // The row is as wide as the label's measured width plus 42.
                itemContainer.setWidth(label.getMeasuredWidth() + 42);
                this.items.add(itemContainer);
                this.add(itemContainer);
                break;
            }
            // Same as mode 0, but with a 32 by 32 unchecked icon and a toggle handler; the label
            // keeps its default vertical alignment.
            case 1: {
                itemContainer = new ItemContainer();
                itemContainer.setArranger(Arrangers.ROW);
                itemContainer.setOnPacketListener(new CheckToggleHandler(this, itemContainer));
                final Component component = new Component();
                component.setSize(32, 32);
                component.setOverlay(SelectionList.uncheckedImage);
                component.setVerticalAlign(VerticalAlign.Center);
                itemContainer.add(component);
                final Label label = new Label(text, color, 18);
                label.setSingleLine();
                label.setBold();
                label.setTextColor(-16777216);
                label.setPadding(10, 0, 0, 0);
                itemContainer.add(label);
                final int measuredHeight = label.getMeasuredHeight();
                if (measuredHeight < 34) {
                    itemContainer.setHeight(34);
                }
                else {
                    itemContainer.setHeight(measuredHeight);
                }
                itemContainer.setWidth(label.getMeasuredWidth() + 42);
                this.items.add(itemContainer);
                this.add(itemContainer);
                break;
            }
            case 2: {
                // The right button and footer label are built once, on the first item, and are
                // added to this list rather than to the panel.
                if (this.footerLabel == null) {
                    final Component rightButton = new Component();
                    rightButton.setSize(46, 46);
                    rightButton.setOverlay(SelectionList.rightIcon);
                    rightButton.setHorizontalAlign(HorizontalAlign.Right);
                    this.add(rightButton);
                    // The handler's target is this list, so the panel is placed against the list's
                    // bounds.
                    rightButton.setOnPacketListener(new FooterClickHandler(this, this));
                    (this.footerLabel = new Label()).fillWidth();
                    this.footerLabel.setBold();
                    this.footerLabel.setTextColor(-16777216);
                    this.footerLabel.setTextSize(18);
                    this.footerLabel.setHeight(46);
                    this.footerLabel.setOverlay(SelectionList.footerIcon);
                    this.footerLabel.setTextVerticalAlign(VerticalAlign.Center);
                    this.add(this.footerLabel);
                }
                itemContainer = new ItemContainer();
                // Panel rows are indented by 15 and are the label's height plus 6 tall.
                itemContainer.setFillParent();
                itemContainer.setMargins(15, 0, 0, 0);
                final Label itemLabel = new Label(text, color, 18);
                itemLabel.setBold();
                itemLabel.setTextColor(-16777216);
                itemLabel.setFillParent();
                itemLabel.setCentered();
                itemLabel.setVerticalAlign(VerticalAlign.Center);
                itemContainer.setHeight(itemLabel.getMeasuredHeight() + 6);
                itemContainer.add(itemLabel);
                itemContainer.setOnPacketListener(new ItemSelectHandler(this, itemContainer));
                this.items.add(itemContainer);
                // Rows go into the panel only; the list itself shows just the button and the
                // footer.
                this.headerLayout.addItem(itemContainer);
                break;
            }
        }
        // Null when the mode is not 0, 1 or 2.
        return itemContainer;
    }
    
    /**
     * The text of the first selected item, "" when none is.
     */
    public final String getSelectedText() {
        // Mode 1 with nothing checked gives null. Modes 0 and 2 report index 0 even when no row
        // exists, which the size check turns into an empty string.
        final byte[] selected = this.getSelectedIndices();
        if (selected == null || selected[0] >= this.items.size()) {
            return "";
        }
        final ItemContainer item = (ItemContainer)this.items.get(selected[0]);
        // The label is child 0 in mode 2 rows, and child 1, after the icon, in the other modes.
        return ((Label)item.getChild(this.mode == 2 ? 0 : 1)).getText();
    }
    
    /**
     * The handlers call this listener with a null action after each user change; refreshSelection
     * and clearSelection do not call it.
     */
    public final void setListener(final PacketListener listener) {
        this.listener = listener;
    }
    
    public final void refreshSelection() {
        // An empty list throws before any mode is checked.
        if (this.items.size() - 1 < 0) {
            throw new ArrayIndexOutOfBoundsException("下标越界");
        }
        switch (this.mode) {
            case 0: {
                final ItemContainer previous;
                // Turns the old choice's icon off before marking row 0 on, so the old choice does
                // not stay lit.
                if ((previous = (ItemContainer)this.items.get(this.selectedIndex)) != null) {
                    ((Component)previous.getChildren().get(0)).setOverlay(SelectionList.offIcon);
                }
                ((Component)((ItemContainer)this.items.get(0)).getChildren().get(0)).setOverlay(SelectionList.onIcon);
                this.selectedIndex = 0;
                break;
            }
            case 1: {
                throw new IllegalArgumentException("多选类型不能使用");
            }
            case 2: {
                // The footer shows row 0's text with the same two-space indent a click produces.
                final Label first = (Label)((ItemContainer)this.items.get(0)).getChildren().get(0);
                this.footerLabel.setText("  " + first.getText());
                this.selectedIndex = 0;
                break;
            }
            default: {}
        }
    }
    
    public final void clearSelection() {
        // Only mode 1 is allowed, and the loop relies on every row's listener being the
        // CheckToggleHandler that addItem set.
        if (this.mode != 1) {
            throw new IllegalArgumentException("非多选类型不能使用");
        }
        for (byte b = 0; b < this.items.size(); ++b) {
            final ItemContainer item;
            ((CheckToggleHandler)(item = (ItemContainer)this.items.get(b)).getPacketListener()).checked = false;
            ((Component)item.getChildren().get(0)).setOverlay(SelectionList.uncheckedImage);
        }
    }
    
    public final byte[] getSelectedIndices() {
        switch (this.mode) {
            case 0: {
                return new byte[] { this.selectedIndex };
            }
            case 1: {
                // Works in two passes: it counts checked rows to size the array, then fills the
                // array in ascending order. With rows 1 and 3 of four checked, the count is 2 and
                // the result is {1, 3}.
                int checkedCount = 0;
                final Iterator iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    if (((CheckToggleHandler)((ItemContainer)iterator.next()).getPacketListener()).checked) {
                        ++checkedCount;
                    }
                }
                if (checkedCount > 0) {
                    final byte[] indices = new byte[checkedCount];
                    int next = 0;
                    for (byte b = 0; b < this.items.size(); ++b) {
                        if (((CheckToggleHandler)((ItemContainer)this.items.get(b)).getPacketListener()).checked) {
                            indices[next++] = b;
                        }
                    }
                    return indices;
                }
                // With no row checked, this falls through to null rather than returning an empty
                // array.
                break;
            }
            case 2: {
                return new byte[] { this.selectedIndex };
            }
        }
        return null;
    }
}
