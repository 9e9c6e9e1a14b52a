/*
 * Builds the single scan window, ScanPage.instance, which is made once at class load, and holds
 * the state that its handler classes read and write. The constructor wires each handler to the
 * page and lays out a left panel for result views. A right panel holds the mode rows, round field,
 * enemy list, sell-copies row and start button, and the constructor also binds three incoming
 * codes. showResult must run first with a chosen target, because the start handler does nothing
 * while scanResult is null. appendResults adds result views from pageSource, and onUnregistered
 * resets the left panel.
 */
package app.battle3;

import d.a.listener.PacketListener;
import d.a.b.message.PacketMessage;
import app.data3.ItemPage;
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
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import java.util.ArrayList;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class ScanPage extends WindowPanel {
    private PacketListener closeListener;
    /**
     * Confirm dialog that ScanStartHandler opens when the bag is nearly full; ScanConfirmHandler
     * closes it.
     */
    MessageBox dialog;
    /**
     * Source read by appendResults; while null, appendResults adds nothing.
     */
    ItemCatalog pageSource;
    /**
     * 0 means the spend-all-stamina row is chosen and the request sends kind 99; 1 means the
     * round-count row is chosen. It starts at 1 to match the initial checkbox images.
     */
    byte selectMode;
    Component copyCheckbox;
    private ItemContainer copyRow;
    /**
     * Toggled by CopyToggleHandler and sent as the locked flag of the scan request. It keeps its
     * value across showResult calls, which only redraw its checkbox.
     */
    boolean sellCopies;
    private ItemContainer infoPanel;
    /**
     * Shows the stamina cost at five per round, followed by 点; the handlers keep it in step with
     * roundInput.
     */
    Label roundLabel;
    private ScrollList enemyList;
    private PacketListener scanListener;
    Component scanCheckbox;
    /**
     * Target set through showResult; while it is null, ScanStartHandler sends nothing.
     */
    ItemDefinition scanResult;
    private ItemContainer scanRow;
    Component strengthCheckbox;
    private ItemContainer strengthRow;
    private PacketListener selectListener;
    private PacketListener resultListener;

    /**
     * Private, because the only instance is the static field below. Handlers are created before
     * the widgets that take them as listeners. The defaults here (mode 1, one round, 5点, selling
     * off) match the initial checkbox images and labels.
     */
    private ScanPage() {
        this.scanResult = null;
        this.selectMode = (byte) 1;
        this.sellCopies = false;
        this.resultListener = new BattleStartListener(this);
        this.closeListener = new CloseHandler(this);
        this.scanListener = new ScanStartHandler(this);
        this.selectListener = new SelectScanHandler(this);
        this.normalListener = new NormalScanHandler(this);
        this.copyToggleListener = new CopyToggleHandler(this);
        this.roundListener = new RoundCountHandler(this);
        this.buyStrengthListener = new StrengthBuyHandler(this);
        this.pageBuffer = new ArrayList();
        setTitle("扫荡");
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setSizePercent(77, 77);
        setPriority(Priority.top);
        // Content row holding infoPanel on the left at 52% width and bodyPanel on the right at
        // 45%.
        ItemContainer contentPanel = new ItemContainer();
        contentPanel.setSizePercent(99, 98);
        contentPanel.setBackground(new RoundedRectBox(-16777216, -15577010));
        contentPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        contentPanel.setArranger(Arrangers.ROW);
        addContent(contentPanel);
        this.infoPanel = new ItemContainer();
        this.infoPanel.setSizePercent(52, 98);
        this.infoPanel.setVAlign(VerticalAlign.Center);
        this.infoPanel.setMargin(5, 5, 0, 0);
        this.infoPanel.setBackground(new RoundedRectBox(0, -15577010));
        contentPanel.dispatchEvent(this.infoPanel);
        ItemContainer bodyPanel = new ItemContainer();
        bodyPanel.setSizePercent(45, 100);
        bodyPanel.setArranger(Arrangers.COLUMN);
        contentPanel.dispatchEvent(bodyPanel);
        this.pageGrid = new ScrollList();
        this.pageGrid.initLayout();
        this.pageGrid.fillParent();
        // The grid starts disabled. onUnregistered hides it and shows the prompt panel in its place.
        this.pageGrid.setEnabled(false);
        this.infoPanel.dispatchEvent(this.pageGrid);
        // Prompt that stands in the grid's place and holds the bag-space hint.
        this.promptPanel = new ItemContainer();
        this.promptPanel.initLayout();
        this.promptPanel.fillParent();
        this.promptPanel.setArranger(Arrangers.COLUMN);
        this.infoPanel.dispatchEvent(this.promptPanel);
        LabelView hintLabel = new LabelView("请确保背包拥有足够的空间来拾取战利品", -16714753, 20);
        hintLabel.setHeight(96);
        hintLabel.setMargin(5, 5, 0, 0);
        hintLabel.markHeightChanged();
        hintLabel.fillWidth();
        this.promptPanel.dispatchEvent(hintLabel);
        // Holds the title and both mode rows; showResult hides it for targets whose extra value is
        // 3.
        this.roundPanel = new ItemContainer();
        this.roundPanel.setHeight(100);
        this.roundPanel.setWidthPercent(95);
        this.roundPanel.setArranger(Arrangers.COLUMN);
        this.roundPanel.setMargin(0, 8, 0, 0);
        bodyPanel.dispatchEvent(this.roundPanel);
        Label roundTitle = new Label("扫荡轮数", -16711930, 18);
        roundTitle.setMargin(10, 0, 0, 0);
        roundTitle.setWrap();
        this.roundPanel.dispatchEvent(roundTitle);
        this.strengthRow = new ItemContainer();
        this.strengthRow.setInline();
        this.strengthRow.setHeight(35);
        this.strengthRow.setMargin(20, 0, 0, 0);
        this.strengthRow.setArranger(Arrangers.ROW);
        // A click anywhere on the row, not only on the checkbox, switches to mode 0.
        this.strengthRow.setClickListener(this.selectListener);
        this.roundPanel.dispatchEvent(this.strengthRow);
        this.strengthCheckbox = new Component();
        this.strengthCheckbox.setSize(30, 30);
        this.strengthCheckbox.setVAlign(VerticalAlign.Center);
        // Starts unselected because selectMode starts at 1.
        this.strengthCheckbox.setImage(CachedDrawableView.obtain("checkbox_normal"));
        this.strengthRow.dispatchEvent(this.strengthCheckbox);
        Label staminaLabel = new Label("消耗完剩余体力", -1, 18);
        staminaLabel.setUnderline();
        staminaLabel.setCenter();
        staminaLabel.setMargin(8, 0, 0, 0);
        this.strengthRow.dispatchEvent(staminaLabel);
        this.scanRow = new ItemContainer();
        this.scanRow.setInline();
        this.scanRow.setHeight(35);
        this.scanRow.setMargin(20, 0, 0, 0);
        this.scanRow.setArranger(Arrangers.ROW);
        // Mode 1 row; it also holds the round field and its cost label.
        this.scanRow.setClickListener(this.normalListener);
        this.roundPanel.dispatchEvent(this.scanRow);
        this.scanCheckbox = new Component();
        this.scanCheckbox.setSize(30, 30);
        this.scanCheckbox.setVAlign(VerticalAlign.Center);
        this.scanCheckbox.setImage(CachedDrawableView.obtain("checkbox_select"));
        this.scanRow.dispatchEvent(this.scanCheckbox);
        Label scanLabel = new Label("扫荡", -1, 18);
        scanLabel.setUnderline();
        scanLabel.setCenter();
        scanLabel.setMargin(8, 0, 0, 0);
        this.scanRow.dispatchEvent(scanLabel);
        // Starts at "1" to match the "5点" label below; RoundCountHandler runs when the text is
        // committed.
        this.roundInput = new TextInput("1");
        this.roundInput.setTextColor(-16715521);
        this.roundInput.setTextSize(18);
        this.roundInput.setCommitListener(this.roundListener);
        this.roundInput.markDirty();
        this.roundInput.setSingleLine();
        this.roundInput.markEditing();
        this.roundInput.setWidth(40);
        this.scanRow.dispatchEvent(this.roundInput);
        Label needLabel = new Label("轮,需体力", -1, 18);
        needLabel.setUnderline();
        needLabel.setCenter();
        this.scanRow.dispatchEvent(needLabel);
        this.roundLabel = new Label("5点");
        this.roundLabel.setColor(-1);
        this.roundLabel.setFontSize(18);
        this.roundLabel.setUnderline();
        this.roundLabel.setCenter();
        this.scanRow.dispatchEvent(this.roundLabel);
        ItemContainer enemyRow = new ItemContainer();
        enemyRow.setSizePercent(100, 40);
        enemyRow.setArranger(Arrangers.FLOW);
        enemyRow.setMargin(0, 8, 0, 0);
        bodyPanel.dispatchEvent(enemyRow);
        Label enemyLabel = new Label("敌人", -1, 18);
        enemyLabel.setMargin(10, 0, 0, 0);
        enemyLabel.setWrap();
        enemyRow.dispatchEvent(enemyLabel);
        // showResult fills this list with one label per enemy tag.
        this.enemyList = new ScrollList();
        this.enemyList.fillWidth();
        this.enemyList.setHeightPercent(75);
        this.enemyList.setBackground(new RoundedRectBox(0, -15577010));
        this.enemyList.setMargin(0, 0, 10, 0);
        this.enemyList.setEnabled(false);
        enemyRow.dispatchEvent(this.enemyList);
        // Hidden together with roundPanel when the target's extra value is 3.
        this.copyRow = new ItemContainer();
        this.copyRow.setInline();
        this.copyRow.setHeight(35);
        this.copyRow.setArranger(Arrangers.ROW);
        this.copyRow.setClickListener(this.copyToggleListener);
        bodyPanel.dispatchEvent(this.copyRow);
        this.copyCheckbox = new Component();
        this.copyCheckbox.setSize(32, 32);
        this.copyCheckbox.setMargin(10, 0, 0, 0);
        this.copyCheckbox.setVAlign(VerticalAlign.Center);
        // Image 1025 matches sellCopies starting as false.
        this.copyCheckbox.setImage(new BitmapOverlay(BitmapStore.getBackground(1025)));
        this.copyRow.dispatchEvent(this.copyCheckbox);
        Label copyLabel = new Label("自动售出副本掉落物品", -65314, 18);
        copyLabel.setCenter();
        copyLabel.setMargin(5, 0, 0, 0);
        copyLabel.setUnderline();
        this.copyRow.dispatchEvent(copyLabel);
        this.scanButton = new ButtonView("开始扫荡");
        this.scanButton.setSize(100, 36);
        this.scanButton.setHAlign(HorizontalAlign.Center);
        this.scanButton.setMargin(0, 7, 0, 0);
        // Clicking the start button runs ScanStartHandler, which reads the fields set up above.
        this.scanButton.setClickListener(this.scanListener);
        bodyPanel.dispatchEvent(this.scanButton);
        // Incoming 12294 goes to BattleStartListener, 12293 to CloseHandler and 4100 to
        // StrengthBuyHandler. 12293 is also the code the scan request is sent under, here encoded
        // through ItemCode rather than PacketMessage.
        bindAction(PacketMessage.encodeOpcode((short) 12294), this.resultListener);
        bindAction(ItemCode.encode((short) 12293), this.closeListener);
        bindAction(ItemCode.encode((short) 4100), this.buyStrengthListener);
    }

    // Adds the catalog entries to the grid, keeping only the latest four.
    static void appendResults(ScanPage page) {
        // A null pageSource makes this call a no-op.
        if (page.pageSource != null) {
            ItemPage[] entries = page.pageSource.getGroups();
            for (int i = 0; i < entries.length; i++) {
                BattleSummaryPanel entryView = new BattleSummaryPanel(entries[i]);
                page.pageBuffer.add(entryView);
                // With four views already buffered, adding a fifth makes size - 4 equal 1, so the
                // oldest is dropped and the buffer is back to four before the new view joins the
                // grid.
                if (page.pageBuffer.size() - 4 > 0) {
                    BattleSummaryPanel oldest = (BattleSummaryPanel) page.pageBuffer.get(0);
                    // onUnregistered clears the grid but not pageBuffer, so the oldest view may
                    // already be gone from the grid. Removal from the grid is guarded, while the
                    // buffer entry is always dropped.
                    if (page.pageGrid.hasChild(oldest)) {
                        page.pageGrid.removeItem(oldest);
                    }
                    page.pageBuffer.remove(oldest);
                }
                page.pageGrid.addItem(entryView);
            }
            // The grid is refreshed once, after every entry has been added.
            page.pageGrid.refresh();
            return;
        }
    }

    /**
     * Stores the target. For a non-null target it puts the target's name in the window title and
     * resets the controls; a null target is stored but leaves the view as it was.
     */
    public final void showResult(ItemDefinition scanResult) {
        this.scanResult = scanResult;
        if (this.scanResult != null) {
            setTitle("扫荡(" + this.scanResult.getName() + ")");
            if (this.sellCopies) {
                this.copyCheckbox.setImage(new BitmapOverlay(BitmapStore.getBackground(1024)));
            } else {
                this.copyCheckbox.setImage(new BitmapOverlay(BitmapStore.getBackground(1025)));
            }
            // Two rounds are preset only when stamina allows more than one. Stamina 10 gives 2, so
            // the field shows "2" and the label "10点"; stamina 9 gives 1, and the field keeps its
            // previous text.
            int round = GameSession.INSTANCE.getProfile().getStamina() / 5;
            if (round > 1) {
                this.roundInput.setText("2");
                this.roundLabel.setText("10点");
            }
            this.enemyList.clear();
            // tags and data are read as parallel arrays, so entry i shows tags[i]*data[i]. data
            // must be at least as long as tags.
            String[] tags = this.scanResult.getTags();
            byte[] weights = this.scanResult.getData();
            if (tags != null) {
                for (int i = 0; i < tags.length; i++) {
                    Label monsterLabel = new Label(String.valueOf(String.valueOf(tags[i])) + "*" + ((int) weights[i]), -13312, 18);
                    monsterLabel.setWrap();
                    monsterLabel.setMargin(8, 1, 0, 0);
                    this.enemyList.addItem(monsterLabel);
                }
            }
            // Extra value 3 hides the round and copy controls and forces one round, overriding the
            // two-round preset above; any other value shows them again.
            if (this.scanResult.getExtra() == 3) {
                this.roundPanel.setShown(false);
                this.copyRow.setShown(false);
                this.roundInput.setText("1");
                this.roundLabel.setText("5点");
            } else {
                this.roundPanel.setShown(true);
                this.copyRow.setShown(true);
            }
        }
    }

    @Override
    public final void onUnregistered() {
        // Empties the grid and shows the prompt in its place; pageBuffer keeps its views, and
        // appendResults allows for that.
        super.onUnregistered();
        this.pageGrid.clear();
        this.promptPanel.setShown(true);
        this.pageGrid.setShown(false);
    }

    /**
     * Result views, kept to at most four through pageBuffer.
     */
    ScrollList pageGrid;

    /**
     * Raw list of the BattleSummaryPanel views added by appendResults, oldest first and capped at
     * four.
     */
    ArrayList pageBuffer;

    ItemContainer promptPanel;

    TextInput roundInput;

    private ItemContainer roundPanel;

    private PacketListener buyStrengthListener;

    private PacketListener normalListener;

    private PacketListener copyToggleListener;

    private final PacketListener roundListener;

    private ButtonView scanButton;
    /**
     * Built when the class initializes. Handlers reach the page through their page field, and tips
     * are attached through this field.
     */
    public static ScanPage instance = new ScanPage();
}
