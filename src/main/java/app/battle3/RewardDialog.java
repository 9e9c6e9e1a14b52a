/*
 * Builds the dungeon reward dialog as a shared singleton panel. The constructor lays out up to
 * five actor slots, three loot cells with tooltip handlers, a row for category rewards and a
 * confirm button. setData stores a PlayerDetail and raises the static dataChanged flag. onClose
 * fills the widgets from that data and wires the confirm button to DialogCloseListener.
 * onUnregistered may send a request and bring up the loading and sit-down screens. Both callbacks
 * read data, so setData must run before either of them.
 */
package app.battle3;

import game.session.GameSession;
import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import com.game.battle.SitDownPanel;
import app.data3.Descriptor;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.blocks2.ItemCategory;
import app.profile.PlayerDetail;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;

/**
 * 副本奖励面板
 * 
 */
public final class RewardDialog extends ContainerPanel {
    public static final RewardDialog instance = new RewardDialog();
    /**
     * Set by setData and cleared only in the kind-0 branch of onUnregistered.
     */
    public static boolean dataChanged = false;

    private PlayerDetail data;
    private ItemContainer rootPanel;
    private ItemContainer slotsPanel;
    /**
     * Five slots, so onClose can show at most five formation actors.
     */
    private ItemContainer[] slots = new ItemContainer[5];
    private Component[] slotIcons = new Component[5];
    private Label[] slotLabels = new Label[5];
    private ItemContainer lootPanel;
    /**
     * Three cells, so onClose can show at most three entry items.
     */
    private Component[] lootCells = new Component[3];
    private ItemContainer itemsPanel;
    private ButtonView confirmButton;
    /**
     * Shared by every call to onClose, which assigns it to the confirm button.
     */
    PacketListener closeListener = new DialogCloseListener(this);

    public RewardDialog() {
        setRelativeSize(70, 75);
        setHorizontalAlign(HorizontalAlign.Center);
        setVerticalAlign(VerticalAlign.Center);
        setTitle("副本奖励");
        this.rootPanel = new ItemContainer();
        this.rootPanel.setRelativeSize(96, 100);
        this.rootPanel.setHorizontalAlign(HorizontalAlign.Center);
        this.rootPanel.setArranger(Arrangers.COLUMN);
        addContent(this.rootPanel);

        this.slotsPanel = new ItemContainer();
        this.slotsPanel.setRelativeSize(100, 45);
        this.slotsPanel.setMargin(0, 5, 0, 0);
        this.slotsPanel.setArranger(Arrangers.FLOW);
        this.slotsPanel.setBackground(new RoundedRectBox(-1291845632, -15577010));
        this.rootPanel.addChild(this.slotsPanel);

        // Each slot is a row made of a 50x50 icon and a name label. All five start out built, and
        // onClose decides which ones are visible.
        for (int index = 0; index < this.slots.length; index++) {
            this.slots[index] = new ItemContainer();
            this.slots[index].setRelativeSize(32, 46);
            this.slots[index].setMargin(7, 5, 0, 0);
            this.slots[index].setBackground(new RoundedRectBox(-1291845632, -15577010));
            this.slots[index].setArranger(Arrangers.ROW);
            this.slotsPanel.addChild(this.slots[index]);

            this.slotIcons[index] = new Component();
            this.slotIcons[index].setVerticalAlign(VerticalAlign.Center);
            this.slotIcons[index].setMargin(5, 0, 0, 0);
            this.slotIcons[index].setSize(50, 50);
            this.slots[index].addChild(this.slotIcons[index]);

            this.slotLabels[index] = new Label();
            this.slotLabels[index].setTextColor(-1);
            this.slotLabels[index].setTextSize(18);
            this.slotLabels[index].wrapContent();
            this.slotLabels[index].setVerticalAlign(VerticalAlign.Center);
            this.slotLabels[index].setMargin(0, 15, 0, 0);
            this.slots[index].addChild(this.slotLabels[index]);
        }

        this.lootPanel = new ItemContainer();
        this.lootPanel.fillWidth();
        this.lootPanel.setHeight(48);
        this.lootPanel.setMargin(0, 15, 0, 0);
        this.lootPanel.setArranger(Arrangers.ROW);
        this.rootPanel.addChild(this.lootPanel);
        // The loot row is added to rootPanel and then detached right away. onClose later controls
        // its visibility.
        this.lootPanel.detach();

        Label rewardLabel = new Label("奖励品:");
        rewardLabel.fillHeight();
        rewardLabel.setTextVerticalAlign(VerticalAlign.Center);
        rewardLabel.setTextColor(-1822209);
        rewardLabel.setTextSize(24);
        rewardLabel.enableOutline();
        rewardLabel.setOutlineColor(-14284487);
        rewardLabel.markWidthChanged();
        this.lootPanel.addChild(rewardLabel);

        CachedDrawableView gridDrawable = CachedDrawableView.obtain("gird_normal", "grid_select");
        for (int index = 0; index < 3; index++) {
            this.lootCells[index] = new Component();
            this.lootCells[index].setSize(46, 46);
            this.lootCells[index].setMargin(5, 0, 0, 0);
            this.lootCells[index].setBackground(gridDrawable);
            this.lootCells[index].enableTouch();
            // Each cell gets its own ItemTooltipAction, which reads that cell's foreground when
            // pressed.
            this.lootCells[index].setOnPress(new ItemTooltipAction(this.lootCells[index]));
            this.lootPanel.addChild(this.lootCells[index]);
        }

        this.itemsPanel = new ItemContainer();
        this.itemsPanel.setRelativeSize(100, 20);
        this.itemsPanel.setArranger(Arrangers.ROW);
        this.itemsPanel.setMargin(65, 10, 0, 0);
        this.rootPanel.addChild(this.itemsPanel);

        this.confirmButton = new ButtonView("确定");
        this.confirmButton.setSize(80, 30);
        this.confirmButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        this.confirmButton.setMargin(0, 0, 5, 5);
        // The button has no click handler until onClose assigns closeListener.
        this.confirmButton.setOnClick(null);
        addContent(this.confirmButton);
    }

    public final void setData(PlayerDetail detail) {
        this.data = detail;
        dataChanged = true;
    }

    @Override
    public final void onUnregistered() {
        super.onUnregistered();
        // Only kind 0 triggers the follow-up. For other kinds this callback does nothing beyond
        // the superclass call, and dataChanged keeps its value.
        if (this.data.getKind() == 0) {
            Packet packet = Packet.newOutgoing((short) 12289);
            Descriptor descriptor = new Descriptor();
            // The value is narrowed to short, so only its low 16 bits are written into the
            // descriptor sent with packet 12289.
            descriptor.setWidth((short) this.data.getValue());
            descriptor.enableWidth();
            packet.writeBody(descriptor);
            GameEngine.getInstance().getConnection().send(packet);
            // After sending, it shows a random tip on the loading screen, registers that screen,
            // then activates the sit-down panel and hides it.
            LoadingScreen.instance.showRandomTip();
            LoadingScreen.instance.register();
            SitDownPanel sitDownPanel = SitDownPanel.INSTANCE;
            SitDownPanel.activate();
            SitDownPanel.INSTANCE.setVisible(false);
            dataChanged = false;
        }
    }

    @Override
    public final void onClose() {
        // All of the filling below, including wiring the confirm button, happens only when
        // getSubEntries() is non-null.
        if (this.data.getSubEntries() != null) {
            EntryRecord record = GameSession.INSTANCE.getProfile();
            ActorData[] actors = record.getActors(record.getFormationType());

            // Hides all five slots first, so slots left over from a larger earlier formation do
            // not stay on screen.
            for (int slotIndex = 0; slotIndex < this.slots.length; slotIndex++) {
                this.slots[slotIndex].setVisible(false);
            }

            if (actors != null && actors.length > 0) {
                // One slot per actor, filled in order. This relies on the formation having no more
                // than five actors.
                for (int actorIndex = 0; actorIndex < actors.length; actorIndex++) {
                    this.slots[actorIndex].setVisible(true);
                    this.slotLabels[actorIndex].setText(actors[actorIndex].getName());

                    BitmapOverlay overlay = new BitmapOverlay(BitmapStore.getThumb(actors[actorIndex].getIconId()));
                    this.slotIcons[actorIndex].setBackground(overlay);
                }
            }

            // The loot row is hidden and all three cells are cleared before filling, so an empty
            // entry list leaves no stale icons.
            this.lootPanel.setVisible(false);
            for (int cellIndex = 0; cellIndex < 3; cellIndex++) {
                this.lootCells[cellIndex].setForeground((Overlay) null);
            }

            if (this.data.getEntries() != null) {
                this.lootPanel.setVisible(true);
                Item[] items = this.data.getEntries();
                // Each item is wrapped in an Enchantment so UnitIconRenderer can draw it.
                // ItemTooltipAction later reads the item back through the same renderer.
                for (int itemIndex = 0; itemIndex < items.length; itemIndex++) {
                    Enchantment enchantment = new Enchantment();
                    enchantment.setItem(items[itemIndex]);
                    this.lootCells[itemIndex].setForeground(new UnitIconRenderer(enchantment));
                }
            }

            // Cleared before adding labels, because every onClose call appends a new set of
            // labels.
            this.itemsPanel.removeAllChildren();
            if (this.data.getSubEntries() != null) {
                ItemCategory[] categories = this.data.getSubEntries();

                for (int categoryIndex = 0; categoryIndex < categories.length; categoryIndex++) {
                    Label categoryLabel = new Label(
                            "奖励" + ItemCategory.NAMES[categories[categoryIndex].getKind()]);
                    categoryLabel.setTextColor(-2055424);
                    categoryLabel.setTextSize(20);
                    categoryLabel.wrapContent();

                    // Only labels after the first get a left margin of 10, so the row starts
                    // flush.
                    if (categoryIndex > 0) {
                        categoryLabel.setMargin(10, 0, 0, 0);
                    }
                    this.itemsPanel.addChild(categoryLabel);

                    // The count is shown as plain decimal text next to its category name.
                    Label countLabel = new Label(
                            new StringBuilder(String.valueOf(categories[categoryIndex].getCount())).toString(),
                            -16721712, 20);
                    countLabel.wrapContent();
                    this.itemsPanel.addChild(countLabel);
                }
            }

            this.confirmButton.setOnClick(this.closeListener);
        }
    }
}
