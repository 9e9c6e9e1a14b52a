/*
 * Shows one actor record in a selectable cell: a 56-pixel icon box with a deploy mark inside it,
 * and the name below, all stacked in a container that fills the cell. setItem fills the icon, name
 * and mark from an ActorData. getItem hands the same record back to list code that casts focused
 * children to ItemCell.
 */
package app.craft;

import app.ui.draw.StatefulRoundedFrame;
import game.drawable.CachedDrawableView;
import app.image.cache.BitmapStore;
import app.codec.records.ActorData;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class ItemCell extends ItemContainer {
    private Label nameLabel;
    private ActorData item;
    private Component chuzhanMark;
    private Component icon;

    public ItemCell() {
        makeSelectable();
        ItemContainer container = new ItemContainer();
        container.fillParent();
        container.setLayout(Arrangers.STACK_CENTER);
        icon = new Component();
        icon.setSize(56, 56);
        icon.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        ItemContainer iconContainer = new ItemContainer();
        iconContainer.setSize(56, 56);
        iconContainer.setBackground(CachedDrawableView.obtain(""));
        iconContainer.setAlignment(HorizontalAlign.Center, VerticalAlign.Top);
        iconContainer.setMargins(0, 6, 0, 0);
        iconContainer.append(icon);
        nameLabel = new Label("", -16721712, 18);
        nameLabel.setLayoutAlign(HorizontalAlign.Center);
        nameLabel.wrapContent();
        nameLabel.setMargins(0, 6, 0, 0);
        StatefulRoundedFrame background = new StatefulRoundedFrame(0, 0, -65536, -13312);
        background.press();
        setForeground(background);
        container.append(iconContainer);
        container.append(nameLabel);
        append(container);
        chuzhanMark = new Component();
        chuzhanMark.setSize(31, 16);
        chuzhanMark.setMargins(3, 3, 0, 0);
        // The mark is a child of the icon box rather than of the cell, so its margins place it
        // relative to the icon.
        iconContainer.append(chuzhanMark);
    }

    /**
     * item must be non-null, because its icon id and name are read at once.
     */
    public final void setItem(ActorData item) {
        this.item = item;
        icon.setForeground(new BitmapOverlay(BitmapStore.getThumb(this.item.getIconId())));
        nameLabel.setText(this.item.getName());
        byte[] statusData = this.item.getDeployFlags();
        // Only a positive first flag shows the mark. A null or empty array, a zero, or a negative
        // byte (stored values of 128 and up read as negative) clears it.
        if (statusData == null || statusData.length <= 0 || statusData[0] <= 0) {
            chuzhanMark.setBackground((Overlay) null);
        } else if (chuzhanMark.getBackground() == null) {
            chuzhanMark.setBackground(CachedDrawableView.obtain("chuzhan"));
        }
    }

    public final ActorData getItem() {
        return this.item;
    }
}
