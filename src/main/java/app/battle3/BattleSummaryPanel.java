/*
 * Builds a vertical summary of a multi-round sweep from an ItemPage. Under a title bar it adds one
 * RoundPanel per entry in getSets() and a final RoundPanel with the totals. Each panel's text is
 * written in inline color markup of the form @{#AARRGGBB}. The panel adds up the rounds' heights
 * as it goes and sets its own height from that sum.
 */
package app.battle3;

import game.session.GameSession;
import app.ui.draw.RoundedRectBox;
import app.data3.ItemPage;
import app.blocks2.Item;
import app.blocks2.ItemCategory;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;

public final class BattleSummaryPanel extends ItemContainer {
    private Label titleLabel;
    private RoundPanel[] roundPanels;

    public BattleSummaryPanel(ItemPage data) {
        fillWidth();
        setArranger(Arrangers.COLUMN);

        this.titleLabel = new Label("第" + (int) data.getKind() + "轮扫荡");
        this.titleLabel.fillWidth();
        this.titleLabel.setHeight(35);
        this.titleLabel.setBackground(new RoundedRectBox(-13425387, -15577010));
        this.titleLabel.setTextColor(-662369);
        this.titleLabel.setTextSize(20);
        addChild(this.titleLabel);

        // One slot per round, plus a last slot for the totals panel.
        this.roundPanels = new RoundPanel[data.getSets().length + 1];
        // Starts at 35, the title label's height, and then adds each round panel's height.
        int panelHeight = 35;
        EntryRecord record = GameSession.INSTANCE.getProfile();
        ActorData[] actors = record.getActors(record.getFormationType());
        // The running sum of each round's amount. For example, rounds of 100 and 150 give 250 in
        // the final panel.
        int totalExp = 0;

        byte roundIndex = 0;
        while (roundIndex < this.roundPanels.length - 1) {
            StringBuffer detailBuffer = new StringBuffer();
            totalExp += data.getSets()[roundIndex].getAmount();

            // Every actor in the current formation is listed with the same per-round experience
            // amount, each followed by a comma.
            for (int actorIndex = 0; actorIndex < actors.length; actorIndex++) {
                detailBuffer.append("@{#FFFFFFFF}").append(actors[actorIndex].getName());
                detailBuffer.append("@{#FF00FF00}经验+").append(data.getSets()[roundIndex].getAmount());
                detailBuffer.append("@{#FFFFFFFF},");
            }

            // A positive limit adds a second line with the blessing percentage. For example, a
            // limit of 20 gives "+20%".
            if (data.getSets()[roundIndex].getLimit() > 0) {
                detailBuffer.append("\n");
                detailBuffer.append("@{#FFFFFF00}").append("祝福:经验+" + (int) data.getSets()[roundIndex].getLimit()).append('%');
            }

            if (data.getSets()[roundIndex].getLoot() != null) {
                detailBuffer.append("\n");
                detailBuffer.append("@{#FFFFFFFF}战利品:");
                for (int itemIndex = 0; itemIndex < data.getSets()[roundIndex].getLoot().length; itemIndex++) {
                    // The quality value indexes qualityHexColors, and that entry is placed inside the
                    // color tag.
                    detailBuffer.append("@{#").append(Item.qualityHexColors[data.getSets()[roundIndex].getLoot()[itemIndex].getQuality()]).append('}');
                    detailBuffer.append(data.getSets()[roundIndex].getLoot()[itemIndex].getName());
                    // The count suffix is shown only above 1, so 3 gives "*3" and a single item
                    // shows its name alone.
                    if (data.getSets()[roundIndex].getLoot()[itemIndex].getCount() > 1) {
                        detailBuffer.append("*" + (int) data.getSets()[roundIndex].getLoot()[itemIndex].getCount());
                    }
                    // A positive weight appends the red sold tag after the item name.
                    if (data.getSets()[roundIndex].getLoot()[itemIndex].getWeight() > 0) {
                        detailBuffer.append("@{#FF0000FF}(已售出)");
                    }
                    // Puts spaces between loot entries but not after the last one.
                    if (itemIndex < data.getSets()[roundIndex].getLoot().length - 1) {
                        detailBuffer.append(' ');
                    }
                }
            }

            // Round titles count from 1, while roundIndex counts from 0.
            this.roundPanels[roundIndex] = new RoundPanel(this, "第" + (roundIndex + 1) + "次战斗", detailBuffer.toString());
            addChild(this.roundPanels[roundIndex]);
            panelHeight += this.roundPanels[roundIndex].getHeight();
            roundIndex = (byte) (roundIndex + 1);
        }

        StringBuffer finalBuffer = new StringBuffer();
        for (int actorIndex = 0; actorIndex < actors.length; actorIndex++) {
            finalBuffer.append("@{#FFFFFFFF}").append(actors[actorIndex].getName());
            finalBuffer.append("@{#FF00FF00}经验+").append(totalExp);
            finalBuffer.append("@{#FFFFFFFF},");
        }

        if (data.getRefs() != null) {
            finalBuffer.append("\n@{#FFFFFFFF}副本奖励:");
            for (int refIndex = 0; refIndex < data.getRefs().length; refIndex++) {
                // getKind() indexes both ItemCategory.COLOR_HEX and ItemCategory.NAMES, so it must
                // be a valid index into both arrays.
                finalBuffer.append("@{#").append(ItemCategory.COLOR_HEX[data.getRefs()[refIndex].getKind()]).append('}');
                finalBuffer.append(ItemCategory.NAMES[data.getRefs()[refIndex].getKind()]).append('+').append(data.getRefs()[refIndex].getCount()).append(' ');
            }
        }

        // Width and height are read as experience and silver bonus percentages. The blessing line
        // appears if either is positive, and each part is written only when it is positive.
        if (data.getWidth() > 0 || data.getHeight() > 0) {
            finalBuffer.append("\n");
            finalBuffer.append("@{#FFFFFF00}祝福:");
            if (data.getWidth() > 0) {
                finalBuffer.append("经验+").append(data.getWidth()).append('%').append(' ');
            }
            if (data.getHeight() > 0) {
                finalBuffer.append("银子+").append(data.getHeight()).append('%');
            }
        }

        if (data.getLinks() != null) {
            finalBuffer.append("\n");
            finalBuffer.append("@{#FFFFFFFF}战利品:");
            for (int linkIndex = 0; linkIndex < data.getLinks().length; linkIndex++) {
                finalBuffer.append("@{#").append(Item.qualityHexColors[data.getLinks()[linkIndex].getQuality()]).append('}');
                finalBuffer.append(data.getLinks()[linkIndex].getName());
                if (data.getLinks()[linkIndex].getCount() > 1) {
                    finalBuffer.append("*" + (int) data.getLinks()[linkIndex].getCount());
                }
                if (data.getLinks()[linkIndex].getWeight() > 0) {
                    finalBuffer.append("@{#FF0000FF}(已售出)");
                }
                if (linkIndex < data.getLinks().length - 1) {
                    finalBuffer.append(' ');
                }
            }
        }

        this.roundPanels[this.roundPanels.length - 1] = new RoundPanel(this, "副本奖励", finalBuffer.toString());
        addChild(this.roundPanels[this.roundPanels.length - 1]);
        // The total height is the title plus all round panels, which is panelHeight, plus the
        // final panel.
        setHeight(this.roundPanels[this.roundPanels.length - 1].getHeight() + panelHeight);
    }
}
