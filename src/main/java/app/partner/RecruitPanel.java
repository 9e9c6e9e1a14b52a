/*
 * Lays out a recruit section 250 pixels high: a centered hint label, a one-pixel divider along the
 * bottom, and a row holding a demand text column, a level badge and a flowing list of recruit
 * cards. Callers fill it through setDemandText, setLevelText, addRecruit and addCard, and only
 * addRecruit recomputes the hint's visibility from the list's child count.
 */
package app.partner;

import app.overlay.shape.FillOverlay;
import app.overlay.text.TextOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import game.drawable.CachedDrawableView;
import java.util.List;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class RecruitPanel extends ItemContainer
{
    /**
     * Starts hidden; addRecruit and setHintVisible decide whether it shows.
     */
    private Label hintLabel;
    private LabelView demandLabel;
    /**
     * Drawn as the level badge's foreground, so setLevelText changes the number on the badge
     * without rebuilding it; starts at 1.
     */
    private TextOverlay levelValueLabel;
    /**
     * The FLOW arranger places cards in the order added and wraps them onto new lines.
     */
    private ItemContainer recruitList;
    
    public RecruitPanel() {
        super();
        this.fillWidth();
        this.setHeight(250);
        (this.hintLabel = new Label("\u8be5\u58f0\u671b\u7b49\u7ea7\u7684\u4f19\u4f34\u90fd\u5df2\u88ab\u62db\u52df")).setColor(-1);
        this.hintLabel.setFontSize(18);
        this.hintLabel.setHorizontalAlign(HorizontalAlign.Center);
        this.hintLabel.setVerticalAlign(VerticalAlign.Center);
        this.add(this.hintLabel);
        final Component divider = new Component();
        divider.setWidthPercent(98);
        divider.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        divider.setBackground(new FillOverlay(-15577010));
        divider.setHeight(1);
        divider.setMargin(0, 0, 0, 1);
        this.add(divider);
        final ItemContainer contentRow = new ItemContainer();
        contentRow.setLayoutMode(Arrangers.ROW);
        contentRow.fillParent();
        this.add(contentRow);
        final ItemContainer demandColumn = new ItemContainer();
        demandColumn.setHeightPercent(100);
        demandColumn.setWidth(100);
        this.add(demandColumn);
        (this.demandLabel = new LabelView("\u58f0\u671b\u8981\u6c42:", -16711936, 18)).fillWidth();
        this.demandLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        demandColumn.add(this.demandLabel);
        contentRow.add(demandColumn);
        final ItemContainer levelColumn = new ItemContainer();
        levelColumn.setHeightPercent(100);
        levelColumn.setWidth(60);
        contentRow.add(levelColumn);
        final Component levelBadge = new Component();
        levelBadge.setSize(32, 32);
        levelBadge.setBackground(CachedDrawableView.obtain("lv"));
        levelBadge.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.levelValueLabel = new TextOverlay("1", -1, 18);
        this.levelValueLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        levelBadge.setForeground(this.levelValueLabel);
        levelColumn.add(levelBadge);
        (this.recruitList = new ItemContainer()).setHeight(240);
        // the rest of the row, beside the two columns: three cards across
        this.recruitList.setWidthPercent(75);
        this.recruitList.setVerticalAlign(VerticalAlign.Center);
        this.recruitList.setArranger(Arrangers.FLOW);
        contentRow.add(this.recruitList);
        // The hint starts hidden whatever the list holds.
        this.setHintVisible(false);
    }
    
    /**
     * After adding, the hint shows only if the list reports a null child list or no children.
     */
    public final void addRecruit(final PartnerItem component) {
        this.recruitList.add(component);
        final List children = this.recruitList.getChildren();
        this.setHintVisible((children == null) || (children.size() == 0));
    }
    
    /**
     * Adds a card but leaves the hint as it is.
     */
    public final void addCard(final Component component) {
        this.recruitList.add(component);
    }
    
    public final void setLevelText(final String text) {
        this.levelValueLabel.setText(text);
    }
    
    public final void setHintVisible(final boolean visible) {
        this.hintLabel.setVisible(visible);
    }
    
    /**
     * Replaces the whole text, putting the given text on a second line under a fixed prefix.
     */
    public final void setDemandText(final String text) {
        this.demandLabel.setText("\u58f0\u671b\u9700\u6c42:\n" + text);
    }
}
