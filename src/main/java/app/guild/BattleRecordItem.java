/*
 * One row in the battle report list. It holds a wide text label, filled by
 * GuildBattleScreen.showResult with the formatted fight result, and a bold right-aligned link
 * label. That label's ReplayListener reads battleId to request this fight. The row fills the width
 * at height 30, with a divider decoration below it.
 */
package app.guild;

import game.ui.DividerDecoration;
import app.overlay2.HorizontalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;

final class BattleRecordItem extends ItemContainer {

    final GuildBattleScreen owner;
    /**
     * The id of the fight shown in this row; it is passed to GuildBattleScreen.requestBattle when
     * the link is clicked.
     */
    int battleId;
    LabelView resultText;
    Label replayLabel;

    BattleRecordItem(GuildBattleScreen owner, int battleId) {
        super();
        this.owner = owner;
        this.battleId = battleId;
        this.fillWidth();
        this.setHeight(30);
        this.resultText = new LabelView("", -1, 20);
        this.resultText.setRelativeSize(80, 100);
        this.dispatchEvent(this.resultText);
        this.replayLabel = new Label("[查看战斗]", -8960, 20);
        this.replayLabel.setHAlign(HorizontalAlign.Right);
        this.replayLabel.setSingleLine();
        this.replayLabel.setMargin(0, 0, 10, 0);
        this.replayLabel.setBold(true);
        this.dispatchEvent(this.replayLabel);
        this.setDecoration(new DividerDecoration(2, 8));
    }
}
