/*
 * Builds one reward tier column for WorshipPanel, with an image and a contribute button on the
 * left and texts on the right. The tier value, expected to be 0 to 2, indexes every WorshipPanel
 * contribution table. Its button's ContributeButtonAction sends that tier's contribution id when
 * pressed.
 */
package app.guild;

import app.blocks2.ItemCategory;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

final class RewardTierPanel extends ItemContainer {
    final WorshipPanel owner;
    ButtonView contributeButton;

    RewardTierPanel(WorshipPanel panel, byte tier) {
        this.owner = panel;
        this.setSizePercent(32, 90);
        this.setLayout(Arrangers.ROW);
        ItemContainer nameRow = new ItemContainer();
        nameRow.setSizePercent(40, 100);
        nameRow.setLayout(Arrangers.COLUMN);
        this.dispatchEvent(nameRow);
        ItemContainer detailRow = new ItemContainer();
        detailRow.setSizePercent(60, 100);
        detailRow.setLayout(Arrangers.COLUMN);
        this.dispatchEvent(detailRow);
        Component bg = new Component();
        bg.setSizePercent(90, 60);
        // Tiers 0 to 2 each load their own background bitmap. Any other tier leaves the image with
        // only the bg9 backdrop.
        switch (tier) {
            case 0:
                bg.setForeground(new BitmapOverlay(BitmapStore.getBackground(1530)));
                break;
            case 1:
                bg.setForeground(new BitmapOverlay(BitmapStore.getBackground(1531)));
                break;
            case 2:
                bg.setForeground(new BitmapOverlay(BitmapStore.getBackground(1532)));
        }

        bg.setBackground(CachedDrawableView.obtain("bg9"));
        nameRow.dispatchEvent(bg);
        this.contributeButton = new ButtonView("上贡");
        this.contributeButton.setSizePercent(90, 30);
        this.contributeButton.setPadding(0, 5, 0, 0);
        this.contributeButton.setVerticalAlign(VerticalAlign.Top);
        // The tier's contribution id is fixed at construction, so each tier's button always sends
        // the same id.
        this.contributeButton.setListener(new ContributeButtonAction(panel, this.contributeButton, WorshipPanel.contributionIds[tier]));
        nameRow.dispatchEvent(this.contributeButton);

        int color;
        // Tier 0 and any unlisted tier use the default name colour.
        switch (tier) {
            case 1:
                color = -16187579;
                break;
            case 2:
                color = -1310465;
                break;
            default:
                color = -1;
        }

        Label nameLabel = new Label(WorshipPanel.contributionNames[tier], color, 20);
        nameLabel.fitText();
        detailRow.dispatchEvent(nameLabel);
        Label blessing = new Label("获得祝福" + (int) WorshipPanel.contributionCosts[tier] + "次", -1, 18);
        blessing.setPadding(0, 10, 0, 0);
        blessing.fitText();
        detailRow.dispatchEvent(blessing);
        Label reward = new Label("声望+" + WorshipPanel.contributionPrices[tier], -1, 18);
        reward.fitText();
        detailRow.dispatchEvent(reward);
        // color is reused for the cost line. Requirement rows hold an ItemCategory.NAMES index at
        // [0] and an amount at [1], and category 1 is highlighted. Example: a row of {1, 50} reads
        // "消耗50" followed by NAMES[1], in the highlight colour.
        color = -1;
        if (WorshipPanel.contributionRequirements[tier][0] == 1) {
            color = -39424;
        }

        Label cost = new Label("消耗" + (int) WorshipPanel.contributionRequirements[tier][1] + ItemCategory.NAMES[WorshipPanel.contributionRequirements[tier][0]], color, 18);
        cost.fitText();
        detailRow.dispatchEvent(cost);
    }
}
