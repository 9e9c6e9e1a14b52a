/*
 * Singleton full-screen view of one guild-versus-guild battle. The side columns list each guild's
 * participants. The centre shows the winning guild's name, participant and kill counts, a list of
 * individual fight results, and buttons to view the report or leave. showResult fills all of this
 * from an ObnoFenGuildBattle and keeps the first fight's id in battleId, which ViewReportListener
 * sends with subcode 1; each row's ReplayListener uses subcode 0. onRegistered and onUnregistered
 * swap the background bitmap, set or clear AutoBattleScreen's static mode and current screen, and
 * hide or reshow SitDownPanel.
 */
package app.guild;

import app.blocks2.Attribute;
import game.ui.DividerDecoration;
import app.obnofen.ObnoFenActorBattle;
import app.obnofen.ObnoFenGuildBattle;
import app.obnofen.ObnoFenTreeNode;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.ConnectionHelper;
import com.game.battle.ContainerPanel;
import com.game.battle.SitDownPanel;
import com.bridatro.logging.Logger;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class GuildBattleScreen extends ContainerPanel {

    public static GuildBattleScreen INSTANCE = new GuildBattleScreen();
    /**
     * Set by showResult: -1 when the result holds no fights, otherwise the id of the first fight
     * in the list.
     */
    public int battleId;
    private ItemContainer leftPanel;
    private ItemContainer centerPanel;
    private ItemContainer rightPanel;
    private Label leftNameLabel;
    private ScrollList leftMemberList;
    private Label rightNameLabel;
    private ScrollList rightMemberList;
    private Label titleLabel;
    private Label leftParticipantLabel;
    private Label rightParticipantLabel;
    private Label leftKillLabel;
    private Label rightKillLabel;
    private ScrollList battleRecordList;
    /**
     * Package-visible so ViewReportListener can check isActive before sending the report request.
     */
    ButtonView viewReportButton;

    /**
     * Builds the whole layout once: left column, centre column and right column. The centre is
     * stacked from a summary block, the fight list and a button row. Every text set here is a
     * default that showResult overwrites.
     */
    private GuildBattleScreen() {
        super(0);
        Label detailLabel;
        ButtonView exitButton;
        ItemContainer reportSection;
        ItemContainer participantRow;
        Label leftPartTitle;
        Label rightPartTitle;
        ItemContainer killRow;
        Label leftKillTitle;
        Label rightKillTitle;
        setGap(0);
        setInset(0);
        setup();
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.fillBoth();
        ItemContainer mainLayout = new ItemContainer();
        mainLayout.setup();
        mainLayout.setHAlign(HorizontalAlign.Center);
        this.addChild(mainLayout);
        this.leftPanel = new ItemContainer();
        this.leftPanel.setArranger(Arrangers.COLUMN);
        // The side columns take 16% each and the centre 68%, so the three together span the full
        // width.
        this.leftPanel.setRelativeSize(16, 100);
        this.leftPanel.setBackground(CachedDrawableView.obtain("simple_border"));
        this.leftPanel.setHAlign(HorizontalAlign.Left);
        this.leftPanel.setSpacing(5);
        mainLayout.dispatchEvent(this.leftPanel);
        this.centerPanel = new ItemContainer();
        this.centerPanel.setRelativeSize(68, 100);
        this.centerPanel.setVAlign(VerticalAlign.Center);
        this.centerPanel.setArranger(Arrangers.COLUMN);
        this.centerPanel.setHAlign(HorizontalAlign.Center);
        mainLayout.dispatchEvent(this.centerPanel);
        this.rightPanel = new ItemContainer();
        this.rightPanel.setArranger(Arrangers.COLUMN);
        this.rightPanel.setBackground(CachedDrawableView.obtain("simple_border"));
        this.rightPanel.setRelativeSize(16, 100);
        this.rightPanel.setHAlign(HorizontalAlign.Right);
        this.rightPanel.setSpacing(5);
        mainLayout.dispatchEvent(this.rightPanel);
        ItemContainer headerArea = new ItemContainer();
        headerArea.setBackground(new FillOverlay(-16742735));
        headerArea.fillWidth();
        headerArea.setHeight(60);
        headerArea.setMargin(0, 0, 0, 5);

        // Default guild name text; showResult replaces it with guild 1's name, or an empty string
        // when that name is null.
        this.leftNameLabel = new Label("\u5e2e\u4f1a\u540d\u79f0", -1, 18);
        this.leftNameLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        headerArea.dispatchEvent(this.leftNameLabel);
        this.leftPanel.dispatchEvent(headerArea);
        leftMemberList = new ScrollList();
        leftMemberList.setup();

        this.leftPanel.dispatchEvent(leftMemberList);

        ItemContainer rightHeader = new ItemContainer();
        rightHeader.setBackground(new FillOverlay(-16742735));
        rightHeader.fillWidth();
        rightHeader.setHeight(60);
        rightHeader.setMargin(0, 0, 0, 5);

        this.rightNameLabel = new Label("\u5e2e\u4f1a\u540d\u79f0", -1, 18);
        this.rightNameLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        rightHeader.dispatchEvent(this.rightNameLabel);
        this.rightPanel.dispatchEvent(rightHeader);
        this.rightMemberList = new ScrollList();
        this.rightMemberList.setup();

        this.rightPanel.dispatchEvent(this.rightMemberList);
        // Placeholder entries; showResult clears the list
        for (int i = 0; i < 40; i++) {
            this.addRightItem("神奇大象");
        }

        ItemContainer centerContent = new ItemContainer();
        // The centre column's three blocks take 25%, 60% and 15% of its height, adding up to 100.
        centerContent.setRelativeSize(100, 25);
        centerContent.setBackground(CachedDrawableView.obtain("bg5"));
        {
            reportSection = new ItemContainer();
            reportSection.setup();
            reportSection.setDirection(Arrangers.COLUMN);
            centerContent.dispatchEvent(reportSection);
            Component chestArea = new Component();
            chestArea.setSize(54, 54);
            chestArea.setBackground(new BitmapOverlay(BitmapStore.getBackground(1705)));
            chestArea.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
            chestArea.setMargin(0, 0, 0, 10);
            // The chest image is a direct child of centerContent, not of reportSection, so it is
            // laid out independently at the bottom centre.
            centerContent.dispatchEvent(chestArea);
            // Default text; showResult sets it to the winning guild's name.
            titleLabel = new Label("神奇的大象", -2145280, 22);
            titleLabel.setHAlign(HorizontalAlign.Center);
            titleLabel.setOffset(0, 10);
            reportSection.dispatchEvent(titleLabel);
            {
                participantRow = new ItemContainer();
                participantRow.fillWidth();
                participantRow.setHeight(30);
                participantRow.setDirection(Arrangers.ROW);
                leftPartTitle = new Label("参战人数: ", -1, 18);
                leftPartTitle.setVAlign(VerticalAlign.Center);
                leftPartTitle.setMargin(10, 0, 0, 0);
                // Placeholder count replaced by showResult with the size of guild 1's actor name
                // array.
                this.leftParticipantLabel = new Label("10", -16711936, 18);
                this.leftParticipantLabel.setVAlign(VerticalAlign.Center);
                rightPartTitle = new Label("参战人数: ", -1, 18);
                rightPartTitle.setVAlign(VerticalAlign.Center);
                // The 300 left margin pushes the right-hand title and count away from the left
                // pair on the same row; the kill row below repeats this spacing.
                rightPartTitle.setMargin(300, 0, 0, 0);
                this.rightParticipantLabel = new Label("10", -16711936, 18);
                this.rightParticipantLabel.setVAlign(VerticalAlign.Center);
                participantRow.dispatchEvent(leftPartTitle);
                participantRow.dispatchEvent(this.leftParticipantLabel);
                participantRow.dispatchEvent(rightPartTitle);
                participantRow.dispatchEvent(this.rightParticipantLabel);
                reportSection.dispatchEvent(participantRow);
                killRow = new ItemContainer();
                killRow.fillWidth();
                killRow.setHeight(30);
                killRow.setDirection(Arrangers.ROW);
                leftKillTitle = new Label("击杀人数: ", -1, 18);
                leftKillTitle.setVAlign(VerticalAlign.Center);
                leftKillTitle.setMargin(10, 0, 0, 0);
                this.leftKillLabel = new Label("10", -16711936, 18);
                this.leftKillLabel.setVAlign(VerticalAlign.Center);
                rightKillTitle = new Label("击杀人数: ", -1, 18);
                rightKillTitle.setVAlign(VerticalAlign.Center);
                rightKillTitle.setMargin(300, 0, 0, 0);
                this.rightKillLabel = new Label("10", -16711936, 18);
                this.rightKillLabel.setVAlign(VerticalAlign.Center);
                killRow.dispatchEvent(leftKillTitle);
                killRow.dispatchEvent(this.leftKillLabel);
                killRow.dispatchEvent(rightKillTitle);
                killRow.dispatchEvent(this.rightKillLabel);
                reportSection.dispatchEvent(killRow);
            }
        }

        ItemContainer reportPanel = new ItemContainer();
        reportPanel.setRelativeSize(100, 60);
        reportPanel.setPadding(10, 15, 10, 15);
        reportPanel.setBackground(CachedDrawableView.obtain("complex_border"));
        {

            this.battleRecordList = new ScrollList();
            this.battleRecordList.setup();
            this.battleRecordList.setBackground(CachedDrawableView.obtain("bg8"));

            reportPanel.dispatchEvent(this.battleRecordList);
        }

        ItemContainer buttonRow = new ItemContainer();
        buttonRow.setRelativeSize(100, 15);
        buttonRow.setBackground(CachedDrawableView.obtain("bg5"));
        {
            this.viewReportButton = new ButtonView("点击查看");
            this.viewReportButton.setSize(100, 36);
            this.viewReportButton.applyState((byte) 1);
            this.viewReportButton.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
            this.viewReportButton.setMargin(20, 0, 0, 0);
            // ViewReportListener sends the full report request only while this button is active.
            this.viewReportButton.setListener(new ViewReportListener(this));
            buttonRow.dispatchEvent(this.viewReportButton);
            detailLabel = new Label("点击查看完整战报", -16711696, 18);
            detailLabel.setVAlign(VerticalAlign.Center);
            detailLabel.setMargin(125, 0, 0, 0);
            buttonRow.dispatchEvent(detailLabel);
            exitButton = new ButtonView("退出查看");
            exitButton.setSize(100, 36);
            exitButton.applyState((byte) 1);
            exitButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
            exitButton.setMargin(0, 0, 20, 0);
            // ExitReportListener closes this screen and returns to ObnoFenPanel.
            exitButton.setListener(new ExitReportListener(this));
            buttonRow.dispatchEvent(exitButton);
        }

        this.centerPanel.dispatchEvent(centerContent);
        this.centerPanel.dispatchEvent(reportPanel);
        this.centerPanel.dispatchEvent(buttonRow);
    }

    /**
     * Sends packet 12563 with a body that carries only the given node id.
     */
    public static void sendBattleQuery(byte nodeId) {
        Packet packet = Packet.newOutgoing((short) 12563);
        ObnoFenTreeNode node = new ObnoFenTreeNode();
        node.setId(nodeId);
        node.setIdPresent();
        packet.writeBody(node);
        GameEngine.getInstance().getConnection().send(packet);
    }

    /**
     * Requests one fight's data with subcode 0; ReplayListener calls this with its row's battleId.
     */
    public static void requestBattle(int battleId) {
        sendBattleRequest(battleId, 0);
    }

    /**
     * Creates packet 12564 and sets the subcode, then passes the pair 12564/24578 to
     * ConnectionHelper.sendWithValue before writing the body. The body is an Attribute holding
     * value, with flag 4 added. Subcode 0 comes from requestBattle and subcode 1 from
     * ViewReportListener.
     */
    public static void sendBattleRequest(int value, int subcode) {
        Packet packet = Packet.newOutgoing((short) 12564);
        packet.setSubcode((short) subcode);
        ConnectionHelper.sendWithValue((short) 12564, (short) 24578);
        Attribute attr = new Attribute();
        attr.setValue(value);
        attr.addFlags(4);
        packet.writeBody(attr);
        GameEngine.getInstance().getConnection().send(packet);
    }

    /**
     * Appends one name to the right column; showResult builds identical labels inline for the left
     * column.
     */
    private void addRightItem(String name) {
        Label item = new Label(name, -1, 18);
        item.setDecoration(new DividerDecoration(2, 8));
        item.setMinWidth(98);
        this.rightMemberList.addItem(item);
    }

    /**
     * Replaces every displayed value from result. Null guild names become empty labels, and null
     * or empty name arrays leave their column empty with a count of 0.
     */
    public final void showResult(ObnoFenGuildBattle result) {
        BattleRecordItem record;
        // Reset before the fight list is read, so a result without fights leaves battleId at -1.
        this.battleId = -1;
        this.leftNameLabel.setText(result.getGuild1Name() == null ? "" : result.getGuild1Name());
        this.rightNameLabel.setText(result.getGuild2Name() == null ? "" : result.getGuild2Name());
        this.leftMemberList.clear();
        String name;
        if (result.getGuild1ActorNames() != null && result.getGuild1ActorNames().length > 0) {
            for (int i = 0; i < result.getGuild1ActorNames().length; ++i) {
                name = result.getGuild1ActorNames()[i];
                Label item = new Label(name, -1, 18);
                item.setDecoration(new DividerDecoration(2, 8));
                item.setMinWidth(98);
                this.leftMemberList.addItem(item);
            }
        }

        this.rightMemberList.clear();
        if (result.getGuild2ActorNames() != null && result.getGuild2ActorNames().length > 0) {
            for (int i = 0; i < result.getGuild2ActorNames().length; ++i) {
                this.addRightItem(result.getGuild2ActorNames()[i]);
            }
        }

        // Shows guild 1's name when getWinGuildIsRight is 0, otherwise guild 2's.
        this.titleLabel.setText(result.getWinGuildIsRight() == 0 ? result.getGuild1Name() : result.getGuild2Name());
        this.battleRecordList.clear();
        if (result.getActorBattles() != null && result.getActorBattles().length > 0) {
            // The first fight's id is remembered for the view-report button.
            this.battleId = result.getActorBattles()[0].getBattleId();
            for (int i = 0; i < result.getActorBattles().length; ++i) {
                ObnoFenActorBattle actorBattle = result.getActorBattles()[i];
                record = new BattleRecordItem(this, actorBattle.getBattleId());
                // The actor indexes point into the two guilds' name arrays. The names start as the
                // guild-1 actor and the guild-2 actor, and are swapped when getWinnerIsRight is
                // non-zero, so winner holds the victor's name.
                String winner = result.getGuild1ActorNames()[actorBattle.getActor1Idx()];
                name = result.getGuild2ActorNames()[actorBattle.getActor2Idx()];
                if (actorBattle.getWinnerIsRight() != 0) {
                    String temp = name;
                    name = winner;
                    winner = temp;
                }

                // A win count above 1 appends the number and the streak text; 1 or less appends
                // the first-win text. For example, a count of 3 ends the line with 3连胜, and a
                // count of 1 ends it with 首胜.
                short streak = actorBattle.getWinCount();
                // "@{#argb|text}" segments colour the two names
                StringBuilder builder = new StringBuilder();
                builder.append("@{#ff00d8d0|");
                builder.append(winner);
                builder.append("}");
                builder.append("击败了");
                builder.append("@{#ffca000d|");
                builder.append(name);
                builder.append("}");
                builder.append("，获得");
                if (streak > 1) {
                    builder.append(streak);
                    builder.append("连胜");
                } else {
                    builder.append("首胜");
                }

                record.resultText.setText(builder.toString());
                // The listener holds the row, so clicking the link replays that row's battleId.
                record.replayLabel.setListener(new ReplayListener(record));
                this.battleRecordList.addItem(record);

            }
        }

        // Participant counts are the name array lengths, or 0 when an array is null; kill counts
        // are printed through an int cast.
        this.leftParticipantLabel.setText("" + (result.getGuild1ActorNames() == null ? 0 : result.getGuild1ActorNames().length));
        this.leftKillLabel.setText("" + (int) result.getGuild1KillNum());
        this.rightParticipantLabel.setText("" + (result.getGuild2ActorNames() == null ? 0 : result.getGuild2ActorNames().length));
        this.rightKillLabel.setText("" + (int) result.getGuild2KillNum());
    }

    /**
     * Undoes onRegistered. It drops the background and releases bitmap 88, resets
     * AutoBattleScreen's mode to 0 and its current screen to null, then shows and refreshes
     * SitDownPanel.
     */
    @Override
    public final void onUnregistered() {
        this.setBackground((Overlay) null);
        BitmapStore.releaseBackground(88);
        AutoBattleScreen.battleMode = 0;
        AutoBattleScreen.currentScreen = null;
        SitDownPanel.INSTANCE.setVisible(true);
        SitDownPanel.refresh();
    }

    /**
     * Loads bitmap 88 as the background with tile mode 0 and marks this as AutoBattleScreen's
     * current screen in mode 1. It activates SitDownPanel and then hides it, and calls the
     * superclass last.
     */
    @Override
    public final void onRegistered() {
        BitmapOverlay background = new BitmapOverlay(BitmapStore.getBackground(88));
        background.setTileMode((byte) 0);
        this.setBackground(background);
        AutoBattleScreen.battleMode = 1;
        AutoBattleScreen.currentScreen = this;
        Logger.debug(">>>>>>>>>>>>>onOpened>>>>>>>>>>>>>>>>");
        SitDownPanel.activate();
        SitDownPanel.INSTANCE.setVisible(false);
        super.onRegistered();
    }

    /**
     * Closing needs no extra work; all cleanup happens in onUnregistered.
     */
    @Override
    public final void onClose() {
    }
}
