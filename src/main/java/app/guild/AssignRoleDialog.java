/*
 * Singleton dialog listing guild members, each row showing name, rank and a pair of buttons whose
 * enabled state depends on the member's grade and on a mode byte. setMembers loads the records,
 * counts grade-2 members, sorts by grade and builds the rows. updateMember applies one grade
 * change, re-sorts and rebuilds. Each row's buttons hold a RoleConfirmListener or
 * GuildDeputyRemoveListener with the row index. Those listeners read members and mode back from
 * this dialog, so the rows must be rebuilt whenever the list order changes.
 */
package app.guild;

import app.obnofen.GuildRecord;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import app.widget.ScrollList;
import game.drawable.CachedDrawableView;
import java.util.ArrayList;
import ui.layout.Arrangers;

public final class AssignRoleDialog extends DeferredView {

    /**
     * Column headers. COLUMN_WIDTHS holds the matching percentage width of each header, so the two
     * arrays must have equal length; the widths add up to 100, and rebuildList reuses the same
     * 25/25/50 split for the row cells.
     */
    private static final String[] TITLES = {"成员", "职位", "操作"};
    private static final byte[] COLUMN_WIDTHS = {25, 25, 50};
    /**
     * Index 0 labels every assign button and index 1 every revoke button.
     */
    private static final String[] ACTION_LABELS = {"任命", "撤销"};

    public static AssignRoleDialog INSTANCE = new AssignRoleDialog();

    /**
     * 0 selects the grade-based button rules in rebuildList; any other value enables the first
     * button and disables the second on every row. RoleConfirmListener picks its confirmation text
     * and position code by comparing this to 1.
     */
    byte mode;
    /**
     * Raw list of GuildRecord kept index-aligned with the displayed rows and both button arrays.
     */
    ArrayList members = new ArrayList();
    private ScrollList memberList;

    /**
     * Sized in setMembers to the record count and filled by rebuildList, one entry per row index.
     */
    private ButtonView[] assignButtons;

    private ButtonView[] revokeButtons;

    /**
     * Number of members at grade 2. In mode 0, once this reaches 2, grade-3 rows get both buttons
     * disabled.
     */
    private byte deputyCount;

    private AssignRoleDialog() {
        this.setRelativeSize(50, 70);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setArranger(Arrangers.COLUMN);
        this.setBackground(CachedDrawableView.obtain("complex_border"));
        this.setLayer(Priority.top);
        ItemContainer headerPanel = new ItemContainer();
        headerPanel.setRelativeSize(100, 20);
        this.setContent(headerPanel);
        Label title = new Label("帮派成员");
        title.setHAlign(HorizontalAlign.Center);
        title.setVAlign(VerticalAlign.Center);
        title.setSingleLine();
        title.setColor(-1);
        title.setFontSize(20);
        headerPanel.dispatchEvent(title);
        ButtonView closeButton = new ButtonView();
        closeButton.setHAlign(HorizontalAlign.Right);
        closeButton.setVAlign(VerticalAlign.Top);
        closeButton.setMargin(0, -10, -10, 0);
        closeButton.setSize(48, 48);
        closeButton.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        // The close button only unregisters the dialog, through CloseRoleDialogListener.
        closeButton.setListener(new CloseRoleDialogListener(this));
        headerPanel.dispatchEvent(closeButton);
        ItemContainer headerRow = new ItemContainer();
        headerRow.setRelativeSize(100, 10);
        headerRow.setArranger(Arrangers.ROW);
        this.setContent(headerRow);

        // One centred header label per column, sized from the matching entry of COLUMN_WIDTHS.
        for (int i = 0; i < TITLES.length; ++i) {
            Label label = new Label(TITLES[i]);
            label.setRelativeSize(COLUMN_WIDTHS[i], 100);
            label.setTextAlign(HorizontalAlign.Center);
            label.setColor(-1);
            label.setFontSize(18);
            headerRow.dispatchEvent(label);
        }

        this.memberList = new ScrollList();
        this.memberList.setRelativeSize(100, 65);
        this.memberList.setMargin(0, 5, 0, 0);
        this.memberList.setScrollable(false);
        this.setContent(this.memberList);
    }

    // Bubble sort by grade, ascending
    private void sortMembers() {
        // Lists with zero or one member are already in order and are left alone.
        if (this.members.size() > 1) {
            int size = this.members.size();

            // Each pass carries the highest remaining grade to position size-pass-1, so the inner
            // bound shrinks by one per pass.
            for (int pass = 0; pass < size; ++pass) {
                for (int index = 0; index < size - pass - 1; ++index) {
                    GuildRecord current = (GuildRecord) this.members.get(index);
                    GuildRecord next = (GuildRecord) this.members.get(index + 1);
                    if (current == null || current == null) {
                        --index;
                    } else if (current.getGrade() > next.getGrade()) {
                        // Swap of adjacent records so the higher grade moves later. For example,
                        // grades 3,1,2 become 1,3,2 and then 1,2,3 within the first pass.
                        this.members.set(index, next);
                        this.members.set(index + 1, current);
                    }
                }
            }
        }
    }

    /**
     * Recreates every row from members and stores the new buttons into assignButtons and
     * revokeButtons at the row index. Both arrays must hold at least members.size() entries, which
     * setMembers guarantees by sizing them to the record count.
     */
    private void rebuildList() {
        this.memberList.clear();
        int size = this.members.size();

        for (int i = 0; i < size; ++i) {
            ItemContainer row = new ItemContainer();
            row.setRelativeSize(100, 16);
            row.setArranger(Arrangers.ROW);
            this.memberList.addItem(row);
            // Row text colour: members whose isPassed is false get one colour, passed members with
            // grade 1 or 2 another, and the rest keep -1.
            int color = -1;
            if (((GuildRecord) this.members.get(i)).isPassed()) {
                if (((GuildRecord) this.members.get(i)).getGrade() < 3) {
                    color = -256;
                }
            } else {
                color = -6710887;
            }

            Label nameLabel = new Label(((GuildRecord) this.members.get(i)).getName());
            nameLabel.setRelativeSize(25, 100);
            nameLabel.setColor(color);
            nameLabel.setFontSize(18);
            nameLabel.setTextAlign(HorizontalAlign.Center);
            row.dispatchEvent(nameLabel);
            // Grades index RANK_NAMES from 1, so grade g shows RANK_NAMES[g-1]; a grade of 0 or
            // below would go out of the array's bounds.
            Label rankLabel = new Label(GuildMemberPanel.RANK_NAMES[((GuildRecord) this.members.get(i)).getGrade() - 1]);
            rankLabel.setRelativeSize(25, 100);
            rankLabel.setColor(color);
            rankLabel.setFontSize(18);
            rankLabel.setTextAlign(HorizontalAlign.Center);
            row.dispatchEvent(rankLabel);
            ItemContainer actionCell = new ItemContainer();
            actionCell.setRelativeSize(50, 100);
            actionCell.setArranger(Arrangers.FLOW);
            row.dispatchEvent(actionCell);
            // Both buttons start disabled here; the second loop decides which ones to enable.
            this.assignButtons[i] = new ButtonView(ACTION_LABELS[0]);
            this.assignButtons[i].setSize(80, 30);
            this.assignButtons[i].setVAlign(VerticalAlign.Center);
            this.assignButtons[i].setEnabled(false);
            // The listener captures the index i, not the record, so it looks up members.get(i) at
            // click time.
            this.assignButtons[i].setListener(new RoleConfirmListener(this, i));
            actionCell.dispatchEvent(this.assignButtons[i]);
            this.revokeButtons[i] = new ButtonView(ACTION_LABELS[1]);
            this.revokeButtons[i].setSize(80, 30);
            this.revokeButtons[i].setVAlign(VerticalAlign.Center);
            this.revokeButtons[i].setEnabled(false);
            this.revokeButtons[i].setListener(new GuildDeputyRemoveListener(this, i));
            actionCell.dispatchEvent(this.revokeButtons[i]);
        }

        size = this.members.size();

        // In mode 0, a grade-2 row gets only the revoke button enabled, and rows with grades other
        // than 2 or 3 keep both disabled. A grade-3 row gets assign enabled unless deputyCount is
        // already 2 or more: with a count of 2 both stay disabled, with 1 assign is enabled.
        for (int i = 0; i < size; ++i) {
            if (this.mode == 0) {
                if (((GuildRecord) this.members.get(i)).getGrade() == 2) {
                    this.assignButtons[i].setEnabled(false);
                    this.revokeButtons[i].setEnabled(true);
                    continue;
                }

                if (((GuildRecord) this.members.get(i)).getGrade() != 3) {
                    continue;
                }

                if (this.deputyCount >= 2) {
                    this.revokeButtons[i].setEnabled(false);
                    this.assignButtons[i].setEnabled(false);
                    continue;
                }
            }

            // Reached by grade-3 rows under the deputy limit in mode 0, and by every row in any
            // other mode.
            this.revokeButtons[i].setEnabled(false);
            this.assignButtons[i].setEnabled(true);
        }

    }

    /**
     * Replaces the member list and the mode. A null records array clears members and the count,
     * but the existing rows and button arrays stay as they were.
     */
    public final void setMembers(byte mode, GuildRecord[] records) {
        this.members.clear();
        this.deputyCount = 0;
        this.mode = mode;
        if (records != null) {
            for (int i = 0; i < records.length; ++i) {
                this.members.add(records[i]);
                if (records[i].getGrade() == 2) {
                    ++this.deputyCount;
                }
            }

            this.sortMembers();
            // The button arrays are allocated before rebuildList because it writes into them by
            // index.
            this.assignButtons = new ButtonView[records.length];
            this.revokeButtons = new ButtonView[records.length];
            this.rebuildList();
        }
    }

    /**
     * Finds the member by serial and copies only the new grade. An unknown serial changes no
     * grade, but the list is still re-sorted and rebuilt.
     */
    public final void updateMember(GuildRecord record) {
        int size = this.members.size();

        for (int i = 0; i < size; ++i) {
            if (((GuildRecord) this.members.get(i)).getSerial() == record.getSerial()) {
                ((GuildRecord) this.members.get(i)).setGrade(record.getGrade());
                break;
            }
        }

        // Sorting may move members, while row listeners keep the index given at rebuild time, so
        // every mode rebuilds here; only mode 0 recounts the deputies.
        this.sortMembers();
        if (this.mode == 0) {
            this.deputyCount = 0;

            for (int i = 0; i < size; ++i) {
                if (((GuildRecord) this.members.get(i)).getGrade() == 2) {
                    ++this.deputyCount;
                }
            }
        }
        this.rebuildList();

    }
}
