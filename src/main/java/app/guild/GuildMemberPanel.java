/*
 * Shows the guild member roster as a table and keeps it in step with the server. setMembers loads
 * a full list, records which entry is the signed-in player, sorts by grade and rebuilds all rows;
 * updateMember, removeMember and addMember apply single changes. Each row's click listener holds
 * the index of its member in members, which is why changes that shift positions rebuild every row.
 * getViceLeaders and getNonRegularMembers return filtered copies of the roster.
 */
package app.guild;

import game.session.GameSession;
import game.drawable.CachedDrawableView;
import app.overlay2.HorizontalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.layout.Arrangers;
import java.util.ArrayList;
import app.obnofen.GuildRecord;

public final class GuildMemberPanel extends ItemContainer {
    private static final String[] TAB_TITLES = new String[]{"\u6210\u5458\u5217\u8868", "\u7b49\u7ea7", "\u804c\u52a1", "\u6597\u6cd5\u6392\u540d", "\u4eca\u65e5\u8d21\u732e",
        "\u603b\u8d21\u732e", "\u767b\u5f55"};
    /**
     * Indexed by grade minus one, so grades run from 1 to 3; a grade outside that range makes row
     * building throw.
     */
    public static final String[] RANK_NAMES = new String[]{"\u5e2e\u4e3b", "\u526f\u5e2e\u4e3b", "\u6210\u5458"};
    /**
     * Percent widths for the seven columns, summing to 100.
     */
    private static final byte[] COLUMN_WIDTHS = new byte[]{20, 10, 10, 15, 15, 15, 15};
    /**
     * Row containers in the order built; rebuildRows only appends, so callers clear this list
     * before calling it.
     */
    private ArrayList rowPanels = new ArrayList();
    /**
     * Member records in display order; package-visible so MemberRowListener can look up a row's
     * member by index.
     */
    ArrayList members = new ArrayList();
    private ScrollList scrollPane;
    /**
     * The signed-in player's own record, set by setMembers; MemberRowListener reads its grade to
     * choose menu entries.
     */
    GuildRecord selfMember;
    private ItemContainer headerPanel;

    public GuildMemberPanel() {
        this.setInteractive();
        this.setPercentSize(100, 90);
        this.setLayout(Arrangers.COLUMN);
        this.setBackground(CachedDrawableView.obtain("simple_border"));
        this.headerPanel = new ItemContainer();
        this.headerPanel.setPercentSize(100, 10);
        this.headerPanel.setLayout(Arrangers.ROW);
        this.addChild(this.headerPanel);
        for (int column = 0; column < TAB_TITLES.length; ++column) {
            Label title = new Label(TAB_TITLES[column]);
            title.setPercentSize(COLUMN_WIDTHS[column], 100);
            title.setTextAlign(HorizontalAlign.Center);
            title.setFontSize(18);
            title.setTextColor(-1);
            this.headerPanel.addChild(title);
        }

        this.scrollPane = new ScrollList();
        this.scrollPane.setPercentSize(99, 90);
        this.scrollPane.setHorizontalAlign(HorizontalAlign.Center);
        this.scrollPane.setScrollBarVisible(false);
        this.addChild(this.scrollPane);
    }

    /**
     * Orders ascending by grade, so grade 1 comes first and grade 3 last. Swaps happen only on a
     * strictly greater grade, so members of equal grade keep their incoming order. Example, grades
     * [3,1,2]: the first pass swaps 3 and 1 to get [1,3,2], then 3 and 2 to get [1,2,3]; later
     * passes find nothing to swap.
     */
    private void sortMembers() {
        // 冒泡排序算法，按照成员等级排序
        if (this.members.size() > 1) {
            int count = this.members.size();

            for (int pass = 0; pass < count; ++pass) {
                // Each pass carries the largest remaining grade to the end, so the inner loop can
                // stop pass positions earlier.
                for (int index = 0; index < count - pass - 1; ++index) {
                    GuildRecord current = (GuildRecord) this.members.get(index);
                    GuildRecord next = (GuildRecord) this.members.get(index + 1);
                    if (current != null && current != null) {
                        if (current.getGrade() > next.getGrade()) {
                            this.members.set(index, next);
                            this.members.set(index + 1, current);
                        }
                    } else {
                        --index;
                    }
                }
            }
        }
    }

    /**
     * Builds one row per member in the current order and gives each row's listener that member's
     * index. It empties the scroll list but not rowPanels, so callers clear that list first.
     */
    private void rebuildRows() {
        this.scrollPane.removeAllItems();
        int count = this.members.size();

        for (int index = 0; index < count; ++index) {
            ItemContainer row = new ItemContainer();
            row.setPercentSize(100, 12);
            row.setInteractive();
            row.setBackground(new FillOverlay(0, -11254998));
            row.setLayout(Arrangers.ROW);
            MemberRowListener listener = new MemberRowListener(this, row);
            listener.setIndex(index);
            row.setOnClickListener(listener);
            this.rowPanels.add(row);
            this.scrollPane.addItem(row);
            // Text color rule: a passed member of grade 1 or 2 gets a highlight color, a passed
            // grade-3 member keeps the default, and a member not passed gets a separate color.
            int color = -1;
            if (((GuildRecord) this.members.get(index)).isPassed()) {
                if (((GuildRecord) this.members.get(index)).getGrade() < 3) {
                    color = -1310465;
                }
            } else {
                color = -6710887;
            }

            Label label = new Label(((GuildRecord) this.members.get(index)).getName());
            label.setPercentSize(COLUMN_WIDTHS[0], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
            label = new Label(String.valueOf(((GuildRecord) this.members.get(index)).getLevel()));
            label.setPercentSize(COLUMN_WIDTHS[1], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
            label = new Label(RANK_NAMES[((GuildRecord) this.members.get(index)).getGrade() - 1]);
            label.setPercentSize(COLUMN_WIDTHS[2], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
            label = new Label(String.valueOf(((GuildRecord) this.members.get(index)).getRanking()));
            label.setPercentSize(COLUMN_WIDTHS[3], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
            label = new Label(String.valueOf(((GuildRecord) this.members.get(index)).getTodayContribution()));
            label.setPercentSize(COLUMN_WIDTHS[4], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
            label = new Label(String.valueOf(((GuildRecord) this.members.get(index)).getTotal()));
            label.setPercentSize(COLUMN_WIDTHS[5], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
            label = new Label(((GuildRecord) this.members.get(index)).getTimeText());
            label.setPercentSize(COLUMN_WIDTHS[6], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setTextColor(color);
            label.setFontSize(18);
            row.addChild(label);
        }

    }

    /**
     * Appends one member without sorting, so the new row sits at the end with index size-1 until a
     * later setMembers or updateMember re-sorts and rebuilds.
     */
    public final void addMember(GuildRecord member) {
        this.members.add(member);
        ItemContainer row = new ItemContainer();
        row.setPercentSize(100, 12);
        row.setLayout(Arrangers.ROW);
        row.setInteractive();
        row.setBackground(new FillOverlay(0, -14472383));
        MemberRowListener listener = new MemberRowListener(this, row);
        // The index is taken after the add, so it points at the member just appended.
        listener.setIndex(this.members.size() - 1);
        row.setOnClickListener(listener);
        this.rowPanels.add(row);
        int color = -1;
        if (member.isPassed()) {
            if (member.getGrade() < 3) {
                color = -256;
            }
        } else {
            color = -6710887;
        }

        Label label = new Label(member.getName());
        label.setPercentSize(COLUMN_WIDTHS[0], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        label = new Label(String.valueOf(member.getLevel()));
        label.setPercentSize(COLUMN_WIDTHS[1], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        label = new Label(RANK_NAMES[member.getGrade() - 1]);
        label.setPercentSize(COLUMN_WIDTHS[2], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        label = new Label(String.valueOf(member.getRanking()));
        label.setPercentSize(COLUMN_WIDTHS[3], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        label = new Label(String.valueOf(member.getTodayContribution()));
        label.setPercentSize(COLUMN_WIDTHS[4], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        label = new Label(String.valueOf(member.getTotal()));
        label.setPercentSize(COLUMN_WIDTHS[5], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        label = new Label(member.getTimeText());
        label.setPercentSize(COLUMN_WIDTHS[6], 100);
        label.setTextAlign(HorizontalAlign.Center);
        label.setTextColor(color);
        label.setFontSize(18);
        row.addChild(label);
        this.scrollPane.addItem(row);
    }

    /**
     * Loads the full roster. The member, row and scroll lists are emptied first; with null records
     * the table is left empty and selfMember keeps its old value. The viewer's own entry is found
     * by comparing each id with the session profile's id.
     */
    public final void setMembers(GuildRecord[] records) {
        this.members.clear();
        this.rowPanels.clear();
        this.scrollPane.removeAllItems();
        if (records != null) {
            for (int index = 0; index < records.length; ++index) {
                this.members.add(records[index]);
                if (records[index].getId() == GameSession.INSTANCE.getProfile().getId()) {
                    this.selfMember = records[index];
                }
            }

            // Sorting comes before building so each row listener's index matches the sorted
            // position.
            this.sortMembers();
            this.rebuildRows();
        }
    }

    /**
     * Replaces the entry with the same id, then re-sorts because the grade may have changed; for
     * example a member going from grade 3 to grade 2 moves ahead of every grade-3 row. If no id
     * matches, the list is unchanged but the rows are still rebuilt.
     */
    public final void updateMember(GuildRecord member) {
        for (int index = 0; index < this.members.size(); ++index) {
            if (member.getId() == ((GuildRecord) this.members.get(index)).getId()) {
                this.members.set(index, member);
                break;
            }
        }

        // Cleared here because rebuildRows only appends to rowPanels.
        this.rowPanels.clear();
        this.sortMembers();
        this.rebuildRows();
    }

    /**
     * Returns every member whose grade is above 1, in roster order; the first loop counts matches
     * so the array is sized exactly. With one or no members it returns null rather than an empty
     * array.
     */
    public final GuildRecord[] getNonRegularMembers() {
        int filled = 0;
        if (this.members.size() > 1) {
            int count = this.members.size();
            int matches = 0;

            for (int index = 0; index < count; ++index) {
                if (((GuildRecord) this.members.get(index)).getGrade() > 1) {
                    ++matches;
                }
            }

            GuildRecord[] result = new GuildRecord[matches];

            for (int index = 0; index < count; ++index) {
                if (((GuildRecord) this.members.get(index)).getGrade() > 1) {
                    result[filled] = (GuildRecord) this.members.get(index);
                    ++filled;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Matches by id; when no id matches, nothing changes. No re-sort is needed because removing
     * one entry keeps the others in order.
     */
    public final void removeMember(GuildRecord member) {
        boolean found = false;

        int index;
        for (index = 0; index < this.members.size(); ++index) {
            if (member.getId() == ((GuildRecord) this.members.get(index)).getId()) {
                found = true;
                break;
            }
        }

        if (found) {
            this.members.remove(index);
            // The rows are built again, so each keeps its member's new index.
            this.rowPanels.clear();
            this.rebuildRows();
        }

    }

    /**
     * Same two-pass count-and-fill as getNonRegularMembers but keeps only grade 2, and also
     * returns null for one or no members. Example: grades [1,2,2,3] give a two-element array.
     */
    public final GuildRecord[] getViceLeaders() {
        int filled = 0;
        if (this.members.size() > 1) {
            int count = this.members.size();
            int matches = 0;

            for (int index = 0; index < count; ++index) {
                if (((GuildRecord) this.members.get(index)).getGrade() == 2) {
                    ++matches;
                }
            }

            GuildRecord[] result = new GuildRecord[matches];

            for (int index = 0; index < count; ++index) {
                if (((GuildRecord) this.members.get(index)).getGrade() == 2) {
                    result[filled] = (GuildRecord) this.members.get(index);
                    ++filled;
                }
            }

            return result;
        } else {
            return null;
        }
    }
}
