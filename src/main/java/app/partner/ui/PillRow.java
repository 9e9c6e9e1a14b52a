/*
 * Builds one partner card for CompareDialog. It holds a portrait, a box of name, job and grade
 * labels, and, for each entry of CompareDialog.ATTR_NAMES, a name label and a value label. Each
 * attribute also gets a bonus label, but only when showBonus is positive. setActor refills the
 * card from an ActorData and an optional array of further values; the attribute name labels are
 * set once here and not changed by setActor.
 */
package app.partner.ui;

import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import game.drawable.CachedDrawableView;
import app.codec.records.ActorData;

final class PillRow extends ItemContainer {
    final CompareDialog owner;
    /**
     * The three arrays are sized by ATTR_NAMES, one entry per attribute.
     */
    Label[] nameLabels = new Label[CompareDialog.ATTR_NAMES.length];
    Label[] valueLabels = new Label[CompareDialog.ATTR_NAMES.length];
    /**
     * Entries stay null when showBonus is zero or below, so any code reading them has to check.
     */
    Label[] bonusLabels = new Label[CompareDialog.ATTR_NAMES.length];
    Component portrait = null;
    Label nameLabel = null;
    Label jobLabel = null;
    Label levelLabel = null;

    PillRow(CompareDialog owner, byte showBonus)
    {
        this.owner = owner;
        this.setLayout(Arrangers.FLOW);
        this.fillParent();
        this.portrait = new Component();
        this.portrait.setSize(80, 80);
        this.portrait.setInset(6);
        this.portrait.setBackground(CachedDrawableView.obtain(""));
        this.dispatchEvent(this.portrait);
        ItemContainer infoBox = new ItemContainer();
        infoBox.setLayout(Arrangers.COLUMN);
        infoBox.setBackground(new RoundedRectBox(-16777216, -15577010));
        infoBox.setBackground(CachedDrawableView.obtain(""));
        infoBox.setSize(170, 80);
        infoBox.setMargins(0, 6, 0, 6);
        this.nameLabel = new Label("");
        this.nameLabel.setColor(-145783);
        this.nameLabel.fitText();
        this.nameLabel.setMargins(30, 3, 0, 0);
        infoBox.dispatchEvent(this.nameLabel);
        this.jobLabel = new Label("");
        this.jobLabel.setColor(-1);
        this.jobLabel.fitText();
        this.jobLabel.setMargins(30, 3, 0, 0);
        infoBox.dispatchEvent(this.jobLabel);
        this.levelLabel = new Label("");
        this.levelLabel.setColor(-1);
        this.levelLabel.fitText();
        this.levelLabel.setMargins(30, 3, 0, 0);
        infoBox.dispatchEvent(this.levelLabel);
        this.dispatchEvent(infoBox);
        // Each attribute adds its labels in turn, name, then value, then the optional bonus, so
        // they stay adjacent in the flow.
        for (int i = 0; i < this.nameLabels.length; i++) {
            this.nameLabels[i] = new Label("");
            this.nameLabels[i].setColor(-1);
            this.nameLabels[i].centerContent();
            this.nameLabels[i].setSize(64, 18);
            this.nameLabels[i].setTextOffset(5, 7);
            this.nameLabels[i].setText(CompareDialog.ATTR_NAMES[i]);
            this.nameLabels[i].setFontSize(16);
            this.dispatchEvent(this.nameLabels[i]);
            this.valueLabels[i] = new Label("");
            this.valueLabels[i].setBackground(CachedDrawableView.obtain(""));
            this.valueLabels[i].setColor(-813056);
            this.valueLabels[i].setSize(58, 18);
            this.valueLabels[i].setTextOffset(0, 7);
            this.valueLabels[i].setFontSize(16);
            this.dispatchEvent(this.valueLabels[i]);
            if (showBonus > 0) {
                this.bonusLabels[i] = new Label("");
                this.bonusLabels[i].setColor(-16711936);
                this.bonusLabels[i].setSize(20, 18);
                this.bonusLabels[i].setTextOffset(5, 7);
                this.bonusLabels[i].setFontSize(16);
                this.dispatchEvent(this.bonusLabels[i]);
            }
        }
    }

    /**
     * Entries 0 and 1 of valueLabels always take the actor's level and score. When values is
     * present, it fills entries from 2 on, so its length must not exceed ATTR_NAMES.length - 2,
     * and entries past its end keep their old text. For example, with five attributes, {7, 9} sets
     * entries 2 and 3 and leaves 4 as it was. With null values, entries 2 onward are overwritten
     * instead. The actor must be non-null, and its type must index JOB_NAMES.
     */
    public final void setActor(ActorData actor, int[] values)
    {
        int i = 0;
        short iconId = actor.getIconId();
        // As in PillPanel, non-positive icon ids clear the portrait.
        if (iconId > 0) {
            Overlay icon = new BitmapOverlay(BitmapStore.getThumb(iconId));
            icon.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
            this.portrait.setForeground(icon);
        } else {
            this.portrait.setForeground((Overlay) null);
        }
        this.nameLabel.setText(actor.getName());
        this.jobLabel.setText("" + ActorData.JOB_NAMES[actor.getType()]);
        this.levelLabel.setText("" + actor.getGrade());
        this.valueLabels[0].setText(" " + (int) actor.getLevel());
        this.valueLabels[1].setText(" " + actor.getScore());
        if (values != null) {
            for (; i < values.length; i++) {
                this.valueLabels[i + 2].setText(" " + values[i]);
            }
        } else {
            for (int j = 2; j < this.valueLabels.length; j++) {
                this.valueLabels[j].setText("");
            }
        }
    }
}
