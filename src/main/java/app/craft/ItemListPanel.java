/*
 * Builds a 125-wide column with a 35-high title bar over a padded wrapper that holds a ScrollList
 * of ItemCell entries. A selection in the list runs ItemListClickListener, which reads the
 * package-private list and callback fields and reports the chosen record through
 * SelectionCallback. setCallback can be called at any time, because the listener checks the
 * callback on every selection.
 */
package app.craft;

import game.drawable.CachedDrawableView;
import app.codec.records.ActorData;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class ItemListPanel extends ItemContainer {
    ScrollList list;
    SelectionCallback callback;

    public ItemListPanel() {
        setMinHeight(100);
        setWidth(125);
        setLayout(Arrangers.COLUMN);
        list = new ScrollList();
        list.fillParent();
        list.setSelectListener(new ItemListClickListener(this));
        Label title = new Label("", -8960, 18);
        title.fillWidth();
        title.setHeight(35);
        title.setTextAlign(HorizontalAlign.Center);
        title.setTextAlign(VerticalAlign.Center);
        title.setBackground(CachedDrawableView.obtain("bg11_select"));
        ItemContainer listWrapper = new ItemContainer();
        listWrapper.fillWidth();
        listWrapper.setBackground(CachedDrawableView.obtain(""));
        listWrapper.setPadding(5, 8, 5, 8);
        listWrapper.append(list);
        append(title);
        append(listWrapper);
    }

    public final void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Only ItemCell instances may be added, because getSelectedItem and the click listener cast
     * the focused child to ItemCell.
     */
    public final void addItem(ItemCell itemCell) {
        list.addItem(itemCell);
    }

    public final Component getItemAt(int index) {
        return list.getChild(index);
    }

    public final int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /**
     * Returns null when no child has focus, instead of failing the cast.
     */
    public final ActorData getSelectedItem() {
        Component selected = list.getFocusedChild();
        return selected != null ? ((ItemCell) selected).getItem() : null;
    }

    public final void clearItems() {
        list.removeAllChildren();
    }
}
