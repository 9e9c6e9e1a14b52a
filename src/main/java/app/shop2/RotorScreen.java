/*
 * Runs a lamp-wheel betting board in a single window: a ring of 24 lamps, eight bet panels, a 1–12
 * indicator and a right-hand column of labels and buttons, with the screen reached through the
 * lazily created instance in getInstance. Requests go out as packets of type 1546 that differ only
 * in their command number and body. Round data comes back through applyRoundData, which fills the
 * lamps, panels and labels, and through applyResult, which touches only the labels and times.
 * changeState sets the counters for a phase and update, called every frame, advances it: idle
 * wandering (0), the opening run with several laps (1), a pause between winning lamps (3), short
 * runs to further lamps (4), the win display (6) and the indicator run (8). All pacing goes
 * through one timestamp tested by tickReady, which the timed phases 0, 1, 3 and 4 reset on entry.
 */
package app.shop2;

import app.chatbox.RoleStatePanel;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.SitDownPanel;
import com.bridatro.logging.Logger;
import com.util.GameUtils;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import ui.widget.Component;
import ui.layout.Arrangers;
import game.ui.DividerDecoration;
import game.ui.WindowPanel;
import app.image.cache.BitmapStore;
import app.help.BackgroundMusic;
import game.drawable.CachedDrawableView;
import game.drawable.StateImageView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import app.blocks2.Attribute;
import app.document.Document;
import app.document.ItemBonus;
import app.document.ItemSlot;

/**
 * Holds the widgets, the lamp lists exposed through getters, and the counters of the animation
 * state machine; listeners built with this instance receive it so they can act on the screen.
 */
public final class RotorScreen extends WindowPanel {
    /**
     * Filled on the first getInstance call; nothing in this class clears it.
     */
    private static RotorScreen instance = null;

    private Component topButton;
    private Component leftHint;
    private Component rightHint;
    private CoinIcon leftHintText;
    CoinIcon rightHintText;
    private Component[] cells;
    private ItemContainer bottomBar;
    private Component helpIcon;
    private CoinIcon indicator;
    private ToggleIcon leftArrow;
    private ToggleIcon rightArrow;
    private Label titleLabel;
    Label pointRange;
    Label rewardLabel;
    ButtonView claimButton;
    Label winnerLabel;
    private ButtonView moveLeftButton;
    private ButtonView moveRightButton;
    private ButtonView lowRangeButton;
    private ButtonView highRangeButton;
    ButtonView spinButton;
    /**
     * Bet panels that match a winning group, rebuilt by collectMatches; a panel is added once per
     * matching group, so it can appear more than once.
     */
    private ArrayList matchedReels;
    /**
     * Lamps lit by the run in progress: a trail of up to four in the opening run, a single lamp in
     * follow-up runs. Emptied when a run ends and its last lamp moves to slotQueue.
     */
    private LinkedList visibleSlots;
    /**
     * Lamps where runs have stopped, and the trail of the idle animation. Its last entry is where
     * the next follow-up run or idle run starts, so it must hold at least one lamp when state 4
     * begins.
     */
    private LinkedList slotQueue;
    /**
     * slots[i] is placed in cells[i], so a slot index is also a board position counted clockwise
     * from the top-left cell.
     */
    ChipView[] slots;
    /**
     * Filled by sumSections: entries 0–7 copy each panel's amount and entry 8 holds their total.
     */
    int[] sectionSums = new int[9];
    /**
     * Reused by collectWagers on every call instead of allocating a new list.
     */
    ArrayList wagerList;
    /**
     * Eight bet panels in the order they are added to the flow row, left to right.
     */
    BetPanel[] reels = new BetPanel[8];
    /**
     * Phase stored by changeState and switched on by update every frame; states 2, 5 and 7 do
     * nothing in either method.
     */
    byte state;
    /**
     * Sub-stage of the idle animation in state 0: 0 first wait, 1 forward run, 2 backward run, 3
     * pause before the next random run.
     */
    private byte spinStage;
    /**
     * Single timestamp shared by every timed phase; tickReady both tests it and moves it forward.
     */
    private long lastTickTime;
    /**
     * Start position of the running animation: a slot index 0–23 in lamp runs, an indicator value
     * 1–12 in state 8.
     */
    private int currentIndex;
    /**
     * Steps the current run must take; a run ends when stepCount reaches it.
     */
    private int targetSteps;
    private int stepCount;
    /**
     * Index into result.getGroups() of the winning lamp now being reached.
     */
    private byte wagerIndex;
    /**
     * Cycles 0, 1, 2 on each step of the opening run, except that lossIndex replaces it once near
     * the stop.
     */
    private byte phase;
    /**
     * Frame counter that drives blinkOn.
     */
    private byte tickCounter;
    private boolean blinkOn;
    /**
     * Phase value forced into the opening run shortly before it stops; read from result.getRank()
     * when state 1 starts, 2 until then.
     */
    private byte lossIndex = 2;
    /**
     * Round outcome read by the animation: each group gives a winning lamp kind (getRank) and the
     * chip level it matches (getExtra), getOffset picks how further lamps are reached, getKind is
     * the indicator target, and the start and end times feed the hint counters.
     */
    Document result;
    Document pendingResult;
    /**
     * Set in state 4 when getOffset() is 1; the follow-up run then steps to lower indices,
     * counter-clockwise.
     */
    private boolean reverse;
    private final PacketListener rankListener = new CloseShopListener(this);
    /**
     * Static, so shared by every instance; replaced by each applyRoundData with the round's
     * getScale(), 10 until then.
     */
    static int spinLimit = 10;

    /**
     * Builds the whole widget tree: a 640-wide column with the lamp board above the eight bet
     * panels, and a 159-wide column anchored right with the title, range, reward, claim, winner
     * and ranking controls plus the move, range and spin buttons. The store bitmaps with numeric
     * ids are not attached here; onShow attaches them and onHide drops them.
     */
    public RotorScreen() {
        super(0);
        setFrame(CachedDrawableView.obtain("background_window"));

        setSize(800, 480);
        setMargin(0);
        setAnchor(HorizontalAlign.Center, VerticalAlign.Center);
        setPriority(Priority.top);

        ItemContainer mainContainer = new ItemContainer();
        mainContainer.setSize(640, 475);
        mainContainer.setLayoutKind(Arrangers.COLUMN);

        setContent(mainContainer);

        ItemContainer borderContainer = new ItemContainer();
        borderContainer.matchParentWidth();
        borderContainer.setFillMask(273);
        borderContainer.setBackground(CachedDrawableView.obtain("complex_border"));
        borderContainer.setLayoutKind(Arrangers.COLUMN);

        mainContainer.addChild(borderContainer);

        ItemContainer innerBorder = new ItemContainer();
        innerBorder.setFillMask(78);
        innerBorder.fillWidth();

        topButton = new Component();
        topButton.setSize(70, 65);
        topButton.setAnchor(HorizontalAlign.Center, VerticalAlign.Bottom);
        topButton.setEventListener(new StartRoundListener(this));
        innerBorder.addChild(topButton);

        leftHint = new Component();
        leftHint.setSize(173, 35);
        leftHint.setAnchor(HorizontalAlign.Left, VerticalAlign.Center);
        leftHint.setPadding(10, 0, 0, 0);

        leftHintText = new CoinIcon();
        leftHint.setContent(leftHintText);
        innerBorder.addChild(leftHint);

        rightHint = new Component();
        rightHint.setSize(173, 35);
        rightHint.setAnchor(HorizontalAlign.Right, VerticalAlign.Center);
        rightHint.setPadding(0, 0, 10, 0);

        rightHintText = new CoinIcon();
        rightHint.setContent(rightHintText);
        innerBorder.addChild(rightHint);

        borderContainer.addChild(innerBorder);

        ItemContainer cellArea = new ItemContainer();
        cellArea.setSize(627, 179);
        cellArea.setHorizontalAlign(HorizontalAlign.Center);
        borderContainer.addChild(cellArea);

        // 24 cells run clockwise around the board: top row, right end, bottom row, left end
        cells = new Component[24];
        for (byte cellIdx = 0; cellIdx < cells.length; cellIdx = (byte) (cellIdx + 1)) {
            cells[cellIdx] = new Component();
            cells[cellIdx].setSize(53, 53);
            cellArea.addChild(cells[cellIdx]);

            // Worked positions with a 57-pixel pitch: cell 5 gets left padding 5*57+2 = 287; on
            // the bottom row cell 12 gets 2+10*57 = 572 and cell 22 gets 2, so indices grow from
            // right to left there.
            if (cellIdx < 11) {
                cells[cellIdx].setPadding((cellIdx * 57) + 2, 0, 0, 0);
            } else if (cellIdx == 11) {
                cells[cellIdx].setPadding(0, 0, 2, 0);
                cells[cellIdx].setAnchor(HorizontalAlign.Right, VerticalAlign.Center);
            } else if (cellIdx == 23) {
                cells[cellIdx].setPadding(2, 0, 0, 0);
                cells[cellIdx].setVerticalAlign(VerticalAlign.Center);
            } else {
                cells[cellIdx].setPadding(2 + ((22 - cellIdx) * 57), 0, 0, 0);
                cells[cellIdx].setVerticalAlign(VerticalAlign.Bottom);
            }
        }

        // Bar centred inside the lamp ring that holds the indicator and the two arrows lit during
        // state 8.
        bottomBar = new ItemContainer();
        bottomBar.setSize(488, 53);
        bottomBar.setAnchor(HorizontalAlign.Center, VerticalAlign.Center);

        helpIcon = new Component();
        helpIcon.setSize(38, 35);
        helpIcon.setAnchor(HorizontalAlign.Center, VerticalAlign.Center);

        // Shows the value that state 8 steps through; changeState(8) reads it back as the run's
        // starting value.
        indicator = new CoinIcon();
        helpIcon.setContent(indicator);
        bottomBar.addChild(helpIcon);
        cellArea.addChild(bottomBar);

        Component leftArrowHolder = new Component();
        leftArrowHolder.setSize(22, 22);
        leftArrowHolder.setAnchor(HorizontalAlign.Left, VerticalAlign.Center);
        leftArrowHolder.setPadding(189, 0, 0, 0);

        // In state 8 leftArrow lights for indicator values 1–6 and rightArrow for 7–12; in state 1
        // both blink together.
        leftArrow = new ToggleIcon();
        leftArrowHolder.setBackground(leftArrow);
        bottomBar.addChild(leftArrowHolder);

        Component rightArrowHolder = new Component();
        rightArrowHolder.setSize(22, 22);
        rightArrowHolder.setAnchor(HorizontalAlign.Right, VerticalAlign.Center);
        rightArrowHolder.setPadding(0, 0, 200, 0);

        rightArrow = new ToggleIcon();
        rightArrowHolder.setBackground(rightArrow);
        bottomBar.addChild(rightArrowHolder);

        ItemContainer panelContainer = new ItemContainer();
        panelContainer.matchParentWidth();
        panelContainer.setFillMask(207);
        panelContainer.setLayoutKind(Arrangers.FLOW);

        mainContainer.addChild(panelContainer);

        // Dividers follow panels 0, 3 and 6, grouping the row as 0 | 1 2 3 | 4 5 6 | 7.
        for (byte panelIdx = 0; panelIdx < 8; panelIdx = (byte) (panelIdx + 1)) {
            reels[panelIdx] = new BetPanel(this, panelIdx);
            panelContainer.addChild(reels[panelIdx]);
            reels[panelIdx].setPadding(6, 0);

            if (panelIdx == 0 || panelIdx == 3 || panelIdx == 6) {
                Component dividerLine = new Component();
                dividerLine.setVerticalAlign(VerticalAlign.Center);
                dividerLine.setPadding(1);
                dividerLine.setHeight(80);
                dividerLine.setBackground(new DividerDecoration(4, 32));
                panelContainer.addChild(dividerLine);
            }
        }

        ItemContainer rightPanel = new ItemContainer();
        rightPanel.setSize(159, 480);
        rightPanel.setAnchor(HorizontalAlign.Right, VerticalAlign.Top);
        setContent(rightPanel);

        ItemContainer closeBar = new ItemContainer();
        closeBar.fillBoth();
        closeBar.setLayoutKind(Arrangers.COLUMN);
        rightPanel.addChild(closeBar);

        Component closeButton = new Component();
        closeButton.setSize(48, 48);
        closeButton.setHorizontalAlign(HorizontalAlign.Right);
        closeButton.setVerticalAlign(VerticalAlign.Top);
        closeButton.setMargins(0, 0, 0, 0);
        closeButton.setBackground(new StateImageView("btn_close_normal", "btn_close_select"));
        closeButton.setEventListener(new ResetListener2(this));
        rightPanel.addChild(closeButton);

        ItemContainer infoPanel = new ItemContainer();
        infoPanel.matchParentWidth();
        infoPanel.setFillMask(273);
        infoPanel.setBackground(CachedDrawableView.obtain("bg9"));
        infoPanel.setHorizontalAlign(HorizontalAlign.Center);
        infoPanel.setLayoutKind(Arrangers.COLUMN);
        closeBar.addChild(infoPanel);

        titleLabel = new Label("大圣取经", 0xFFFFDD00, 20);
        titleLabel.setFillMask(25);
        titleLabel.fillWidth();
        titleLabel.setHorizontalAlign(HorizontalAlign.Center);
        titleLabel.setVerticalAlign(VerticalAlign.Top);
        titleLabel.setPadding(0, 15, 0, 0);
        titleLabel.setTextAlign(HorizontalAlign.Center);
        infoPanel.addChild(titleLabel);

        Component dividerA = new Component();
        dividerA.setWidth(90);
        dividerA.setFillMask(4);
        dividerA.setBackground(new DividerDecoration((byte) 0));
        dividerA.setHorizontalAlign(HorizontalAlign.Center);
        dividerA.setPadding(0, 10, 0, 0);
        infoPanel.addChild(dividerA);

        // Placeholder text; applyRoundData and applyResult replace it with the round's getMode()
        // and getTier() values, so mode 2 and tier 9 read 2点-9点.
        pointRange = new Label("1点-4点", 0xFFFFFFFF, 16);
        pointRange.setFillMask(25);
        pointRange.fillWidth();
        pointRange.setHorizontalAlign(HorizontalAlign.Center);
        pointRange.setTextAlign(HorizontalAlign.Center);
        infoPanel.addChild(pointRange);

        rewardLabel = new Label("奖励500点", 0xFF00FF00, 16);
        rewardLabel.setFillMask(18);
        rewardLabel.fillWidth();
        rewardLabel.setHorizontalAlign(HorizontalAlign.Center);
        rewardLabel.setTextAlign(HorizontalAlign.Center);
        infoPanel.addChild(rewardLabel);

        // Enabled only when the round's getWeight() is 1; its text switches between two captions
        // in applyRoundData and applyResult.
        claimButton = new ButtonView("领取");
        claimButton.setSize(80, 40);
        claimButton.setHorizontalAlign(HorizontalAlign.Center);
        claimButton.setPadding(0, 8, 0, 0);
        claimButton.setEventListener(new OptionalUpdateListener(this));
        infoPanel.addChild(claimButton);

        Label winnerTitle = new Label("身手敏捷奖:", 0xFFFFFF00, 20);
        winnerTitle.setFillMask(25);
        winnerTitle.fillWidth();
        winnerTitle.setHorizontalAlign(HorizontalAlign.Center);
        winnerTitle.setTextAlign(HorizontalAlign.Center);
        winnerTitle.setPadding(0, 5, 0, 0);
        infoPanel.addChild(winnerTitle);

        // Shows the round title, or this placeholder when the title is null or empty.
        winnerLabel = new Label("无", 0xFF0086B1, 20);
        winnerLabel.setFillMask(20);
        winnerLabel.fillWidth();
        winnerLabel.setHorizontalAlign(HorizontalAlign.Center);
        winnerLabel.setTextAlign(HorizontalAlign.Center);
        infoPanel.addChild(winnerLabel);

        Component dividerB = new Component();
        dividerB.setWidth(90);
        dividerB.setFillMask(4);
        dividerB.setBackground(new DividerDecoration((byte) 0));
        dividerB.setHorizontalAlign(HorizontalAlign.Center);
        dividerB.setPadding(0, 6, 0, 0);
        infoPanel.addChild(dividerB);

        ButtonView rankingBtn = new ButtonView("高手榜");
        rankingBtn.setSize(80, 40);
        rankingBtn.setHorizontalAlign(HorizontalAlign.Center);
        rankingBtn.setPadding(0, 10, 0, 0);
        rankingBtn.setEventListener(rankListener);
        infoPanel.addChild(rankingBtn);

        Component dividerC = new Component();
        dividerC.setWidth(90);
        dividerC.setFillMask(4);
        dividerC.setBackground(new DividerDecoration((byte) 0));
        dividerC.setHorizontalAlign(HorizontalAlign.Center);
        dividerC.setPadding(0, 4, 0, 0);
        closeBar.addChild(dividerC);

        ItemContainer moveButtons = new ItemContainer();
        moveButtons.setSize(160, 50);
        moveButtons.setLayoutKind(Arrangers.ROW);
        moveButtons.setHorizontalAlign(HorizontalAlign.Center);
        moveButtons.setPadding(0, 3, 0, 0);
        closeBar.addChild(moveButtons);

        moveLeftButton = new ButtonView("左移");
        moveLeftButton.setSize(80, 50);
        moveLeftButton.setHorizontalAlign(HorizontalAlign.Left);
        moveLeftButton.setStyle((byte) 1);
        moveLeftButton.setEventListener(new StageOneListener(this));
        moveButtons.addChild(moveLeftButton);

        moveRightButton = new ButtonView("右移");
        moveRightButton.setSize(80, 50);
        moveRightButton.setHorizontalAlign(HorizontalAlign.Right);
        moveRightButton.setStyle((byte) 1);
        moveRightButton.setEventListener(new StageTwoListener(this));
        moveButtons.addChild(moveRightButton);

        Component dividerD = new Component();
        dividerD.setWidth(90);
        dividerD.setFillMask(4);
        dividerD.setBackground(new DividerDecoration((byte) 0));
        dividerD.setHorizontalAlign(HorizontalAlign.Center);
        dividerD.setPadding(0, 4, 0, 0);
        closeBar.addChild(dividerD);

        ItemContainer pointRangeButtons = new ItemContainer();
        pointRangeButtons.setSize(160, 50);
        pointRangeButtons.setLayoutKind(Arrangers.ROW);
        pointRangeButtons.setHorizontalAlign(HorizontalAlign.Center);
        pointRangeButtons.setPadding(0, 4, 0, 0);
        closeBar.addChild(pointRangeButtons);

        lowRangeButton = new ButtonView("1-6");
        lowRangeButton.setSize(80, 50);
        lowRangeButton.setHorizontalAlign(HorizontalAlign.Left);
        lowRangeButton.setStyle((byte) 1);
        lowRangeButton.setEventListener(new StageThreeListener(this));
        pointRangeButtons.addChild(lowRangeButton);

        highRangeButton = new ButtonView("7-12");
        highRangeButton.setSize(80, 50);
        highRangeButton.setHorizontalAlign(HorizontalAlign.Right);
        highRangeButton.setStyle((byte) 1);
        highRangeButton.setEventListener(new StageFourListener(this));
        pointRangeButtons.addChild(highRangeButton);

        // Text left empty; onShow gives it normal and pressed images from store ids 362 and 363.
        spinButton = new ButtonView("", 0xFFFFFF00, 18);
        spinButton.setSize(154, 70);
        spinButton.setHorizontalAlign(HorizontalAlign.Center);
        spinButton.setEventListener(new BetConfirmListener(this));
        spinButton.setPadding(0, 5, 0, 0);
        closeBar.addChild(spinButton);

        // The lamp lists must exist before the changeState(0) at the end, which may seed
        // slotQueue.
        matchedReels = new ArrayList();
        visibleSlots = new LinkedList();
        slotQueue = new LinkedList();
        slots = new ChipView[24];

        // Each ChipView is built with its board position and placed in the cell of the same index.
        for (byte slotIdx = 0; slotIdx < 24; slotIdx = (byte) (slotIdx + 1)) {
            slots[slotIdx] = new ChipView(slotIdx);
            cells[slotIdx].setContent(slots[slotIdx]);
        }

        // result starts as an empty document so changeState(0) can read its times before any round
        // data arrives.
        result = new Document();
        pendingResult = new Document();
        // changeState(0) reads result, slots, slotQueue and the hint counters set up above, so it
        // has to stay the last step.
        registerListener((short) 1546, new BetActionListener(this));
        changeState((byte) 0);
    }

    /**
     * Sends command 11 with an Attribute body carrying the position as its secondary byte, 2 as
     * primary and flags 3. The cast keeps only -128 to 127 unchanged; 200 would go out as -56.
     * Every request method here sends the packet and then calls ConnectionHelper.sendWithValue
     * with the same type twice.
     */
    public static void requestExchange(int pos) {
        Logger.debug("请求兑换道具 positon:" + pos);
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 11);
        Attribute data = new Attribute();
        data.setSecondary((byte) pos);
        data.setPrimary((byte) 2);
        data.addFlags(3);
        pkt.writeBody(data);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    /**
     * Copies a round snapshot onto the screen and returns the board to idle. The document must
     * carry at least 24 groups and 8 entries, one per lamp and per panel, or the indexed reads
     * throw ArrayIndexOutOfBoundsException. Of the snapshot, only the start and end times are kept
     * in result.
     */
    static void applyRoundData(RotorScreen screen, Document roundData) {
        spinLimit = roundData.getScale();
        ItemBonus[] bonuses = roundData.getGroups();

        for (byte slotIdx = 0; slotIdx < 24; slotIdx = (byte) (slotIdx + 1)) {
            screen.slots[slotIdx].setChipData(bonuses[slotIdx]);
        }

        // Entry i sets panel i: first becomes the amount that getProgress returns, second the chip
        // level, count the rate.
        ItemSlot[] items = roundData.getEntries();
        for (int panelIdx = 0; panelIdx < 8; panelIdx++) {
            ItemSlot item = items[panelIdx];
            screen.reels[panelIdx].setProgress(item.getFirst());
            screen.reels[panelIdx].setChipLevel(item.getSecond());
            screen.reels[panelIdx].setRate(item.getCount());
        }

        byte minScore = roundData.getMode();
        byte maxScore = roundData.getTier();
        screen.pointRange.setText(minScore + "点-" + maxScore + "点");
        byte claimStatus = roundData.getWeight();
        screen.claimButton.setEnabled(claimStatus == 1);
        screen.claimButton.setText(claimStatus == 1 ? "领取" : "已领取");
        screen.rewardLabel.setText("奖励" + roundData.getSize() + "点");
        screen.winnerLabel.setText(roundData.getTitle() != null && !"".equals(roundData.getTitle()) ? roundData.getTitle() : "无");
        screen.result.setStartTime(roundData.getStartTime());
        screen.result.setEndTime(roundData.getEndTime());
        // changeState(0) also pushes the new times into both hint counters.
        screen.changeState((byte) 0);
    }

    /**
     * Turns the wager list into an array, calling enableFirstAndSecond on each item in place, so
     * the caller's objects change too, and sends it as command 3 inside a Document marked dirty.
     * The byte index allows at most 127 items; collectWagers yields at most eight.
     */
    public static void sendBet(ArrayList bets) {
        Logger.debug("请求下注");
        ItemSlot[] items = new ItemSlot[bets.size()];
        byte index = 0;
        Iterator it = bets.iterator();

        while (it.hasNext()) {
            ItemSlot item = (ItemSlot) it.next();
            item.enableFirstAndSecond();
            items[index] = item;
            index++;
        }

        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 3);
        Document doc = new Document();
        doc.markDirty();
        doc.setEntries(items);
        pkt.writeBody(doc);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    /**
     * Rebuilds matchedReels from result: a panel with a positive amount is added once for every
     * group whose getExtra() equals its chip level. Example: a panel at level 3 against groups
     * with extras 3, 5 and 3 is added twice; a panel with amount 0 is never added.
     */
    private void collectMatches() {
        matchedReels.clear();
        ItemBonus[] groups = result.getGroups();

        for (BetPanel panel : reels) {
            if (panel.getProgress() > 0) {
                ItemBonus[] gs = groups;
                int len = gs.length;

                for (int i = 0; i < len; i++) {
                    if (gs[i].getExtra() == panel.getChipLevel()) {
                        matchedReels.add(panel);
                    }
                }
            }
        }
    }

    /**
     * Linear search for the first lamp whose kind equals the given value, returning its board
     * position. When none matches it logs an error and returns 0, so a run aimed at an unknown
     * kind stops on the top-left cell.
     */
    private byte findSlotValue(byte kind) {
        byte result = 0;
        ChipView[] slotsCopy = slots;
        int len = slotsCopy.length;

        for (int i = 0; i < len; i++) {
            ChipView slot = slotsCopy[i];
            if (slot.getKind() == kind) {
                result = slot.getSlotIndex();
                return result;
            }
        }

        Logger.error("无法查找" + kind + "灯的索引");
        return result;
    }

    public static RotorScreen getInstance() {
        if (instance == null) {
            instance = new RotorScreen();
        }
        return instance;
    }

    /**
     * Returns true, and restarts the wait, once strictly more than interval milliseconds have
     * passed since the last true or the last reset in changeState. Since the timestamp moves only
     * on true, each call allows at most one step, and a frame slower than the interval caps steps
     * at one per frame.
     */
    private boolean tickReady(int interval) {
        long now = System.currentTimeMillis();
        if (now - lastTickTime > interval) {
            lastTickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Builds one ItemSlot per panel with a positive amount, first holding the amount and second
     * the chip level. The list belongs to the screen and is cleared on each call, so a caller that
     * keeps it sees it overwritten by the next call.
     */
    static ArrayList collectWagers(RotorScreen screen) {
        if (screen.wagerList == null) {
            screen.wagerList = new ArrayList();
        }
        screen.wagerList.clear();

        for (byte panelIdx = 0; panelIdx < 8; panelIdx = (byte) (panelIdx + 1)) {
            if (screen.reels[panelIdx].getProgress() > 0) {
                ItemSlot item = new ItemSlot();
                item.setFirst(screen.reels[panelIdx].getProgress());
                item.setSecond(screen.reels[panelIdx].getChipLevel());
                screen.wagerList.add(item);
            }
        }
        return screen.wagerList;
    }

    /**
     * Example: amounts 10, 0, 5, 0, 0, 0, 0, 20 give sectionSums 10, 0, 5, 0, 0, 0, 0, 20 and 35
     * in entry 8.
     */
    static void sumSections(RotorScreen screen) {
        int total = 0;

        for (byte panelIdx = 0; panelIdx < 8; panelIdx = (byte) (panelIdx + 1)) {
            screen.sectionSums[panelIdx] = screen.reels[panelIdx].getProgress();
            total += screen.sectionSums[panelIdx];
        }

        // the last entry holds the sum of all panels
        screen.sectionSums[8] = total;
    }

    /**
     * Commands 4 to 10 below carry no body; only the command number tells them apart.
     */
    public static void requestSettle() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 6);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    public static void requestRetry() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 7);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    public static void requestCollect() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 4);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    public static void requestRefresh() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 5);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    public static void requestSwitch() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 8);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    public static void requestRecheck() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 9);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    public static void requestReset() {
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 10);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
    }

    /** The close button: the board goes back to idle and the screen closes. */
    final void resetRound() {
        changeState((byte) 0);
        unregister();
    }

    /**
     * Sets up the timer, counters and lamp lists for newState and only then stores it, so the next
     * update finds everything ready. Calls from inside update are followed by leaving the switch,
     * so no further step runs in the same frame.
     */
    public final void changeState(byte newState) {
        BetPanel[] panels = reels;
        int len = panels.length;

        // Every transition first shows the amount on all bet panels. Only state 6 hides them again.
        for (int i = 0; i < len; i++) {
            panels[i].setAmountVisible(true);
        }

        switch (newState) {
            case 0:
                // Idle begins at spinStage 0, so the wandering lamp waits 2000 ms before it moves.
                spinStage = 0;
                lastTickTime = System.currentTimeMillis();
                panels = reels;
                len = panels.length;

                for (int i = 0; i < len; i++) {
                    panels[i].setState(0);
                }

                // Seeds a random lamp only when the queue is empty; otherwise idle continues from
                // lamps left by the last round.
                if (slotQueue.size() <= 0) {
                    slotQueue.add(slots[GameUtils.randomInRange(0, 24)]);
                }

                visibleSlots.clear();
                rightHintText.setTarget(result.getStartTime());
                leftHintText.setTarget(result.getEndTime());
                break;
            case 1:
                lastTickTime = System.currentTimeMillis();
                wagerIndex = 0;
                stepCount = 0;
                // lossIndex and targetRank both come from result, and group 0 is read directly, so
                // result needs at least one group before state 1 starts.
                lossIndex = result.getRank();
                Logger.error("needLosspercentIndex ：" + lossIndex);
                byte targetRank = result.getGroups()[wagerIndex].getRank();
                ItemBonus[] groups = result.getGroups();
                int groupCount = groups.length;

                for (int i = 0; i < groupCount; i++) {
                    ItemBonus bonus = groups[i];
                    Logger.error("中奖 灯id：" + bonus.getRank() + "wager id: " + bonus.getExtra());
                }

                Logger.debug("获奖类型>>>>>>>>>>>>:" + result.getOffset());
                visibleSlots.clear();
                // The run starts on the oldest lamp in slotQueue, or on a random lamp when the
                // queue is empty.
                if (slotQueue.size() > 0) {
                    ChipView firstSlot = (ChipView) slotQueue.getFirst();
                    visibleSlots.add(firstSlot);
                    currentIndex = firstSlot.getSlotIndex();
                } else {
                    currentIndex = (short) GameUtils.randomInRange(0, 24);
                    visibleSlots.add(slots[currentIndex]);
                }

                // three full laps before stopping on the target lamp
                targetSteps = findSlotValue(targetRank) + 72 - currentIndex;
                // Example: from 5 with the target lamp at 10 the run takes 10+72-5 = 77 steps and
                // (5+77) % 24 = 10; from 20 to a target at 3 it takes 55 steps, ending at (20+55)
                // % 24 = 3. Emptying slotQueue makes this run's stop its first entry.
                slotQueue.clear();
                break;
            case 2:
            case 5:
            case 7:
            default:
                break;
            case 3:
                // Only the timer restarts, which gives update a 1000 ms pause before it moves on.
                lastTickTime = System.currentTimeMillis();
                break;
            case 4:
                lastTickTime = System.currentTimeMillis();
                // update has already advanced wagerIndex, so this aims at the next winning lamp.
                byte rank = result.getGroups()[wagerIndex].getRank();
                stepCount = 0;
                visibleSlots.clear();
                // The next run starts from the tail of slotQueue, which holds the lamp where the
                // latest run stopped.
                ChipView currentSlot = (ChipView) slotQueue.getLast();
                currentIndex = currentSlot.getSlotIndex();
                // Offset 1 runs to lower indices; every other offset runs to higher ones.
                if (result.getOffset() == 1) {
                    reverse = true;
                    targetSteps = currentIndex - findSlotValue(rank);
                } else {
                    targetSteps = findSlotValue(rank) - currentIndex;
                    reverse = false;
                }

                // Worked: from 3 to a target at 20, offset 1 gives 3-20 = -17, wrapped to 7 steps
                // backward, and 3-7 = -4 wraps to 20; other offsets give 17 steps forward. Equal
                // positions give 0 steps and the run ends on its first frame.
                targetSteps = targetSteps < 0 ? targetSteps + 24 : targetSteps;
                visibleSlots.add(currentSlot);
                break;
            case 6:
                BackgroundMusic.INSTANCE.playSound(2);
                panels = reels;
                len = panels.length;

                // All amounts are hidden first, then each matched panel shows its amount again. A
                // panel listed more than once is simply shown again.
                for (int i = 0; i < len; i++) {
                    panels[i].setAmountVisible(false);
                }

                Iterator it = matchedReels.iterator();

                while (it.hasNext()) {
                    BetPanel panel = (BetPanel) it.next();
                    panel.setAmountVisible(true);
                }

                rightHintText.setTarget(result.getStartTime());
                leftHintText.setTarget(result.getEndTime());
                break;
            case 8:
                // The indicator run starts from the value shown and takes three laps of 12 plus
                // the forward distance to getKind(), between 1 and 12. Example: from 4 to 9 the
                // distance is 5, so 41 steps end on 9; from 4 to 4 the distance 0 becomes 12, so
                // 48 steps.
                currentIndex = indicator.getTarget();
                stepCount = 0;
                Logger.error("gameRotor bsvalue:" + result.getKind());
                int diff = result.getKind() - currentIndex;
                diff = diff > 0 ? diff : diff + 12;
                targetSteps = (short) (36 + diff);
                break;
            case 9:
                rightHintText.setTarget(result.getStartTime());
                leftHintText.setTarget(result.getEndTime());
                break;
        }

        state = newState;
    }

    /**
     * Refreshes only the labels, claim button, times and hint counters, leaving lamps, panels and
     * the current state untouched, so it does not restart an animation in progress.
     */
    public final void applyResult(Document resultData) {
        byte minScore = resultData.getMode();
        byte maxScore = resultData.getTier();
        pointRange.setText(minScore + "点-" + maxScore + "点");
        byte claimStatus = resultData.getWeight();
        claimButton.setEnabled(claimStatus == 1);
        claimButton.setText(claimStatus == 1 ? "领取" : "已领取");
        rewardLabel.setText("奖励" + resultData.getSize() + "点");
        String title = resultData.getTitle();
        winnerLabel.setText((title == null || "".equals(title)) ? "无" : title);
        result.setStartTime(resultData.getStartTime());
        result.setEndTime(resultData.getEndTime());
        rightHintText.setTarget(resultData.getStartTime());
        leftHintText.setTarget(resultData.getEndTime());
    }

    /**
     * Every bitmap user is cleared before its store id is released: 11 for the window, 655, 653
     * and 360 for the bar, help icon and top button, 652 shared by both hints, 650 shared by all
     * 24 cells, 362 and 363 for the spin button. Each id onShow loads is released here, and the
     * two lists must stay in step.
     */
    @Override
    public final void onHide() {
        setBackground((Overlay) null);
        BitmapStore.releaseBackground(11);
        BackgroundMusic.INSTANCE.stopSounds();
        BackgroundMusic.INSTANCE.resumeForSystem();
        bottomBar.setBackground((Overlay) null);
        helpIcon.setBackground((Overlay) null);
        BitmapStore.releaseBackground(655);
        BitmapStore.releaseBackground(653);
        topButton.setBackground((Overlay) null);
        BitmapStore.releaseBackground(360);
        rightHint.setBackground((Overlay) null);
        leftHint.setBackground((Overlay) null);
        BitmapStore.releaseBackground(652);
        Component[] cells = this.cells;
        int len = cells.length;

        for (int i = 0; i < len; i++) {
            cells[i].setBackground((Overlay) null);
        }

        BitmapStore.releaseBackground(650);
        leftArrow.recycleIcons();
        rightArrow.recycleIcons();
        ChipView[] slots = this.slots;
        len = slots.length;

        for (int i = 0; i < len; i++) {
            slots[i].clearImages();
        }

        BetPanel[] reels = this.reels;
        len = reels.length;

        for (int i = 0; i < len; i++) {
            reels[i].releaseImages();
        }

        spinButton.setImages(null, null);
        BitmapStore.releaseBackground(362);
        BitmapStore.releaseBackground(363);
        // The seat panel hidden by onShow is shown and refreshed again.
        SitDownPanel.INSTANCE.setVisible(true);
        SitDownPanel.INSTANCE.refresh();
        // The HUD, hidden with the panel, missed the balance changes of the game (the points shop's 元宝).
        RoleStatePanel.instance.refresh();
        super.onHide();
    }

    /**
     * Activates and hides the seat panel, then attaches all board bitmaps before asking the server
     * for data and pausing the background music.
     */
    @Override
    public final void onShow() {
        SitDownPanel.INSTANCE.activate();
        SitDownPanel.INSTANCE.setVisible(false);
        leftArrow.loadIcons();
        rightArrow.loadIcons();
        topButton.setBackground(new BitmapOverlay(BitmapStore.getBackground(360)));
        bottomBar.setBackground(new BitmapOverlay(BitmapStore.getBackground(655)));
        helpIcon.setBackground(new BitmapOverlay(BitmapStore.getBackground(653)));
        // One overlay serves both hints, and cellBg below serves all 24 cells, each backed by a
        // single store id that onHide releases.
        BitmapOverlay overlay = new BitmapOverlay(BitmapStore.getBackground(652));
        rightHint.setBackground(overlay);
        leftHint.setBackground(overlay);
        BitmapOverlay cellBg = new BitmapOverlay(BitmapStore.getBackground(650));
        Component[] cells = this.cells;
        int len = cells.length;

        for (int i = 0; i < len; i++) {
            cells[i].setBackground(cellBg);
        }

        rightHintText.load();
        leftHintText.load();
        indicator.load();
        BetPanel[] reels = this.reels;
        len = reels.length;

        for (int i = 0; i < len; i++) {
            reels[i].loadImages();
        }

        spinButton.setImages(
                new BitmapOverlay(BitmapStore.getBackground(362)),
                new BitmapOverlay(BitmapStore.getBackground(363))
        );
        // The window background comes from store id 11 and is drawn with tile mode 0.
        BitmapOverlay bgOverlay = new BitmapOverlay(BitmapStore.getBackground(11));
        bgOverlay.setTileMode((byte) 0);
        setBackground(bgOverlay);

        // Command 1 is sent only after every image is attached.
        Packet pkt = Packet.newOutgoing((short) 1546);
        pkt.setCommand((short) 1);
        GameEngine.getInstance().getConnection().send(pkt);
        ConnectionHelper.sendWithValue((short) 1546, (short) 1546);
        BackgroundMusic.INSTANCE.pauseForSystem();
        super.onShow();
    }

    public final boolean isBlinkOn() {
        return blinkOn;
    }

    /**
     * Returns the live list held in the field, so callers see each change update makes;
     * getVisibleSlots behaves the same way.
     */
    public final LinkedList getSlotQueue() {
        return slotQueue;
    }

    public final byte getPhase() {
        return phase;
    }

    public final LinkedList getVisibleSlots() {
        return visibleSlots;
    }

    public final byte getState() {
        return state;
    }

    /**
     * Advances the current state by at most one step per call, then updates the blink flag and
     * calls super.update(). Steps that skip tickReady advance on every frame, so the middle of a
     * run moves as fast as the frame rate.
     */
    @Override
    public final void update() {
        boolean changed = false;

        switch (state) {
            case 0:
                switch (spinStage) {
                    case 0:
                        // Stage 0 only waits 2000 ms, then hands over to stage 3, which starts the
                        // random runs.
                        if (tickReady(2000)) {
                            spinStage = 3;
                        }
                        break;
                    case 1:
                        // Forward idle run: the queue drops its oldest lamp and appends the next
                        // clockwise one, so its length stays the same. The last three steps slow
                        // from 25 to 50 ms: with targetSteps 10, steps 8, 9 and 10 wait 50 ms.
                        if (stepCount < targetSteps) {
                            if (tickReady(targetSteps - stepCount < 4 ? 50 : 25)) {
                                stepCount++;
                                slotQueue.removeFirst();
                                slotQueue.add(slots[(currentIndex + stepCount) % 24]);
                            }
                        } else {
                            spinStage = 3;
                        }
                        break;
                    case 2:
                        if (stepCount < targetSteps) {
                            if (tickReady(targetSteps - stepCount < 4 ? 50 : 25)) {
                                stepCount++;
                                slotQueue.removeFirst();
                                // Java's % keeps the sign, so a negative remainder is moved into
                                // 0–23: from 2, step 5 gives -3, shown as 21.
                                int pos = (currentIndex - stepCount) % 24;
                                pos = pos < 0 ? pos + 24 : pos;
                                slotQueue.add(slots[pos]);
                            }
                        } else {
                            spinStage = 3;
                        }
                        break;
                    case 3:
                        if (tickReady(2000)) {
                            // After 2000 ms the queue is cut to its newest lamp, which becomes the
                            // start of the next run; randomInRange(1, 3) picks its stage and
                            // randomInRange(6, 20) its length.
                            while (slotQueue.size() > 1) {
                                slotQueue.removeFirst();
                            }

                            stepCount = 0;
                            currentIndex = ((ChipView) slotQueue.getLast()).getSlotIndex();
                            spinStage = (byte) GameUtils.randomInRange(1, 3);
                            targetSteps = (byte) GameUtils.randomInRange(6, 20);
                            targetSteps = targetSteps < 0 ? targetSteps + 24 : targetSteps;
                        }
                }
                break;
            case 1:
                // Opening run, paced in bands by stepCount: three steps at 300 ms grow the trail
                // to four lamps, the next five slide it at 250 ms, the middle slides it once per
                // frame, and the final five show a single lamp, three at 250 ms and the last two
                // at 500 ms. Start positions 0–23 make targetSteps at least 49, so every band is
                // reached.
                if (stepCount < targetSteps) {
                    if (stepCount < 3) {
                        if (tickReady(300)) {
                            stepCount++;
                            if (visibleSlots.size() < 4) {
                                visibleSlots.add(slots[(currentIndex + stepCount) % 24]);
                            }
                            phase = (byte) (++phase % 3);
                            BackgroundMusic.INSTANCE.playSound(1);
                        }
                    } else if (stepCount < 8) {
                        if (tickReady(250)) {
                            stepCount++;
                            visibleSlots.removeFirst();
                            visibleSlots.add(slots[(currentIndex + stepCount) % 24]);
                            phase = (byte) (++phase % 3);
                            BackgroundMusic.INSTANCE.playSound(1);
                        }
                    } else if (targetSteps - stepCount <= 2) {
                        if (tickReady(500)) {
                            stepCount++;
                            visibleSlots.clear();
                            visibleSlots.add(slots[(currentIndex + stepCount) % 24]);
                            phase = (byte) (++phase % 3);
                            BackgroundMusic.INSTANCE.playSound(1);
                        }
                    } else if (targetSteps - stepCount <= 5) {
                        if (tickReady(250)) {
                            stepCount++;
                            visibleSlots.clear();
                            visibleSlots.add(slots[(currentIndex + stepCount) % 24]);
                            phase = (byte) (++phase % 3);
                            BackgroundMusic.INSTANCE.playSound(1);
                        }
                    } else {
                        stepCount++;
                        visibleSlots.removeFirst();
                        visibleSlots.add(slots[(currentIndex + stepCount) % 24]);
                        // When the step just taken leaves six to go, phase is set to lossIndex;
                        // later steps cycle on from it, so lossIndex 2 is followed by 0, 1, 2.
                        if (targetSteps - stepCount == 6) {
                            phase = lossIndex;
                        } else {
                            phase = (byte) (++phase % 3);
                        }
                        BackgroundMusic.INSTANCE.playSound(1);
                    }

                    // Both arrows light together on even step counts and go dark on odd ones.
                    leftArrow.setSelected(stepCount % 2 == 0);
                    rightArrow.setSelected(leftArrow.isSelected());
                } else {
                    leftArrow.setSelected(false);
                    rightArrow.setSelected(false);
                    changed = true;
                }

                // The single lamp left is the target; it moves to slotQueue so the next follow-up
                // run starts from it.
                if (changed) {
                    ChipView currentSlot = (ChipView) visibleSlots.get(0);
                    visibleSlots.clear();
                    slotQueue.add(currentSlot);
                    byte offset = result.getOffset();

                    // Offsets 1, 2 and 3 always pass through state 3, which settles there when
                    // group 0 was the only one; other offsets settle here in that case.
                    if (offset == 2 || offset == 1 || offset == 3) {
                        changeState((byte) 3);
                    } else if (wagerIndex < result.getGroups().length - 1) {
                        changeState((byte) 3);
                    } else {
                        // Settling: state 6 when some wagered panel matches a winning group,
                        // otherwise straight back to idle.
                        collectMatches();
                        if (matchedReels.size() > 0) {
                            changeState((byte) 6);
                        } else {
                            changeState((byte) 0);
                        }
                    }
                }
                break;
            case 3:
                // After a 1000 ms pause, offset 2 lights every remaining lamp at once, while other
                // offsets advance to the next group and run to it in state 4.
                if (tickReady(1000)) {
                    // When no groups remain, the matches are collected and the win is settled.
                    if (wagerIndex < result.getGroups().length - 1) {
                        if (result.getOffset() == 2) {
                            // 一次性点亮剩余所有中奖灯
                            for (wagerIndex++; wagerIndex < result.getGroups().length; wagerIndex++) {
                                byte rank = result.getGroups()[wagerIndex].getRank();
                                ChipView targetSlot = null;

                                // 查找对应rank的灯
                                ChipView[] slots = this.slots;
                                int len = slots.length;
                                for (int i = 0; i < len; i++) {
                                    ChipView slot = slots[i];
                                    if (slot.getKind() == rank) {
                                        targetSlot = slot;
                                        break;
                                    }
                                }

                                // 如果找到了对应的灯，就添加到队列
                                if (targetSlot != null) {
                                    slotQueue.add(targetSlot);
                                }
                            }

                            // The loop leaves wagerIndex equal to the group count; ranks with no
                            // lamp are skipped without the error log findSlotValue writes.
                            collectMatches();
                            if (matchedReels.size() > 0) {
                                changeState((byte) 6);
                            } else {
                                changeState((byte) 0);
                            }
                        } else {
                            // 非 offset==2 的情况，正常递增
                            wagerIndex++;
                            changeState((byte) 4);
                        }
                    } else {
                        collectMatches();
                        if (matchedReels.size() > 0) {
                            changeState((byte) 6);
                        } else {
                            changeState((byte) 0);
                        }
                    }
                }
                break;
            case 4:
                // Follow-up run: a one-lamp window moves forward, or backward when reverse is set,
                // at 25 ms per step and 50 ms for the last three, with no laps.
                if (stepCount < targetSteps) {
                    if (tickReady(targetSteps - stepCount < 4 ? 50 : 25)) {
                        stepCount++;
                        int pos;
                        if (reverse) {
                            visibleSlots.removeFirst();
                            pos = (currentIndex - stepCount) % 24;
                            pos = pos < 0 ? pos + 24 : pos;
                            visibleSlots.add(slots[pos]);
                        } else {
                            visibleSlots.removeFirst();
                            visibleSlots.add(slots[(currentIndex + stepCount) % 24]);
                        }
                        BackgroundMusic.INSTANCE.playSound(1);
                    }
                } else {
                    // The stopped lamp joins slotQueue, so the lamps reached so far stay queued
                    // until changeState(1) clears the queue or idle trims it.
                    ChipView currentSlot = (ChipView) visibleSlots.get(0);
                    visibleSlots.clear();
                    slotQueue.add(currentSlot);

                    // More groups go back through the 1000 ms pause in state 3; after the last one
                    // the round settles.
                    if (wagerIndex < result.getGroups().length - 1) {
                        changeState((byte) 3);
                    } else {
                        collectMatches();
                        if (matchedReels.size() > 0) {
                            changeState((byte) 6);
                        } else {
                            changeState((byte) 0);
                        }
                    }
                }
                break;
            case 5:
            case 7:
            default:
                break;
            case 8:
                // Indicator run over values 1 to 12, with 1 following 12: the first four steps and
                // the last four wait 400 ms each, the steps between advance once per frame.
                if (stepCount < targetSteps) {
                    if (stepCount < 4) {
                        if (tickReady(400)) {
                            currentIndex = ++currentIndex > 12 ? 1 : currentIndex;
                            stepCount++;
                            indicator.setTarget(currentIndex);
                            BackgroundMusic.INSTANCE.playSound(1);
                        }
                    } else if (targetSteps - stepCount < 5) {
                        if (tickReady(400)) {
                            stepCount++;
                            currentIndex = ++currentIndex > 12 ? 1 : currentIndex;
                            indicator.setTarget(currentIndex);
                            BackgroundMusic.INSTANCE.playSound(1);
                        }
                    } else {
                        stepCount++;
                        currentIndex = ++currentIndex > 12 ? 1 : currentIndex;
                        indicator.setTarget(currentIndex);
                        BackgroundMusic.INSTANCE.playSound(1);
                    }

                    // Left arrow marks values 1–6 and right arrow 7–12, the same halves as the two
                    // range buttons' captions.
                    leftArrow.setSelected(currentIndex > 0 && currentIndex < 7);
                    rightArrow.setSelected(currentIndex > 6 && currentIndex < 13);
                } else {
                    leftArrow.setSelected(currentIndex > 0 && currentIndex < 7);
                    rightArrow.setSelected(currentIndex > 6 && currentIndex < 13);
                    // A positive getEndTime() leads, with a sound, to state 9, which only
                    // refreshes the hint counters; zero or less goes back to idle.
                    if (result.getEndTime() > 0) {
                        BackgroundMusic.INSTANCE.playSound(2);
                        changeState((byte) 9);
                    } else {
                        changeState((byte) 0);
                    }
                }
        }

        // 计数到127后归零，每两帧切换一次闪烁状态
        tickCounter = tickCounter < 127 ? tickCounter++ : 0;
        if (tickCounter++ % 2 == 0) {
            blinkOn = !blinkOn;
        }

        super.update();
    }
}
