/*
 * Shows a horizontal strip of category tabs, a flowing area of stage entries (CopyItemPanel), and
 * a footer with sweep-all and reset buttons plus a VIP hint. onPacket receives an EntryBlock and
 * rebuilds the tabs. A tab click goes through ItemSelectListener, which stores the index and calls
 * onClose to fill the stage area from the selected category. selectedIndex survives data updates
 * and is clamped to the category range each time it is used. enterChallenge sends the challenge
 * request built from challengeLevel, and requestSweepList asks for the sweep list.
 */
package app.peltenor;

import app.battle3.LoadingScreen;
import app.data3.EntryBlock;
import app.data3.ItemCategory;
import app.data3.ItemDefinition;
import app.data3.Descriptor;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.reward.Header;
import app.reward.RewardItem;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollContainer;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.layout.Alignment;
import ui.widget.Component;

import java.util.List;

/**
 * Elite dungeon panel with a tab per category and the stages of the selected one.
 */
public final class PelteNorListPanel extends ContainerPanel {

    public static final PelteNorListPanel instance;

    static {
        instance = new PelteNorListPanel();
    }

    /**
     * Last block handed to onPacket. onClose reads it to pick selectedStage.
     */
    private EntryBlock copyData;
    /**
     * Set by onClose and cleared by onUnregistered. SweepAllListener sends nothing while it is
     * null.
     */
    ItemCategory selectedStage;
    /**
     * A byte, so any value outside 0 to categories.length - 1, negatives included, is replaced by
     * 0 before use.
     */
    private byte selectedIndex;
    /**
     * One listener instance is shared by every tab created in onPacket.
     */
    private Header itemSelectListener;
    ScrollContainer listPanel;
    /**
     * Pool of CopyItemPanel entries that onClose reuses between categories. Entries are hidden,
     * never removed.
     */
    private ScrollContainer itemList;
    CopyInfoPanel infoPanel;
    MessageBox popup;
    Overlay idleImage;
    Overlay activeImage;
    ButtonView sweepAllButton;
    ButtonView resetButton;
    /**
     * Level written into the next challenge request. enterChallenge sets it back to 0 after sending.
     */
    short challengeLevel;
    private Label vipHint;
    /**
     * Set back to 0 by resetCounter and by onUnregistered.
     */
    int counter;

    /**
     * Each region container is handed to setRoot in turn, and its scroll list is added to it, so
     * the tabs, stage entries and footer are built in that order.
     */
    public PelteNorListPanel() {
        this.selectedStage = null;
        this.itemSelectListener = new ItemSelectListener(this);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSizePercent(90, 90);
        this.setTitle("精英副本" + "(每日零点更新，普通精英通关可挑战魔化精英)");
        final ItemContainer strip = new ItemContainer();
        strip.setSizePercent(100, 12);
        strip.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        strip.setBackground(CachedDrawableView.obtain("simple_border"));
        strip.setArrangement(Arrangers.ROW);
        this.setRoot(strip);
        (this.listPanel = new ScrollContainer()).setHorizontalScrollEnabled(true);
        this.listPanel.setFillParent();
        this.listPanel.setSpacing(8, 0);
        this.listPanel.setArrangement(Arrangers.ROW);
        strip.dispatchEvent(this.listPanel);
        final ItemContainer content = new ItemContainer();
        content.setSizePercent(100, 70);
        content.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setRoot(content);
        (this.itemList = new ScrollContainer()).setHorizontalScrollEnabled(true);
        this.itemList.setFillParent();
        this.itemList.setArrangement(Arrangers.FLOW);
        content.dispatchEvent(this.itemList);
        this.infoPanel = new CopyInfoPanel(this);
        this.idleImage = new BitmapOverlay(BitmapStore.getBackground(15));
        this.activeImage = new BitmapOverlay(BitmapStore.getBackground(16));
        final ItemContainer footer = new ItemContainer();
        footer.setHorizontal();
        footer.setHeight(50);
        footer.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        footer.setArrangement(Arrangers.ROW);
        this.setRoot(footer);
        (this.sweepAllButton = new ButtonView("全部扫荡")).setSize(100, 35);
        this.sweepAllButton.setVAlign(VerticalAlign.Center);
        this.sweepAllButton.setPadding(10, 0);
        // Both footer buttons start inactive. onClose activates sweep-all when a stage qualifies,
        // and onPacket activates reset when getKind() is above 0.
        this.sweepAllButton.setActive(false);
        this.sweepAllButton.setClickListener(new SweepAllListener(this));
        footer.dispatchEvent(this.sweepAllButton);
        (this.resetButton = new ButtonView("重置")).setSize(100, 35);
        this.resetButton.setVAlign(VerticalAlign.Center);
        this.resetButton.setPadding(10, 0);
        this.resetButton.setActive(false);
        this.resetButton.setClickListener(new EnterCheckAction(this));
        footer.dispatchEvent(this.resetButton);
        (this.vipHint = new Label("VIP5级可重置", -16711696, 18)).setVAlign(VerticalAlign.Center);
        this.vipHint.setPadding(5, 0);
        footer.dispatchEvent(this.vipHint);
    }

    /**
     * Sends the challenge request for the chosen level and closes the panel.
     */
    static void enterChallenge(final PelteNorListPanel panel) {
        // The request carries challengeLevel as the descriptor's width, so the level must be set
        // before this call.
        final Packet packet = Packet.newOutgoing((short) 12289);
        final Descriptor request = new Descriptor();
        request.setWidth(panel.challengeLevel);
        request.enableWidth();
        packet.writeBody(request);
        GameEngine.getInstance().getConnection().send(packet);
        // The random tip is picked before the loading screen is registered, so it shows with its
        // tip already set.
        LoadingScreen.instance.showRandomTip();
        LoadingScreen.instance.register();
        // The sit-down panel is deactivated and hidden once the request is sent and the loading
        // screen is shown.
        SitDownPanel.activate();
        SitDownPanel.INSTANCE.setVisible(false);
        // Cleared so that a later request does not reuse this level.
        panel.challengeLevel = 0;
        panel.hide();
    }

    static void resetCounter(final PelteNorListPanel panel) {
        panel.counter = 0;
    }

    /**
     * Sends opcode 1542 with no body.
     */
    public static void requestSweepList() {
        final Packet packet = Packet.newOutgoing((short) 1542);
        GameEngine.getInstance().getConnection().send(packet);
    }

    public final void setSelectedIndex(final byte selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Stores the block even when it is null. In that case nothing is rebuilt, and a later onClose
     * keeps the previous selectedStage.
     */
    public final void onPacket(final EntryBlock copyData) {
        this.copyData = copyData;
        if (this.copyData != null) {
            this.listPanel.removeAllChildren();
            final ItemCategory[] categories = copyData.getEntries();
            if (categories != null) {
                // For example, a stored index of 3 with two categories becomes 0, while 1 stays 1.
                this.selectedIndex = ((this.selectedIndex >= 0) && (this.selectedIndex < categories.length) ? this.selectedIndex : 0);
                byte i = 0;
                final int length = categories.length;
                int index = 0;
                while (index < length) {
                    final ItemCategory category = categories[index];
                    // i is the tab index handed back through ItemSelectListener. It advances
                    // together with index.
                    final RewardItem item = new RewardItem(i, category.getTitle());
                    item.setHeader(this.itemSelectListener);
                    item.setEnabled(false);
                    item.setSize(90, 30);
                    item.setVAlign(VerticalAlign.Center);
                    // Only the tab whose position equals the clamped selectedIndex is drawn as
                    // selected.
                    if (i == this.selectedIndex) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    this.listPanel.onPacket(item);
                    ++i;
                    ++index;
                }
            }
            this.resetButton.setActive(copyData.getKind() > 0);
            final byte level = GameSession.INSTANCE.getProfile().getVipLevel();
            // Below VIP 5 a fixed hint is shown. Otherwise the text shows the level and
            // getKind()/getLevel(), for example VIP 6 with kind 2 and level 3 gives "VIP6可重置次数
            // 2/3".
            if (level < 5) {
                this.vipHint.setText("VIP5\u53ef\u91cd\u7f6e");
            } else {
                this.vipHint.setText("VIP" + level + "可重置次数 " + copyData.getKind() + "/" + copyData.getLevel());
            }
        }
    }

    /**
     * Hides every stage entry and clears its tag overlay, then drops selectedStage and counter.
     * Sweep-all therefore does nothing until onClose picks a stage again.
     */
    @Override
    public final void onUnregistered() {
        super.onUnregistered();
        final List children = this.itemList.getChildren();
        Component element = null;
        for (int size = children.size(), i = 0; i < size; ++i) {
            element = (Component) children.get(i);
            ((CopyItemPanel) element).tagView.setOverlay((Overlay) null);
            element.setVisible(false);
        }
        this.selectedStage = null;
        this.counter = 0;
    }

    @Override
    protected final void onInit() {
    }

    /**
     * Rebuilds the stage area from the selected category. ItemSelectListener calls it after each
     * tab click.
     */
    @Override
    public final void onClose() {
        // Deactivated first so the button stays off when the data is missing or no stage
        // qualifies.
        this.sweepAllButton.setActive(false);
        if (this.copyData != null) {
            final ItemCategory[] categories = this.copyData.getEntries();
            if (categories != null && categories.length > 0) {
                this.selectedIndex = ((this.selectedIndex >= 0) && (this.selectedIndex < categories.length) ? this.selectedIndex : 0);
                this.selectedStage = categories[this.selectedIndex];
            }
        }
        // Without copyData, the stage chosen by an earlier call is shown again.
        if (this.selectedStage != null) {

            final ItemDefinition[] list = this.selectedStage.getItems();
            // A category without items returns before resetScroll and leaves the previous entries
            // as they were.
            if (list == null) {
                return;
            }
            Component element = null;
            final List children = this.itemList.getChildren();
            // children is read again at each test, so each added panel must appear in it. For
            // example, three pooled entries and five items add two panels; a later category with
            // two items hides entries 2 to 4.
            while (children.size() < list.length) {
                element = new CopyItemPanel(this);
                this.itemList.onPacket(element);
            }
            for (int i = 0; i < children.size(); ++i) {
                element = (Component) children.get(i);
                if (i >= list.length) {
                    element.setVisible(false);
                    element.setOverlay((Overlay) null);
                } else {
                    element.setVisible(true);
                    final CopyItemPanel mapItem = (CopyItemPanel) element;
                    mapItem.bindData(list[i]);
                }
            }
            // One copy that may be swept (cleared, and open today, as its own sweep button) is
            // enough to enable sweeping all.
            for (int i = 0, len = list.length; i < len; i++) {
                if (list[i].getVisible() && list[i].getStackable()) {
                    this.sweepAllButton.setActive(true);
                    break;
                }
            }
        }
        // Reached whenever items exist or no stage is selected, so the stage list starts from its
        // first position.
        this.itemList.resetScroll();
    }
}
