/*
 * Window for sweeping one stage. The left half switches between a space hint and a list of result
 * panels, and the right column holds the round options, enemy list, a hidden auto-sell row and the
 * start button. Small listener classes share this instance's package fields: the option rows and
 * round input keep mode, checkA/checkB and the points label in step, and the start button sends
 * the sweep. setSweepStage must be called before a sweep can be sent, and incoming messages bound
 * in the constructor fill the results or show tips.
 */
package app.peltenor;

import app.data3.ItemCatalog;
import app.data3.ItemDefinition;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.RoundedRectBox;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import app.widget.ScrollList;
import app.widget.TextInput;
import game.ui.WindowPanel;
import com.game.battle.MessageBox;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

import java.util.ArrayList;

/**
 * Window for sweeping one elite dungeon stage.
 */
public final class PelteNorScreen extends WindowPanel {

    public static PelteNorScreen instance;
    /**
     * Stage being swept, set by setSweepStage. SweepClickListener does nothing while it is null.
     */
    ItemDefinition sweepResult;
    /**
     * Replaced by a new catalog for each result message.
     */
    ItemCatalog pageData;
    /**
     * Opened by SweepClickListener when fewer than four bag slots are free, and closed by
     * SweepConfirmListener.
     */
    MessageBox confirmDialog;
    /**
     * 1 while the round-count row (checkB) is chosen and 0 while the use-all-stamina row (checkA)
     * is chosen. It starts at 1, matching checkB's initial selected image.
     */
    byte mode = 1;

    /**
     * Chooses which of the two background bitmaps imageToggle shows. setSweepStage reapplies it,
     * so a reopened window keeps the last choice.
     */
    boolean toggled;
    /**
     * Result panels kept for sweepList, at most four after each load. It is not cleared by
     * onUnregistered.
     */
    ArrayList pageItems;
    private PacketListener buyStaminaListener,
            closeListener,
            sweepListener,
            selectOptionAListener,
            selectOptionBListener,
            toggleListener,
            loadListener;

    private final PacketListener roundListener;

    private ItemContainer infoPanel;
    ScrollList sweepList;
    ItemContainer confirmArea;
    private ItemContainer roundArea;
    private ItemContainer optionRowA;
    Component checkA;
    private ItemContainer optionRowB;
    Component checkB;
    /**
     * Starts at "1", matching the initial points label "5点". The label always shows rounds × 5.
     */
    TextInput roundInput;
    Label pointsLabel;
    private ScrollList enemyList;
    private ItemContainer autoSellRow;
    Component imageToggle;
    private ButtonView startButton;

    static {
        PelteNorScreen.instance = new PelteNorScreen();
    }

    /**
     * The listeners are created first because the layout code below attaches them to rows, the
     * input and the button.
     */
    private PelteNorScreen() {
        this.pageItems = new ArrayList();
        this.buyStaminaListener = new BuyStaminaListener(this);
        this.closeListener = new CloseListener(this);
        this.sweepListener = new SweepClickListener(this);
        this.selectOptionAListener = new SelectOptionAListener(this);
        this.selectOptionBListener = new SelectOptionBListener(this);
        this.toggleListener = new ToggleImageListener(this);
        this.roundListener = new RoundCountListener(this);
        this.loadListener = new LoadPagesListener(this);
        this.setTitle("全部扫荡");
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSizePercent(77, 77);
        this.setPriority(Priority.top);
        final ItemContainer root = new ItemContainer();
        root.setSizePercent(99, 98);
        root.setBackground(new RoundedRectBox(-16777216, -15577010));
        root.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        root.setArrangement(Arrangers.ROW);
        this.setRoot(root);
        (this.infoPanel = new ItemContainer()).setSizePercent(52, 98);
        this.infoPanel.setVAlign(VerticalAlign.Center);
        this.infoPanel.setMargin(5, 5, 0, 0);
        this.infoPanel.setBackground(new RoundedRectBox(0, -15577010));
        root.dispatchEvent(this.infoPanel);
        final ItemContainer rightColumn = new ItemContainer();
        rightColumn.setSizePercent(45, 100);
        rightColumn.setArrangement(Arrangers.FLOW);
        root.dispatchEvent(rightColumn);
        (this.sweepList = new ScrollList()).fillParent();
        this.sweepList.setEnabled(false);
        this.infoPanel.dispatchEvent(this.sweepList);
        (this.confirmArea = new ItemContainer()).fillParent();
        this.confirmArea.setArrangement(Arrangers.FLOW);
        this.infoPanel.dispatchEvent(this.confirmArea);
        final LabelView spaceHint = new LabelView("请确保背包拥有足够的空间来拾取战利品", -16714753, 20);
        spaceHint.setHeight(96);
        spaceHint.setMargin(5, 5, 0, 0);
        spaceHint.markHeightChanged();
        spaceHint.fillWidth();
        this.confirmArea.dispatchEvent(spaceHint);
        (this.roundArea = new ItemContainer()).setWidthPercent(100);
        this.roundArea.setHeight(95);
        this.roundArea.setArrangement(Arrangers.FLOW);
        this.roundArea.setMargin(0, 8, 0, 0);
        rightColumn.dispatchEvent(this.roundArea);
        final Label roundTitle = new Label("扫荡轮数", -16711930, 18);
        roundTitle.setMargin(10, 0, 0, 0);
        roundTitle.setBold();
        this.roundArea.dispatchEvent(roundTitle);
        (this.optionRowA = new ItemContainer()).setHorizontal();
        this.optionRowA.setHeight(35);
        this.optionRowA.setMargin(20, 0, 0, 0);
        this.optionRowA.setArrangement(Arrangers.ROW);
        this.optionRowA.setClickListener(this.selectOptionAListener);
        this.roundArea.dispatchEvent(this.optionRowA);
        (this.checkA = new Component()).setSize(30, 30);
        this.checkA.setVAlign(VerticalAlign.Center);
        // checkA starts unselected and checkB selected, the state that mode 1 describes.
        this.checkA.setImage(CachedDrawableView.obtain("checkbox_normal"));
        this.optionRowA.dispatchEvent(this.checkA);
        final Label optionALabel = new Label("消耗完剩余体力", -1, 18);
        optionALabel.setItalic();
        optionALabel.setWrap();
        optionALabel.setMargin(8, 0, 0, 0);
        this.optionRowA.dispatchEvent(optionALabel);
        (this.optionRowB = new ItemContainer()).setHorizontal();
        this.optionRowB.setHeight(35);
        this.optionRowB.setMargin(20, 0, 0, 0);
        this.optionRowB.setArrangement(Arrangers.ROW);
        this.optionRowB.setClickListener(this.selectOptionBListener);
        this.roundArea.dispatchEvent(this.optionRowB);
        (this.checkB = new Component()).setSize(30, 30);
        this.checkB.setVAlign(VerticalAlign.Center);
        this.checkB.setImage(CachedDrawableView.obtain("checkbox_select"));
        this.optionRowB.dispatchEvent(this.checkB);
        final Label optionBLabel = new Label("扫荡", -1, 18);
        optionBLabel.setItalic();
        optionBLabel.setWrap();
        optionBLabel.setMargin(8, 0, 0, 0);
        this.optionRowB.dispatchEvent(optionBLabel);
        (this.roundInput = new TextInput("1")).setTextColor(-16715521);
        this.roundInput.setTextSize(18);
        // RoundCountListener runs when the input is committed. It clamps the count and updates the
        // points label.
        this.roundInput.setCommitListener(this.roundListener);
        this.roundInput.markDirty();
        this.roundInput.setSingleLine();
        this.roundInput.markEditing();
        this.roundInput.setWidth(40);
        this.optionRowB.dispatchEvent(this.roundInput);
        final Label roundUnitLabel = new Label("轮,需体力", -1, 18);
        roundUnitLabel.setItalic();
        roundUnitLabel.setWrap();
        this.optionRowB.dispatchEvent(roundUnitLabel);
        this.pointsLabel = new Label("5点");
        this.pointsLabel.setTextColor(-1);
        this.pointsLabel.setTextSize(18);
        this.pointsLabel.setItalic();
        this.pointsLabel.setWrap();
        this.optionRowB.dispatchEvent(this.pointsLabel);
        final ItemContainer enemyArea = new ItemContainer();
        enemyArea.setSizePercent(100, 40);
        enemyArea.setArrangement(Arrangers.FLOW);
        enemyArea.setMargin(0, 8, 0, 0);
        rightColumn.dispatchEvent(enemyArea);
        final Label enemyTitle = new Label("敌人", -1, 18);
        enemyTitle.setMargin(10, 0, 0, 0);
        enemyTitle.setBold();
        enemyArea.dispatchEvent(enemyTitle);
        (this.enemyList = new ScrollList()).fillWidth();
        this.enemyList.setHeightPercent(75);
        this.enemyList.setBackground(new RoundedRectBox(0, -15577010));
        this.enemyList.setMargin(0, 0, 10, 0);
        this.enemyList.setEnabled(false);
        enemyArea.dispatchEvent(this.enemyList);
        (this.autoSellRow = new ItemContainer()).setHorizontal();
        this.autoSellRow.setHeight(35);
        this.autoSellRow.setArrangement(Arrangers.ROW);
        this.autoSellRow.setClickListener(this.toggleListener);
        rightColumn.dispatchEvent(this.autoSellRow);
        (this.imageToggle = new Component()).setSize(32, 32);
        this.imageToggle.setMargin(10, 0, 0, 0);
        this.imageToggle.setVAlign(VerticalAlign.Center);
        this.imageToggle.setImage(new BitmapOverlay(BitmapStore.getBackground(1025)));
        this.autoSellRow.dispatchEvent(this.imageToggle);
        final Label autoSellLabel = new Label("自动售出副本掉落物品", -65314, 18);
        autoSellLabel.setWrap();
        autoSellLabel.setMargin(5, 0, 0, 0);
        autoSellLabel.setItalic();
        this.autoSellRow.dispatchEvent(autoSellLabel);
        // The row and its ToggleImageListener click handler start hidden.
        this.autoSellRow.setVisible(false);
        (this.startButton = new ButtonView("开始扫荡")).setSize(100, 36);
        this.startButton.setHAlign(HorizontalAlign.Center);
        this.startButton.setMargin(0, 7, 0, 0);
        this.startButton.setClickListener(this.sweepListener);
        rightColumn.dispatchEvent(this.startButton);
        // Results arrive through opcode 12294 in LoadPagesListener. The actions from ItemCode
        // 12293 and 4100 go to CloseListener and BuyStaminaListener.
        this.bindAction(PacketMessage.encodeOpcode((short) 12294), this.loadListener);
        this.bindAction(ItemCode.encode((short) 12293), this.closeListener);
        this.bindAction(ItemCode.encode((short) 4100), this.buyStaminaListener);
    }

    /**
     * Prepares the window for one stage. It sets the title from the stage name and reapplies the
     * toggle image for the current toggled flag.
     */
    public final void setSweepStage(final ItemDefinition sweepResult) {
        this.sweepResult = sweepResult;
        this.setTitle("精英副本扫荡(" + this.sweepResult.getName() + ")");
        if (this.toggled) {
            this.imageToggle.setImage(new BitmapOverlay(BitmapStore.getBackground(1024)));
        } else {
            this.imageToggle.setImage(new BitmapOverlay(BitmapStore.getBackground(1025)));
        }
        // Defaults to two rounds only when stamina allows more than one. For example, stamina 12
        // gives 12 / 5 = 2 > 1, so "2" and "10点" are shown. With stamina 9 (one round), the input
        // keeps whatever it held before.
        if (GameSession.INSTANCE.getProfile().getStamina() / 5 > 1) {
            this.roundInput.setText("2");
            this.pointsLabel.setText("10点");
        }
        this.enemyList.removeAllChildren();
        final String[] tags = this.sweepResult.getTags();
        // Tags and data are paired by index, so data must be at least as long as tags. A tag with
        // data 3 shows as "tag*3".
        final byte[] data = this.sweepResult.getData();
        if (tags != null) {
            for (int i = 0; i < tags.length; ++i) {
                final Label label = new Label(String.valueOf(tags[i]) + "*" + data[i], -13312, 18);
                label.setBold();
                label.setMargin(8, 1, 0, 0);
                this.enemyList.onPacket(label);
            }
        }
        // getExtra() == 3 is also the only case in which SweepClickListener and
        // SweepConfirmListener send the sweep request. Here the round row is hidden and the count
        // forced to one round of 5 points.
        if (this.sweepResult.getExtra() == 3) {
            this.roundArea.setVisible(false);
            this.roundInput.setText("1");
            this.pointsLabel.setText("5点");
        } else {
            this.roundArea.setVisible(true);
        }
    }

    /**
     * Removes the result panels and shows the space hint again, reversing what LoadPagesListener
     * does. pageItems is left as it is.
     */
    @Override
    public final void onUnregistered() {
        super.onUnregistered();
        this.sweepList.removeAllChildren();
        this.confirmArea.setVisible(true);
        this.sweepList.setVisible(false);
    }
}
