/*
 * A single shared window, built once when the class loads, lays out two 300-wide columns and
 * registers its 8225 handler in the constructor. open records the two members, clears both stat
 * grids and paints the rows before showing. Registration then sends two 8224 requests, and
 * updateArrows can be called again as the replies fill baseStats and selectedStats. Until a grid
 * is present, its stats are compared as zero, so they show no arrow.
 */
package app.partner.ui;

import app.codec.records.ActorData;
import app.codec.records.GridData;
import app.overlay.shape.ShadowOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Priority;
import game.drawable.CachedDrawableView;
import com.game.app.GameEngine;
import d.a.b.message.PacketMessage;
import d.a.network.Packet;
import game.session.GameSession;
import game.ui.WindowPanel;
import ui.layout.Arrangers;

/**
 * Compares a member of another player's team (right row, with ↑/↓ per stat) with the own leader
 * (left row). Rows 0 and 1 come from the members, the others from the 8225 stat grids; each
 * registration asks for both teams' grids with 8224, and ResponseListener tells the replies apart
 * by the team id they echo.
 */
final class CompareDialog extends WindowPanel {
    /**
     * Each PillRow must hold at least this many bonusLabels, since updateArrows indexes them by
     * this length. Entries 0 and 1 are level and score; the rest map to grid columns from 0.
     */
    static final String[] ATTR_NAMES = DetailWindow.attributeNames;
    static final CompareDialog instance = new CompareDialog();
    ActorData ownRole;
    /**
     * Not private, unlike the other member's fields. open resets both grids to null so a previous
     * comparison never shows. baseStats is read at row 0 and selectedStats at row otherIndex.
     */
    GridData baseStats;
    GridData selectedStats;
    private ActorData otherRole;
    private int otherIndex;
    /**
     * Sent as the count of the second 8224 request; otherIndex is the member's position within
     * that team's grid.
     */
    private int otherTeamId;
    private PillRow ownRow;
    private PillRow otherRow;

    private CompareDialog()
    {
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSize(640, 400);
        this.setTopTitle("属性对比");
        this.setLayer(Priority.top);
        this.setFrame(CachedDrawableView.obtain("bg9"));
        this.setBackground(ShadowOverlay.getInstance());
        ItemContainer columns = new ItemContainer(Arrangers.ROW);
        columns.setFillParent();
        this.addContent(columns);
        ItemContainer left = new ItemContainer();
        left.setSize(300, 360);
        columns.addChild(left);
        this.ownRow = new PillRow(this, (byte) 0);
        left.addChild(this.ownRow);
        ItemContainer right = new ItemContainer();
        right.setSize(300, 360);
        columns.addChild(right);
        this.otherRow = new PillRow(this, (byte) 1);
        right.addChild(this.otherRow);
        // The constructor runs once for the shared instance, so opening the dialog again adds no
        // second handler.
        this.addHandler(PacketMessage.encodeOpcode((short) 8225), new ResponseListener(this));
    }

    final void open(ActorData other, int otherIndex, int otherTeamId)
    {
        this.ownRole = GameSession.INSTANCE.getProfile().getActors()[0];
        this.otherRole = other;
        this.otherIndex = otherIndex;
        this.otherTeamId = otherTeamId;
        this.baseStats = null;
        this.selectedStats = null;
        // Runs before show so the rows never display the previously compared member, even for a
        // moment.
        this.updateArrows();
        this.show();
    }

    private static void requestStats(int teamId)
    {
        GridData request = new GridData();
        // The team id travels in the count field of the request grid.
        request.setCount(teamId);
        request.enableCount();
        Packet packet = Packet.newOutgoing((short) 8224);
        packet.writeBody(request);
        GameEngine.getInstance().getConnection().send(packet);
    }

    @Override
    public final void onRegistered()
    {
        // ownRole must already be set, as open does before show, or getId fails on null.
        requestStats(this.ownRole.getId());
        requestStats(this.otherTeamId);
    }

    private static int[] rowOf(GridData stats, int index)
    {
        // Returns null for a missing grid or an out-of-range index, for example otherIndex 3 on a
        // grid of 3 rows; the caller then compares that row's stats as zero.
        return stats == null || index < 0 || index >= stats.getCells().length ? null : stats.getCells()[index];
    }

    /**
     * Refills both rows and marks each stat of the other member that is above (↑) or below (↓)
     * the own leader's. Grid stats are compared once both grids have arrived.
     */
    final void updateArrows()
    {
        int[] own = rowOf(this.baseStats, 0);
        int[] other = rowOf(this.selectedStats, this.otherIndex);
        this.ownRow.setActor(this.ownRole, own);
        this.otherRow.setActor(this.otherRole, other);
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            long mine;
            long theirs;
            if (i == 0) {
                mine = this.ownRole.getLevel();
                theirs = this.otherRole.getLevel();
            } else if (i == 1) {
                mine = this.ownRole.getScore();
                theirs = this.otherRole.getScore();
            } else if (own != null && other != null && i - 2 < own.length && i - 2 < other.length) {
                mine = own[i - 2];
                theirs = other[i - 2];
            } else {
                // Equal zeros give empty text, so missing data never shows an arrow.
                mine = theirs = 0;
            }
            this.otherRow.bonusLabels[i].setText(theirs > mine ? "↑" : theirs < mine ? "↓" : "");
            // Only the colour of a visible arrow matters: equal values set the ↓ colour on empty
            // text.
            this.otherRow.bonusLabels[i].setColor(theirs > mine ? -16711936 : -65536);
        }
    }
}
