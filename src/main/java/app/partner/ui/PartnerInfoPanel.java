/*
 * Shows one partner as an icon, a name line and a flow grid of 16 cells in four rows of four. The
 * first row is a blank corner plus the TAB_TITLES headings. Each later row is a row label followed
 * by four value cells, so the 12 valueLabels hold row r at indices 4r to 4r+3, with the total at
 * 4r+3. setPartner fills or blanks the grid, and PartnerDialog.showPartnerStats then overwrites
 * some cells with gains.
 */
package app.partner.ui;

import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TextLabel;
import ui.layout.Arrangers;
import ui.widget.Component;
import app.net.packet.PartnerInfo;
import app.codec.records.ActorData;

// 伙伴信息显示面板
final class PartnerInfoPanel extends ItemContainer {
    final PartnerDialog dialog;
    /**
     * Row r (0 武力, 1 绝技, 2 法术) uses indices 4r to 4r+3; the column follows TAB_TITLES order, and
     * column 3 is the total.
     */
    TextLabel[] valueLabels = new TextLabel[12];
    Component icon;
    TextLabel nameLabel;
    ItemContainer statsPanel;

    PartnerInfoPanel(PartnerDialog dialog) {
        this.dialog = dialog;
        setSizing(Arrangers.COLUMN);
        matchParent();
        setSpacing(10);

        icon = new Component();
        icon.setSize(64, 64);
        icon.setHorizontalAlign(HorizontalAlign.Center);
        addChild(icon);

        nameLabel = new TextLabel("", -1, 20);
        nameLabel.setHorizontalAlign(HorizontalAlign.Center);
        nameLabel.wrapSize();
        addChild(nameLabel);

        statsPanel = new ItemContainer();
        statsPanel.matchWidth();
        statsPanel.setArranger(Arrangers.FLOW);
        addChild(statsPanel);

        Component spacer = new Component();
        // 16% plus four 21% cells make exactly 100% of the width, so each group of five cells
        // fills one row of the flow.
        spacer.setSizePercent(16, 25);
        spacer.setBackground(new RoundedRectBox(0, -15577010));
        statsPanel.addChild(spacer);

        // One heading cell per TAB_TITLES entry completes the first row.
        for (int i = 0; i < PartnerDialog.TAB_TITLES.length; i++) {
            Label label = new Label(PartnerDialog.TAB_TITLES[i], -824560, 20);
            label.setSizePercent(21, 25);
            label.setTextAlign(HorizontalAlign.Center);
            label.setBackground(new RoundedRectBox(0, -15577010));
            statsPanel.addChild(label);
        }

        Label strLabel = new Label("武力", -824560, 20);
        strLabel.setSizePercent(16, 25);
        strLabel.setTextAlign(HorizontalAlign.Center);
        strLabel.setBackground(new RoundedRectBox(0, -15577010));
        statsPanel.addChild(strLabel);

        for (int i = 0; i < 4; i++) {
            ItemContainer cell = new ItemContainer();
            cell.setSizePercent(21, 25);
            cell.setBackground(new RoundedRectBox(0, -15577010));
            statsPanel.addChild(cell);
            valueLabels[i] = new TextLabel(" ", -1, 20);
            // The total cell of each row gets text color -256, unlike the -1 of the other value
            // cells.
            if (i == 3) {
                valueLabels[3].setTextColor(-256);
            }
            valueLabels[i].wrapSize();
            valueLabels[i].setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
            cell.addChild(valueLabels[i]);
        }

        Label jueLabel = new Label("绝技", -824560, 20);
        jueLabel.setSizePercent(16, 25);
        jueLabel.setTextAlign(HorizontalAlign.Center);
        jueLabel.setBackground(new RoundedRectBox(0, -15577010));
        statsPanel.addChild(jueLabel);

        for (int i = 4; i < 8; i++) {
            ItemContainer cell = new ItemContainer();
            cell.setSizePercent(21, 25);
            cell.setBackground(new RoundedRectBox(0, -15577010));
            statsPanel.addChild(cell);
            valueLabels[i] = new TextLabel(" ", -1, 20);
            if (i == 7) {
                valueLabels[7].setTextColor(-256);
            }
            valueLabels[i].wrapSize();
            valueLabels[i].setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
            cell.addChild(valueLabels[i]);
        }

        Label magicLabel = new Label("法术", -824560, 20);
        magicLabel.setSizePercent(16, 25);
        magicLabel.setTextAlign(HorizontalAlign.Center);
        magicLabel.setBackground(new RoundedRectBox(0, -15577010));
        statsPanel.addChild(magicLabel);

        for (int i = 8; i < 12; i++) {
            ItemContainer cell = new ItemContainer();
            cell.setSizePercent(21, 25);
            cell.setBackground(new RoundedRectBox(0, -15577010));
            statsPanel.addChild(cell);
            valueLabels[i] = new TextLabel(" ", -1, 20);
            if (i == 11) {
                valueLabels[11].setTextColor(-256);
            }
            valueLabels[i].wrapSize();
            valueLabels[i].setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
            cell.addChild(valueLabels[i]);
        }
    }

    /**
     * Stats are read by column: stats[r] is row r's first column, stats[3+r] its second and
     * stats[6+r] its third, and the total is their sum. For row 1, with stats[1]=4, stats[4]=5 and
     * stats[7]=6, the total cell reads 15. A null info removes the icon and sets every label to a
     * single space, as the constructor does.
     */
    final void setPartner(PartnerInfo info) {
        if (info != null) {
            // The thumbnail is looked up by the partner's weight.
            icon.setBackground(new BitmapOverlay(BitmapStore.getThumb(info.getWeight())));
            nameLabel.setText(info.getName() + "  " + info.getScore() + "级  " + ActorData.getJobName(info.getRank()));
            valueLabels[0].setText(String.valueOf(info.getStats()[0]));
            valueLabels[1].setText(String.valueOf(info.getStats()[3]));
            valueLabels[2].setText(String.valueOf(info.getStats()[6]));
            // The three values are added as numbers before the empty string converts the result to
            // text.
            valueLabels[3].setText(info.getStats()[0] + info.getStats()[3] + info.getStats()[6] + "");
            valueLabels[4].setText(String.valueOf(info.getStats()[1]));
            valueLabels[5].setText(String.valueOf(info.getStats()[4]));
            valueLabels[6].setText(String.valueOf(info.getStats()[7]));
            valueLabels[7].setText(info.getStats()[1] + info.getStats()[4] + info.getStats()[7] + "");
            valueLabels[8].setText(String.valueOf(info.getStats()[2]));
            valueLabels[9].setText(String.valueOf(info.getStats()[5]));
            valueLabels[10].setText(String.valueOf(info.getStats()[8]));
            valueLabels[11].setText(info.getStats()[2] + info.getStats()[5] + info.getStats()[8] + "");
        } else {
            icon.setBackground((Overlay) null);
            nameLabel.setText(" ");
            valueLabels[0].setText(" ");
            valueLabels[1].setText(" ");
            valueLabels[2].setText(" ");
            valueLabels[3].setText(" ");
            valueLabels[4].setText(" ");
            valueLabels[5].setText(" ");
            valueLabels[6].setText(" ");
            valueLabels[7].setText(" ");
            valueLabels[8].setText(" ");
            valueLabels[9].setText(" ");
            valueLabels[10].setText(" ");
            valueLabels[11].setText(" ");
        }
    }
}
