/*
 * Wash tab page: an equipment selector on the left, and on the right the chosen item's header, a
 * stone cost row, four attribute slots and a wash button. onSelected is the central refresh. When
 * the selector has an item, it works out which wash stone is needed and how many, totals the
 * stones the profile holds, and fills the slots from the item's attributes; with no item it blanks
 * the panel. SlotSelectionListener keeps locks and cost text in step, WashConfirmListener sends
 * the request using getLockedAttrTypes, and WashClickListener rebuilds the panel when event 16423
 * arrives.
 */
package app.craft;

import app.blocks2.AttributeNames;
import app.blocks2.Enchantment;
import app.blocks2.Equipment;
import app.blocks2.Item;
import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.image.cache.BitmapStore;
import d.a.b.message.PacketMessage;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import game.ui.DividerDecoration;

public final class WashPanel extends ItemContainer implements SelectionListener {

    /**
     * Left-hand selector. Its getSelectedItem drives onSelected and the wash request, and this
     * panel is registered as its listener.
     */
    CraftPanel equipSelector;

    private Label equipLevelLabel;

    private Label equipGradeLabel;

    private Label equipNameLabel;

    /**
     * Item whose serial was last shown. A different serial disables every slot action before the
     * slots are refilled.
     */
    private Item lastEquip;

    public RefineDialog refineDialog;

    private ItemContainer washResult;

    private Component stoneIcon;

    /**
     * Package-visible so WashConfirmListener can check isActive. onSelected activates it only when
     * it fills at least one slot with an attribute.
     */
    ButtonView washButton;

    private Label costLabel;

    private ItemContainer stoneGrid;

    private Component equipIcon;

    /**
     * Four values for the selected item: [0] stone id, matched against held items' getLevel; [1]
     * stone image id; [2] base stone cost; [3] stones held. The array starts as zeros and is
     * reused, never replaced by a new one.
     */
    private int[] stoneInfo;

    private PacketListener slotListener;

    private PacketListener refreshListener;

    private Label stoneTypeLabel;

    private Label needPurpleLabel;

    /**
     * Package-visible for SlotSelectionListener. State 2 marks a slot filled with an attribute,
     * and only such slots count for locking and cost; onSelected sets states 1 and 0 on the rest.
     */
    RefinePanel[] attrSlots;

    WashPanel() {
        this.stoneInfo = new int[4];
        this.refineDialog = new RefineDialog(this, (byte) 0);
        this.slotListener = new SlotSelectionListener(this);
        this.refreshListener = new WashClickListener(this);
        this.setBackground(Backgrounds.ROOT);
        this.equipSelector = new CraftPanel();
        this.equipSelector.setWidthPercent(50);
        this.equipSelector.fillHeight();
        this.equipSelector.setListener(this);
        this.setContent(equipSelector);
        ItemContainer rightPanel = new ItemContainer();
        rightPanel.setMinSize(50, 100);
        rightPanel.setAlignH(HorizontalAlign.Right);
        rightPanel.setMargin(0, 0, 0, 0);
        rightPanel.setArrange(Arrangers.COLUMN);
        rightPanel.setBackgroundImage(CachedDrawableView.obtain("bg9"));
        this.setContent(rightPanel);
        ItemContainer header = new ItemContainer();
        header.setSize(220, 48);
        header.setSpacing(10, 2);
        header.setAlignH(HorizontalAlign.Center);
        header.setPadding(0, 15, 0, 0);
        BitmapOverlay headerBackground = new BitmapOverlay(BitmapStore.getBackground(158));
        headerBackground.setTileMode((byte) 0);
        header.setBackgroundImage(headerBackground);
        header.setArrange(Arrangers.ROW);
        equipIcon = new Component();
        equipIcon.setSize(46, 46);
        equipIcon.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        equipIcon.setBackgroundImage(CachedDrawableView.obtain("gird_normal"));
        header.dispatchEvent(equipIcon);
        ItemContainer infoColumn = new ItemContainer();
        infoColumn.setMinSize(50, 100);
        ItemContainer nameRow = new ItemContainer();
        nameRow.setArrange(Arrangers.ROW);
        nameRow.setMinSize(50, 50);
        this.equipNameLabel = new Label();
        this.equipNameLabel.setSingleLine();
        this.equipNameLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        this.equipNameLabel.setFontSize(18);
        this.equipNameLabel.setMargin(8, 0, 0, 0);
        nameRow.dispatchEvent(equipNameLabel);
        infoColumn.dispatchEvent(nameRow);
        equipGradeLabel = new Label();
        this.equipGradeLabel.setSingleLine();
        this.equipGradeLabel.setColor(-16721712);
        this.equipGradeLabel.setFontSize(18);
        this.equipGradeLabel.setMargin(10, 0, 0, 0);
        this.equipGradeLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        nameRow.dispatchEvent(equipGradeLabel);
        header.dispatchEvent(infoColumn);
        equipLevelLabel = new Label();
        this.equipLevelLabel.setSingleLine();
        this.equipLevelLabel.setColor(-1);
        this.equipLevelLabel.setFontSize(18);
        this.equipLevelLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        this.equipLevelLabel.setMargin(8, 0, 0, 0);
        infoColumn.dispatchEvent(this.equipLevelLabel);
        rightPanel.dispatchEvent(header);
        Component divider = new Component();
        divider.setHeight(4);
        divider.setWidthPercent(90);
        divider.setAlignH(HorizontalAlign.Center);
        divider.setBackgroundImage(new DividerDecoration((byte) 0));
        divider.setOffset(0, 5);
        rightPanel.dispatchEvent(divider);
        washResult = new ItemContainer();
        washResult.setBackground(Backgrounds.PANEL);
        washResult.setSize(150, 70);
        washResult.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        washResult.setVisible(false);
        ItemContainer stoneRow = new ItemContainer();
        stoneRow.setTransparent();
        stoneRow.setHeight(46);
        stoneRow.setFillWidth();
        this.stoneIcon = new Component();
        this.stoneIcon.setSize(46, 46);
        this.stoneIcon.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        this.stoneIcon.setBackgroundImage(CachedDrawableView.obtain("gird_normal"));
        // Shows held/needed. updateCostText replaces this placeholder once an item is chosen.
        costLabel = new Label("0/0个", -2055424, 18);
        costLabel.setSize(100, 46);
        costLabel.setAlignH(HorizontalAlign.Left);
        costLabel.setVAlign(VerticalAlign.Center);
        costLabel.setVerticalAlign(VerticalAlign.Center);
        costLabel.setPadding(60, 0, 0, 0);
        stoneRow.dispatchEvent(stoneIcon);
        stoneRow.dispatchEvent(costLabel);
        this.stoneTypeLabel = new Label("初级洗练石", -1, 18);
        this.stoneTypeLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        washResult.dispatchEvent(stoneRow);
        washResult.dispatchEvent(this.stoneTypeLabel);
        rightPanel.dispatchEvent(washResult);
        stoneGrid = new ItemContainer();
        stoneGrid.setTransparent();
        stoneGrid.setArrange(Arrangers.FLOW);
        stoneGrid.setHeight(160);
        stoneGrid.setFillWidth();
        // Exactly four slots. getLockedAttrTypes sizes its buffer to this count, and the quality
        // branches in onSelected walk all four.
        attrSlots = new RefinePanel[4];
        int slotIndex = -1;
        while (++slotIndex < 4) {
            RefinePanel slot = new RefinePanel(this, (byte) 0);
            slot.setMargin(0, 5, 0, 0);
            slot.setAlignH(HorizontalAlign.Center);
            // Each slot's lock action runs slotListener, which rechecks the lock rule and the
            // cost.
            slot.setActionListener(slotListener);
            attrSlots[slotIndex] = slot;
            stoneGrid.dispatchEvent(slot);
        }
        rightPanel.dispatchEvent(stoneGrid);
        needPurpleLabel = new Label("紫色及以上装备才能洗炼", -13172992, 18);
        needPurpleLabel.setSingleLine();
        needPurpleLabel.setMargin(0, 10, 0, 0);
        this.needPurpleLabel.setAlignH(HorizontalAlign.Center);
        this.needPurpleLabel.setVisible(false);
        rightPanel.dispatchEvent(this.needPurpleLabel);
        washButton = new ButtonView("洗练属性");
        washButton.setSize(100, 36);
        washButton.setVAlign(VerticalAlign.Bottom);
        washButton.setAlignH(HorizontalAlign.Center);
        washButton.setMargin(0, 0, 0, 10);
        // Clicks go to WashConfirmListener, which sends nothing while the button is inactive.
        washButton.setClickListener(new WashConfirmListener(this));
        ItemContainer buttonRow = new ItemContainer();
        buttonRow.setTransparent();
        buttonRow.setFillWidth();
        buttonRow.dispatchEvent(washButton);
        rightPanel.dispatchEvent(buttonRow);
        // Runs refreshListener when packet event 16423 arrives, the same code the wash request is
        // sent with.
        this.addListener(PacketMessage.encodeOpcode((short) 16423), this.refreshListener);
    }

    // every locked attribute adds 10 stones to the cost
    private int countSelectedStones() {
        int selectedCount = 0;
        for (RefinePanel slot : attrSlots) {
            if (slot.getState() == 2 && slot.isActionSelected()) {
                selectedCount++;
                selectedCount = (byte) selectedCount;
            }
        }

        return selectedCount * 10;
    }

    /**
     * Writes held/needed, where needed is the base cost plus 10 per locked slot. Example: 5 stones
     * held, base cost 6 and two locked slots give "5/26".
     */
    final void updateCostText() {
        if (this.stoneInfo != null) {
            costLabel.setText(this.stoneInfo[3] + "/" + String.valueOf(this.stoneInfo[2] + this.countSelectedStones()));
        }

    }

    /**
     * Binds hero into the selector, then runs onSelected so the panel shows the selector's current
     * item at once.
     */
    final void setEquip(ActorData hero) {
        equipSelector.bind(hero, false);
        this.onSelected();
    }

    /**
     * Returns the attribute type of each locked slot in slot order, trimmed to the count. Returns
     * null when nothing is locked, and the request then omits flag 1.
     */
    public final byte[] getLockedAttrTypes() {
        // Four entries are enough because there are four slots.
        byte[] selectedTypes = new byte[4];
        int count = 0;
        for (RefinePanel slot : attrSlots) {
            if (slot.getState() == 2 && slot.isActionSelected()) {
                selectedTypes[count] = slot.getAttrType();
                count++;
                count = (byte) count;
            }
        }

        byte[] result;
        if (count > 0) {
            result = new byte[count];
            System.arraycopy(selectedTypes, 0, result, 0, count);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Rebuilds the right-hand side from the selector's current item. It is called directly by
     * setEquip and reached through the selector listener.
     */
    @Override
    public final void onSelected() {
        Item selected = equipSelector.getSelectedItem();
        if (selected != null) {
            // Slot actions are disabled only when the serial differs, so refreshing the same item
            // skips this. The closing slotListener call re-enables them under the lock rule.
            if (lastEquip == null || lastEquip.getSerial() != selected.getSerial()) {
                for (RefinePanel slot : attrSlots) {
                    slot.setActionEnabled(false);
                }

                lastEquip = selected;
            }

            short power = selected.getRequirement().getPower();
            // counts aliases stoneInfo, so the switch writes into it directly. Levels other than
            // those listed leave the previous item's values in place.
            int[] counts = this.stoneInfo;
            // stone item, stone image and base stone cost per equipment level
            switch (power) {
                case 20:
                case 40:
                case 60:
                    counts[0] = 201;
                    counts[1] = 2001;
                    // Example: level 40 costs 4 stones.
                    counts[2] = power / 10;
                    break;
                case 70:
                case 80:
                case 90:
                    counts[0] = 202;
                    counts[1] = 2002;
                    // The shift binds after the subtraction: level 80 gives (8 - 5) << 1 = 6,
                    // level 70 gives 4 and level 90 gives 8.
                    counts[2] = power / 10 - 5 << 1;
                    break;
                case 100:
                case 110:
                case 120:
                    counts[0] = 203;
                    counts[1] = 2003;
                    // Level 100 gives (10 - 7) << 1 = 6, 110 gives 8 and 120 gives 10.
                    counts[2] = power / 10 - 7 << 1;
                    break;
                default:
                    break;
            }

            // Held stones are summed over both profile collections, counting each item whose
            // getLevel equals the stone id.
            int stoneId = counts[0];
            Enchantment[] equipped = GameSession.INSTANCE.getProfile().getPrimaryChunks();
            int equippedCount = 0;
            for (Enchantment entry : equipped) {
                Item item = entry.getItem();
                if (item != null && item.getLevel() == stoneId) {
                    equippedCount += item.getCount();
                }
            }

            int bagStoneId = counts[0];
            Enchantment[] bag = GameSession.INSTANCE.getProfile().getSecondaryChunks();
            int bagCount = 0;
            for (Enchantment entry : bag) {
                Item item = entry.getItem();
                if (item != null && item.getLevel() == bagStoneId) {
                    bagCount += item.getCount();
                }
            }

            // Example: 3 stones in the first collection and 2 in the second give 5 held.
            counts[3] = equippedCount + bagCount;
            this.stoneInfo = counts;
            Label typeLabel = this.stoneTypeLabel;
            String typeName;
            // Stone ids other than the three listed fall back to the generic stone name.
            switch (this.stoneInfo[0]) {
                case 201:
                    typeName = "初级洗练石";
                    break;
                case 202:
                    typeName = "中级洗练石";
                    break;
                case 203:
                    typeName = "高级洗练石";
                    break;
                default:
                    typeName = "洗练石";
                    break;
            }

            typeLabel.setText(typeName);
            stoneIcon.setRenderer(new BitmapOverlay(BitmapStore.getImage(this.stoneInfo[1])));
            // The cost is written here before the slot states change. The closing slotListener
            // call writes it again once locks are reconciled.
            this.updateCostText();
            washResult.setVisible(true);
            stoneGrid.setVisible(true);
            washButton.setVisible(true);
            // The button starts inactive, and the first slot filled with an attribute below
            // activates it. With no attributes it stays inactive.
            washButton.setActive(false);
            needPurpleLabel.setVisible(false);
            Equipment requirement = selected.getRequirement();
            Enchantment iconEntry = new Enchantment();
            iconEntry.setItem(selected);
            equipIcon.setRenderer(new UnitIconRenderer(iconEntry));
            equipNameLabel.setText(selected.getName());
            equipNameLabel.setColor(Item.qualityColors[selected.getQuality()]);
            equipGradeLabel.setText(requirement.getGradeName());
            equipLevelLabel.setText("装备等级: " + (int) requirement.getPower() + "级");
            int[] weights = requirement.getWeights();
            int[] bonuses = requirement.getBonuses();
            byte[] icons = requirement.getIcons();
            int attributeCount;
            // No weights means no attributes, so no slot reaches state 2.
            if (weights == null) {
                attributeCount = 0;
            } else {
                attributeCount = weights.length;
            }
            int slotIndex = 0;
            // quality 3 opens three attribute slots, higher qualities open four
            if (selected.getQuality() == 3) {
                for (RefinePanel slot : attrSlots) {
                    slot.setItem(selected);
                    if (slotIndex < attributeCount) {
                        // icons, weights and bonuses are read at the same index, so icons and
                        // bonuses must be at least as long as weights. The icon byte both names
                        // the attribute and becomes its type for locking.
                        slot.setAttrName(AttributeNames.NAMES[icons[slotIndex]]);
                        slot.setProgress(weights[slotIndex]);
                        slot.setTotal(bonuses[slotIndex]);
                        slot.setAttrType(icons[slotIndex]);
                        slot.setState((byte) 2);
                        washButton.setActive(true);
                    } else if (slotIndex < 3) {
                        slot.setState((byte) 1);
                    } else {
                        slot.setState((byte) 0);
                    }

                    slotIndex++;
                    slotIndex = (byte) slotIndex;
                }
            } else if (selected.getQuality() > 3) {
                for (RefinePanel slot : attrSlots) {
                    slot.setItem(selected);
                    if (slotIndex < attributeCount) {
                        slot.setAttrName(AttributeNames.NAMES[icons[slotIndex]]);
                        slot.setProgress(weights[slotIndex]);
                        slot.setTotal(bonuses[slotIndex]);
                        slot.setAttrType(icons[slotIndex]);
                        slot.setState((byte) 2);
                        washButton.setActive(true);
                    } else if (slotIndex < 4) {
                        slot.setState((byte) 1);
                    } else {
                        slot.setState((byte) 0);
                    }

                    slotIndex++;
                    slotIndex = (byte) slotIndex;
                }
            } else {
                // Below quality 3 the purple-required notice replaces the slot grid and cost row.
                // The button stays visible but inactive.
                needPurpleLabel.setVisible(true);
                stoneGrid.setVisible(false);
                washResult.setVisible(false);
            }

            // Runs the lock rule with no action, so lock availability and the cost text match the
            // new slots.
            slotListener.onPacket((Action) null);
        } else {
            // With no item selected, the header, cost row, slots and button are all blanked or
            // hidden.
            stoneGrid.setVisible(false);
            equipNameLabel.setText("");
            equipGradeLabel.setText("");
            equipLevelLabel.setText("");
            needPurpleLabel.setVisible(false);
            equipIcon.setRenderer((Overlay) null);
            washButton.setVisible(false);
            washResult.setVisible(false);
            stoneIcon.setRenderer((Overlay) null);
            costLabel.setText("");
            stoneTypeLabel.setText("");
        }

    }

    /**
     * ForgeScreen clicks slot 1 on this selector after binding a partner.
     */
    public final CraftPanel getEquipSelector() {
        return equipSelector;
    }

}
