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
    private Label attrLabel;
    private Label levelLabel;
    private Label qualityLabel;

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
        levelLabel = new Label();
        levelLabel.setTextSize(20);
        levelLabel.setMinHeight(33);
        levelLabel.setTextAlign(VerticalAlign.Center);
        infoContainer.append(levelLabel);
        qualityLabel = new Label();
        qualityLabel.setTextSize(16);
        qualityLabel.setTextColor(-1);
        qualityLabel.setMinHeight(33);
        qualityLabel.setTextAlign(VerticalAlign.Center);
        infoContainer.append(qualityLabel);
        attrLabel = new Label();
        attrLabel.setTextSize(16);
        attrLabel.setTextColor(-1);
        attrLabel.setMinHeight(33);
        attrLabel.setTextAlign(VerticalAlign.Center);
        infoContainer.append(attrLabel);
    }

    public final void bind(Enchantment enchantment) {
    	Item item = enchantment.getItem();
        if (item != null) {
            icon.setForeground(new UnitIconRenderer(enchantment));
            levelLabel.setText(item.getName());
            levelLabel.setTextColor(Item.qualityColors[item.getQuality()]);
            Equipment requirement = item.getRequirement();
            int rank = requirement.getRank() / 10;
            int subRank = requirement.getRank() % 10;
            // a remainder of 0 is shown as step 10 of the previous rank
            if (subRank == 0) {
                rank--;
                subRank = 10;
            }
            qualityLabel.setText("" + requirement.getPower() + "");
            attrLabel.setText("" + Equipment.MATERIAL_NAMES[rank] + subRank + "");
        } else {
           TextOverlay emptyText = new TextOverlay("", -1, 20);
           emptyText.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
           icon.setForeground(emptyText);
           levelLabel.setText("");
           qualityLabel.setText("");
           attrLabel.setText("");
        }
    }
}
