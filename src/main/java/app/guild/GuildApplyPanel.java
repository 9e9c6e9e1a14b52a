/*
 * Shows pending guild join applications as a table: a header row of titles, a scrolling list with
 * one row per application carrying two buttons, and a footer with the count and an ignore-all
 * link. setApplications fills the table from a server array, removeApplication drops one record
 * and updates the guild screen's alert, and clearApplications empties everything. The lists
 * applications and rowPanels are kept parallel, so the record at index i is shown by the row at
 * index i, and each method that changes one list changes the other at the same index.
 */
package app.guild;

import game.drawable.CachedDrawableView;
import app.craft.TabButton;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.layout.Alignment;
import ui.layout.Arrangers;
import java.util.ArrayList;
import app.obnofen.GuildRecord;

public final class GuildApplyPanel extends ItemContainer {
    private static final String[] columnTitles = new String[]{"申请列表", "等级", "排名", "声望", "申请时间"};
    /**
     * Percent widths per column; the five titles use the first five entries, 20+10+10+15+20 = 75
     * percent, leaving the rest of each row for the two fixed-width buttons.
     */
    private static final byte[] columnWidths = new byte[]{20, 10, 10, 15, 20, 30};
    /**
     * Records in display order; index i here matches index i in rowPanels.
     */
    public ArrayList applications = new ArrayList();
    private ArrayList rowPanels = new ArrayList();
    private ScrollList scrollPane;
    private ItemContainer headerPanel;
    private ItemContainer footerPanel;
    private Label countLabel;
    private PacketListener ignoreAllListener = new IgnoreAllApplyListener(this);
    private Label ignoreAllLabel;

    public GuildApplyPanel() {
        // Vertical split of the panel: header 10 percent, scroll list 80, footer 10.
        this.setPercentSize(100, 90);
        this.setLayout(Arrangers.COLUMN);
        this.setBackground(CachedDrawableView.obtain("simple_border"));
        this.headerPanel = new ItemContainer();
        this.headerPanel.setPercentSize(100, 10);
        this.headerPanel.setLayout(Arrangers.ROW);
        this.addChild(this.headerPanel);

        for (int column = 0; column < columnTitles.length; ++column) {
            Label title = new Label(columnTitles[column]);
            title.setPercentSize(columnWidths[column], 100);
            title.setTextAlign(HorizontalAlign.Center);
            title.setTextColor(-1);
            title.setFontSize(18);
            this.headerPanel.addChild(title);
        }

        this.scrollPane = new ScrollList();
        this.scrollPane.setPercentSize(100, 80);
        this.scrollPane.setScrollBarVisible(false);
        this.addChild(this.scrollPane);
        this.footerPanel = new ItemContainer();
        this.footerPanel.setPercentSize(100, 10);
        this.footerPanel.setLayout(Alignment.ALIGN_CHILDREN);
        this.addChild(this.footerPanel);
        this.countLabel = new Label("当前共有0条申请");
        this.countLabel.setHorizontalAlign(HorizontalAlign.Left);
        this.countLabel.wrapContent();
        this.countLabel.setTextColor(-1);
        this.countLabel.setFontSize(20);
        this.countLabel.setMargin(10, 0, 0, 0);
        this.footerPanel.addChild(this.countLabel);
        this.ignoreAllLabel = new Label("忽略当前所有申请");
        this.ignoreAllLabel.setHAlign(HorizontalAlign.Right);
        this.ignoreAllLabel.setUnderlined(true);
        this.ignoreAllLabel.setMargin(0, 0, 10, 0);
        this.ignoreAllLabel.setTextColor(-39424);
        this.ignoreAllLabel.setFontSize(20);
        this.ignoreAllLabel.setOnClickListener(this.ignoreAllListener);
        this.footerPanel.addChild(this.ignoreAllLabel);
    }

    /**
     * Finds the record by id rather than by identity, so a fresh copy of the record from the
     * server still matches; the same index is then removed from both parallel lists and from the
     * scroll list so they stay aligned.
     */
    public final void removeApplication(GuildRecord record) {
        int count = this.applications.size();

        int index;
        for (index = 0; index < count && record.getId() != ((GuildRecord) this.applications.get(index)).getId(); ++index) {
        }

        this.applications.remove(index);
        ItemContainer row = (ItemContainer) this.rowPanels.get(index);
        this.scrollPane.removeItem(row);
        this.rowPanels.remove(index);
        this.countLabel.setText("当前共有" + this.applications.size() + "条申请");
        // The remaining records are copied into an array for the guild screen; when none are left,
        // the children of the tab at index 3 are removed instead of showing the alert.
        GuildRecord[] remaining = new GuildRecord[this.applications.size()];

        for (int position = 0; position < this.applications.size(); ++position) {
            remaining[position] = (GuildRecord) this.applications.get(position);
        }

        if (remaining.length <= 0) {
            ((TabButton) GuildScreen.instance.tabView.getTab(3)).removeAllChildren();
        } else {
            GuildScreen.instance.showApplyAlert(remaining);
        }

    }

    /**
     * Replaces the whole table: both lists and the scroll list are emptied first, so repeated
     * calls do not stack rows. With null records the table ends up empty, but the count label
     * keeps whatever text it last showed.
     */
    public final void setApplications(GuildRecord[] records) {
        this.applications.clear();
        this.rowPanels.clear();
        this.scrollPane.removeAllItems();
        if (records != null) {
            for (int index = 0; index < records.length; ++index) {
                this.applications.add(records[index]);
                ItemContainer row = new ItemContainer();
                row.setPercentSize(100, 12);
                row.setLayout(Arrangers.ROW);
                // The row joins the list before its cells are added; each cell's width is a
                // percentage of this row.
                this.scrollPane.addItem(row);
                this.rowPanels.add(row);
                Label label = new Label(records[index].getName());
                label.setPercentSize(columnWidths[0], 100);
                label.setTextColor(-256);
                label.setFontSize(18);
                label.setTextAlign(HorizontalAlign.Center);
                row.addChild(label);
                label = new Label(String.valueOf(records[index].getLevel()));
                label.setPercentSize(columnWidths[1], 100);
                label.setTextColor(-256);
                label.setFontSize(18);
                label.setTextAlign(HorizontalAlign.Center);
                row.addChild(label);
                label = new Label(String.valueOf(records[index].getRanking()));
                label.setPercentSize(columnWidths[2], 100);
                label.setTextColor(-256);
                label.setFontSize(18);
                label.setTextAlign(HorizontalAlign.Center);
                row.addChild(label);
                label = new Label(String.valueOf(records[index].getTodayContribution()));
                label.setPercentSize(columnWidths[3], 100);
                label.setTextColor(-256);
                label.setFontSize(18);
                label.setTextAlign(HorizontalAlign.Center);
                row.addChild(label);
                label = new Label(records[index].getTimeText());
                label.setPercentSize(columnWidths[4], 100);
                label.setTextColor(-256);
                label.setFontSize(18);
                label.setTextAlign(HorizontalAlign.Center);
                row.addChild(label);
                // Each of the two buttons gets its own listener bound to this row's record and to
                // this panel.
                ButtonView button = new ButtonView("批准");
                button.setFixedWidth(50);
                button.setRelativeHeight(90);
                button.setVerticalAlign(VerticalAlign.Center);
                button.setOnClickListener(new ElderAppointListener(records[index], this));
                row.addChild(button);
                button = new ButtonView("拒绝");
                button.setFixedWidth(50);
                button.setRelativeHeight(90);
                button.setVerticalAlign(VerticalAlign.Center);
                button.setMargin(15, 0, 0, 0);
                button.setOnClickListener(new DeputyAppointListener(records[index], this));
                row.addChild(button);
            }

            // records.length equals applications.size() here because the list was cleared before
            // filling.
            this.countLabel.setText("当前共有" + records.length + "条申请");
        }
    }

    /**
     * Empties the table and resets the count without touching the guild screen's alert or tab;
     * IgnoreAllApplyListener calls it right after sending its request.
     */
    public final void clearApplications() {
        this.applications.clear();
        this.scrollPane.removeAllItems();
        this.rowPanels.clear();
        this.countLabel.setText("当前共有0条申请");
    }
}
