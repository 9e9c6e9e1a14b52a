/*
 * Shows one actor in a card: a title label on top and, in a bottom row taking 70 percent of the
 * height, a 50 by 50 avatar with the name and level labels beside it. The constructor builds the
 * widget tree once. setActor, also reached through showMember, only swaps the contents and toggles
 * visibility, so the same panel is reused for each actor.
 */
package app.brilatia;

import app.codec.records.ActorData;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

final class GuildInfoPanel extends ItemContainer
{
    /**
     * The actor currently shown; it is null while the panel is hidden.
     */
    ActorData actor;
    final BrilaTiaScreen owner;
    Label titleLabel;
    Component avatar;
    Label nameLabel;
    Label levelLabel;
    
    public GuildInfoPanel(final BrilaTiaScreen owner) {
        super();
        this.owner = owner;
        this.setRelativeHeight(100);
        this.setVerticalAlign(VerticalAlign.Center);
        this.setMargins(3, 0, 0, 0);
        this.setBackground(CachedDrawableView.obtain(""));
        this.setMarginX(33);
        this.titleLabel = new Label("", -31744, 16);
        this.titleLabel.wrapWidth();
        this.titleLabel.enableStroke();
        this.titleLabel.setStrokeColor(-16777216);
        this.titleLabel.setMargins(0, 2, 0, 0);
        this.titleLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        this.dispatchEvent(this.titleLabel);
        final ItemContainer itemContainer = new ItemContainer();
        itemContainer.setRelativeHeight(70);
        itemContainer.setVerticalAlign(VerticalAlign.Bottom);
        itemContainer.setMarginX(34);
        this.dispatchEvent(itemContainer);
        (this.avatar = new Component()).setVerticalAlign(VerticalAlign.Center);
        this.avatar.setSize(50, 50);
        this.avatar.setMargins(5, 0, 0, 3);
        itemContainer.dispatchEvent(this.avatar);
        (this.nameLabel = new Label(" ", -256, 18)).wrapWidth();
        this.nameLabel.enableStroke();
        this.nameLabel.setStrokeColor(-16777216);
        // The first margin of 60 is shared with levelLabel, so both labels line up in one column
        // beside the avatar.
        this.nameLabel.setMargins(60, 5, 0, 0);
        itemContainer.dispatchEvent(this.nameLabel);
        (this.levelLabel = new Label("", -65281, 18)).wrapWidth();
        this.levelLabel.enableStroke();
        this.levelLabel.setStrokeColor(-16777216);
        // placed directly below the name label
        this.levelLabel.setMargins(60, this.nameLabel.getPreferredHeight() + 5, 0, 0);
        itemContainer.dispatchEvent(this.levelLabel);
    }
    
    final void showMember(final ActorData actor) {
        setActor(actor);
    }

    final void setActor(final ActorData actor) {
        this.actor = actor;
        // A null actor clears every text and the avatar before hiding, so no old actor's data
        // remains in the widgets.
        if (this.actor == null) {
            this.avatar.setBackground((Overlay)null);
            this.nameLabel.setText("");
            this.levelLabel.setText("");
            this.titleLabel.setText("");
            this.setVisible(false);
        }
        else {
            this.titleLabel.setText("");
            // The avatar is a thumbnail bitmap looked up by the actor's icon id.
            this.avatar.setBackground(new BitmapOverlay(BitmapStore.getThumb(actor.getIconId())));
            this.nameLabel.setText(actor.getName());
            // Concatenating with the empty string turns the level into text, so a level of 35 is
            // shown as "35".
            this.levelLabel.setText(actor.getLevel() + "");
            this.setVisible(true);
        }
    }
}
