/*
 * Singleton panel showing one guild's details: a title with name and ranking, four caption/value
 * pairs, an announcement, a four-column header and a scrolling member list. The constructor builds
 * the layout once. setGuildInfo stores the data and refresh copies it into the labels and rebuilds
 * the member rows, so callers set data first and then refresh. Each row's MemberRowListener2 later
 * reads guildInfo by its index, so guildInfo must still hold the member array that refresh used.
 */
package app.guild;

import app.obnofen.GuildInfo;
import app.obnofen.GuildRecord;
import game.drawable.CachedDrawableView;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import app.widget.ScrollList;
import ui.layout.Arrangers;

public final class GuildInfoPanel extends DeferredView
{
    /**
     * Captions for the four info pairs. rowValues holds the matching value labels at the same
     * indexes.
     */
    private static final String[] rowLabels;
    private static final String[] columnTitles;
    /**
     * Percent widths shared by the header labels and every member row's cells. They sum to 100, so
     * the four cells span a full row.
     */
    private static final byte[] columnWidths;
    public static GuildInfoPanel INSTANCE;
    GuildInfo guildInfo;
    private Label[] rowValues;
    private Label rankLabel;
    private ItemContainer infoRows;
    private ItemContainer announcementBox;
    private LabelView announcementText;
    private ScrollList memberList;
    
    static {
        rowLabels = new String[] { "\u5e2e       \u4e3b", "\u5e2e\u4f1a\u7b49\u7ea7", "\u5e2e\u4f1a\u7ecf\u9a8c", "\u4eba\u6570" };
        columnTitles = new String[] { "\u6210\u5458\u5217\u8868", "\u7b49\u7ea7", "\u804c\u52a1", "\u6597\u6cd5\u6392\u540d" };
        columnWidths = new byte[] { 25, 25, 25, 25 };
        // Created after the three arrays are assigned, because the constructor reads all of them.
        GuildInfoPanel.INSTANCE = new GuildInfoPanel();
    }
    
    private GuildInfoPanel() {
        this.rowValues = new Label[4];
        this.setSizePercent(55, 80);
        this.setBackground(CachedDrawableView.obtain("bg9"));
        this.setLayer(Priority.top);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.requestShow();
        final ItemContainer column = new ItemContainer();
        column.fillParent();
        column.setOffset(5, 10);
        column.setArranger(Arrangers.COLUMN);        
        this.addChild(column);
        final ButtonView button = new ButtonView();
        button.setHAlign(HorizontalAlign.Right);
        button.setVAlign(VerticalAlign.Top);
        button.setFixedSize(48, 48);
        button.setMargin(0, -10, -10, 0);
        button.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        button.setClickListener(new GuildInfoCloseListener(this));
        this.addChild(button);
        final ItemContainer titleRow;
        column.dispatchEvent(titleRow = new ItemContainer());
        titleRow.setWidthPercent(100);
        titleRow.setHeight(25);
        this.rankLabel = new Label();
        this.rankLabel.setBold();
        this.rankLabel.setColor(-16731242);
        this.rankLabel.setTextSize(20);
        this.rankLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        titleRow.dispatchEvent(this.rankLabel);
        column.dispatchEvent(this.infoRows = new ItemContainer());
        this.infoRows.setWidthPercent(100);
        this.infoRows.setHeight(50);
        this.infoRows.setArranger(Arrangers.FLOW);
        // Each pass adds a caption and then its value to the flow row, so the row alternates
        // caption and value for all four entries.
        for (int n = 0; n < GuildInfoPanel.rowLabels.length; ++n) {
            final Label label = new Label(GuildInfoPanel.rowLabels[n]);
            label.setShadow();
            label.setMinHeight(50);
            label.setMargin(15, 0, 0, 0);
            label.setColor(-813056);
            label.setTextSize(18);
            this.infoRows.dispatchEvent(label);
            // Name-type values get the wider column
            (this.rowValues[n] = new Label()).setWidthPercent((n % 2 == 0) ? 35 : 20);
            this.rowValues[n].setMinHeight(50);
            this.rowValues[n].setColor(0xFFFFFFFF);
            this.rowValues[n].setMargin(5, 0, 0, 0);
            this.rowValues[n].setTextSize(18);
            this.infoRows.dispatchEvent(this.rowValues[n]);
        }
        column.dispatchEvent(this.announcementBox = new ItemContainer());
        this.announcementBox.setSizePercent(100, 25);
        this.announcementBox.setInsets(15, 0, 0, 0);
        this.announcementBox.setArranger(Arrangers.COLUMN);
        final Label announcementTitle = new Label("\u5e2e\u4f1a\u516c\u544a");
        announcementTitle.setBold();
        announcementTitle.setColor(-813056);
        announcementTitle.setTextSize(18);
        this.announcementBox.dispatchEvent(announcementTitle);
        this.announcementText = new LabelView("");
        this.announcementText.fillWidth();
        this.announcementText.markHeightChanged();
        this.announcementText.setColor(-1);
        this.announcementText.setTextSize(18);
        this.announcementBox.dispatchEvent(this.announcementText);
        final ItemContainer headerRow = new ItemContainer();
        headerRow.setWidthPercent(100);
        headerRow.setHeight(25);
        headerRow.setArranger(Arrangers.ROW);
        column.dispatchEvent(headerRow);
        // The fixed 4 must match the lengths of columnTitles and columnWidths.
        for (int n2 = 0; n2 < 4; ++n2) {
            final Label headerLabel = new Label(GuildInfoPanel.columnTitles[n2]);
            headerLabel.setSizePercent(GuildInfoPanel.columnWidths[n2], 100);
            headerLabel.setHorizontalAlign(HorizontalAlign.Center);
            headerLabel.setColor(-16742735);
            headerLabel.setTextSize(18);
            headerRow.dispatchEvent(headerLabel);
        }
        column.dispatchEvent(this.memberList = new ScrollList());
        this.memberList.setSizePercent(98, 35);
        this.memberList.setHAlign(HorizontalAlign.Center);
    }
    
    public final void setGuildInfo(final GuildInfo guildInfo) {
        this.guildInfo = guildInfo;
    }
    
    /**
     * Does nothing until setGuildInfo has supplied data. Value 0 comes from getInfo and value 1
     * from getType with a suffix. Value 2 is points/rank and value 3 is mode/state, so points 120
     * and rank 500 read as 120/500.
     */
    public final void refresh() {
        if (this.guildInfo == null) {
            return;
        }
        // Title is the guild name followed by getCount inside the bracketed text.
        this.rankLabel.setText(this.guildInfo.getName() + "[\u6392\u540d" + this.guildInfo.getCount() + "]");
        this.rowValues[0].setText(this.guildInfo.getInfo());
        this.rowValues[1].setText(this.guildInfo.getType() + "\u7ea7");
        this.rowValues[2].setText(this.guildInfo.getPoints() + "/" + this.guildInfo.getRank());
        this.rowValues[3].setText(this.guildInfo.getMode() + "/" + this.guildInfo.getState());
        this.announcementText.setText(this.guildInfo.getMemo());
        final GuildRecord[] members = this.guildInfo.getMembers();
        // Old rows are cleared before the null check. A guild with no member array therefore
        // leaves an empty list rather than stale rows.
        this.memberList.removeAllChildren();
        if (members == null) {
            return;
        }
        for (int n = 0; n < members.length; ++n) {
            final ItemContainer row = new ItemContainer();
            row.setWidthPercent(100);
            row.setHeight(30);
            row.enableClipping();
            row.setBackground(new FillOverlay(0, -11254998));
            row.setArranger(Arrangers.ROW);
            row.setSelectable();
            // The listener targets this row and stores the loop index. It uses the index on
            // guildInfo's member array when the row is clicked.
            final MemberRowListener2 clickListener = new MemberRowListener2(this, row);
            clickListener.index = n;
            row.setClickListener(clickListener);
            // The row joins the scroll list before its cells are added. The cells are then
            // appended in column order.
            this.memberList.onPacket(row);
            // Row colour: grey unless passed, yellow for grades 1 and 2
            int color = -1;
            if (members[n].isPassed()) {
                if (members[n].getGrade() < 3) {
                    color = -256;
                }
            }
            else {
                color = -6710887;
            }
            final Label nameLabel = new Label(members[n].getName());
            nameLabel.setSizePercent(GuildInfoPanel.columnWidths[0], 100);
            nameLabel.setColor(color);
            nameLabel.setTextSize(18);
            nameLabel.setHorizontalAlign(HorizontalAlign.Center);
            row.dispatchEvent(nameLabel);
            // Appending to a StringBuilder turns the numeric score into label text.
            final Label scoreLabel = new Label(new StringBuilder().append(members[n].getScore()).toString());
            scoreLabel.setSizePercent(GuildInfoPanel.columnWidths[1], 100);
            scoreLabel.setColor(color);
            scoreLabel.setTextSize(18);
            scoreLabel.setHorizontalAlign(HorizontalAlign.Center);
            row.dispatchEvent(scoreLabel);
            // Grade is 1-based, so grade 1 reads RANK_NAMES[0]. A grade below 1 or above the array
            // length throws ArrayIndexOutOfBoundsException and stops the rebuild.
            final Label gradeLabel = new Label(GuildMemberPanel.RANK_NAMES[members[n].getGrade() - 1]);
            gradeLabel.setSizePercent(GuildInfoPanel.columnWidths[2], 100);
            gradeLabel.setColor(color);
            gradeLabel.setTextSize(18);
            gradeLabel.setHorizontalAlign(HorizontalAlign.Center);
            row.dispatchEvent(gradeLabel);
            // The last cell shows getRanking as text under the fourth header.
            final Label rankingLabel = new Label(new StringBuilder().append(members[n].getRanking()).toString());
            rankingLabel.setSizePercent(GuildInfoPanel.columnWidths[3], 100);
            rankingLabel.setColor(color);
            rankingLabel.setTextSize(18);
            rankingLabel.setHorizontalAlign(HorizontalAlign.Center);
            row.dispatchEvent(rankingLabel);
        }
    }
}
