/*
 * A column block for BattleSummaryPanel: a colored title, a multi-line detail text using color
 * markup, and a thin divider. The constructor sets its own fixed width and its height, which the
 * summary adds up for its own size.
 */
package app.battle3;

import app.ui.draw.RoundedRectBox;
import app.overlay2.HorizontalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.widget.Component;
import ui.layout.Arrangers;

final class RoundPanel extends ItemContainer {
    final BattleSummaryPanel summary;
    Label titleLabel;
    LabelView detailLabel;

    RoundPanel(BattleSummaryPanel panel, String title, String detail) {
        super();
        this.summary = panel;
        // The width is fixed at 309, the same as the detail label, so line wrapping follows this
        // width.
        setWidth(309);
        setArranger(Arrangers.COLUMN);
        setHorizontalAlign(HorizontalAlign.Center);

        this.titleLabel = new Label(title);
        this.titleLabel.fillWidth();
        this.titleLabel.fitHeight();
        this.titleLabel.setTextColor(-6785212);
        this.titleLabel.setTextSize(20);
        addChild(this.titleLabel);

        this.detailLabel = new LabelView(detail.toString());
        this.detailLabel.setWidth(309);
        // fitHeight runs after setWidth so the height covers the wrapped text, which the height
        // sum below reads.
        this.detailLabel.fitHeight();
        this.detailLabel.setTextColor(-1);
        this.detailLabel.setTextSize(18);
        addChild(this.detailLabel);

        Component divider = new Component();
        divider.fillWidth();
        divider.setHeight(2);
        divider.setMargin(0, 5, 0, 0);
        divider.setBackground(new RoundedRectBox(-13425642, -15577010));
        addChild(divider);

        // The height is the title plus the detail plus 10. For example, heights of 25 and 60 give
        // 95.
        setHeight(this.titleLabel.getHeight() + this.detailLabel.getHeight() + 10);
    }
}
