/*
 * One row in TaskPanel's ScrollLists: a focusable quest name plus a selection marker icon that
 * starts hidden. Pressing the name runs the listener TaskPanel passes in. Clicking it runs a
 * ConfirmListener with needComplete true, which applies the quest update only when the name
 * already has focus.
 */
package app.task;

import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ItemContainer;
import app.widget.LabelView;
import ui.widget.Component;
import app.ui.draw.AnchoredSprite;
import app.quest.Quest;

public final class TaskRow extends ItemContainer {
    /**
     * The quest this row was built for; the row never refreshes from it after construction.
     */
    Quest task;
    private Component selectionMarker;

    public TaskRow(Quest task, PacketListener listener) {
        this.task = task;

        setSize(80, 40);
        setHorizontalAlign(HorizontalAlign.Right);

        LabelView nameView = new LabelView(task.getTitle());
        nameView = new LabelView(task.getTitle());
        nameView.setWidth(100);
        nameView.wrapHeight();
        nameView.setTextColor(-1);
        nameView.setFontSize(16);
        nameView.setBackground(new FillOverlay(0, -1869047656));
        nameView.setFocusable();
        // Press and click get separate handlers. The press handler supplied by TaskPanel moves
        // focus to detailPane.
        nameView.setOnPress(listener);
        // Because needComplete is true, a click applies the update only after the name has gained
        // focus. showDialog false leaves TaskDialog untouched.
        nameView.setOnClick(new ConfirmListener(nameView, task, true, false));
        dispatchEvent(nameView);

        this.selectionMarker = new Component();
        this.selectionMarker.wrapContent();
        this.selectionMarker.setIcon(new AnchoredSprite(217));
        this.selectionMarker.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        this.selectionMarker.setMargins(-45, 6, 0, 0);
        dispatchEvent(this.selectionMarker);
        // The marker is added and then hidden. setSelected is the only way shown to reveal it, and
        // TaskPanel.rebuildList calls it for the first row only.
        this.selectionMarker.setVisible(false);
    }

    public final void setSelected(boolean selected) {
        this.selectionMarker.setVisible(selected);
    }
}
