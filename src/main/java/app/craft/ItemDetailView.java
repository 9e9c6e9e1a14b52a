/*
 * Displays one Enchantment as a selectable row. The row holds a 46-pixel icon and a column, 60
 * percent of the width, with three lines of at least 33 pixels for name, power and rank. bind
 * fills these lines from the enchantment's Item and its requirement. When there is no Item, bind
 * blanks all three lines and puts an empty text overlay on the icon.
 */
package app.craft;

import app.ui.draw.StatefulRoundedFrame;
import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import app.blocks2.Enchantment;
import app.blocks2.Equipment;
import app.blocks2.Item;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.text.TextOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class ItemDetailView extends ItemContainer {
    private Component icon;
    private Label rankLabel;
    private Label nameLabel;
    private Label powerLabel;

    public ItemDetailView() {
        StatefulRoundedFrame background = new StatefulRoundedFrame(0, 0, -544484, -4582645);
        background.press();
        setBackground(CachedDrawableView.obtain(""));
        setForeground(background);
        makeSelectable();
        setLayout(Arrangers.ROW_CENTER);
        icon = new Component();
        icon.setSize(46, 46);
        icon.setPadding(10, 0, 0, 0);
        icon.setLayoutAlign(VerticalAlign.Center);
        icon.setBackground(CachedDrawableView.obtain("gird_normal"));
        append(icon);
        ItemContainer infoContainer = new ItemContainer();
        infoContainer.fillHeight();
        infoContainer.setPadding(10, 0, 0, 0);
        infoContainer.setWidthPercent(60);
        infoContainer.setLayout(Arrangers.COLUMN);
        append(infoContainer);
        nameLabel = new Label();
        nameLabel.setTextSize(20);
        nameLabel.setMinHeight(33);
        nameLabel.setTextAlign(VerticalAlign.Center);
        infoContainer.append(nameLabel);
        powerLabel = new Label();
        powerLabel.setTextSize(16);
        powerLabel.setTextColor(-1);
        powerLabel.setMinHeight(33);
        powerLabel.setTextAlign(VerticalAlign.Center);
        infoContainer.append(powerLabel);
        rankLabel = new Label();
        rankLabel.setTextSize(16);
        rankLabel.setTextColor(-1);
        rankLabel.setMinHeight(33);
        rankLabel.setTextAlign(VerticalAlign.Center);
        infoContainer.append(rankLabel);
    }

    /**
     * enchantment must be non-null, and when it has an Item, that Item's requirement must be
     * non-null too.
     */
    public final void bind(Enchantment enchantment) {
    	Item item = enchantment.getItem();
        if (item != null) {
            icon.setForeground(new UnitIconRenderer(enchantment));
            nameLabel.setText(item.getName());
            // The quality value indexes qualityColors directly, so it must lie within that array.
            nameLabel.setTextColor(Item.qualityColors[item.getQuality()]);
            Equipment requirement = item.getRequirement();
            // The requirement rank packs two numbers: the tens give the MATERIAL_NAMES index and
            // the units give the step. For example, 23 shows MATERIAL_NAMES[2] followed by 3.
            int rank = requirement.getRank() / 10;
            int subRank = requirement.getRank() % 10;
            // a remainder of 0 is shown as step 10 of the previous rank
            if (subRank == 0) {
                // For example, 30 becomes MATERIAL_NAMES[2] with step 10 rather than
                // MATERIAL_NAMES[3] with step 0, so the rank must be at least 1 to keep the index
                // non-negative.
                rank--;
                subRank = 10;
            }
            powerLabel.setText("" + requirement.getPower() + "");
            rankLabel.setText("" + Equipment.MATERIAL_NAMES[rank] + subRank + "");
        } else {
           TextOverlay emptyText = new TextOverlay("", -1, 20);
           emptyText.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
           icon.setForeground(emptyText);
           nameLabel.setText("");
           powerLabel.setText("");
           rankLabel.setText("");
        }
    }
}
