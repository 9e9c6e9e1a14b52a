/*
 * Gem socket screen for one item of a hero. A CraftPanel on the left picks the item. The right
 * column shows the item's header, a stats block, six GemSlot cells, the selected gem's name and
 * note, and the dismantle and inlay buttons. A new selection calls onSelected, which resets the
 * column and sends a subcode 1 request on opcode 16436; InlayResponseHandler applies the reply to
 * gemData and the cells. Slot and button clicks go through updateSelection and helper listeners,
 * which read the package-private fields hero, board, selectedSlot and gemData directly. bindHero
 * sets hero, whose id every outgoing request carries.
 */
package app.craft;

import game.ui.DividerDecoration;
import app.image.cache.BitmapStore;
import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import app.blocks2.Equipment;
import app.blocks2.Item;
import app.blocks2.LoadoutSet;
import app.codec.records.ActorData;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class GemPanel extends ItemContainer implements SelectionListener
{
    /**
     * Slot last passed to updateSelection, possibly null. The dismantle and inlay requests send
     * its type as the slot number.
     */
    GemSlot selectedSlot;
    /**
     * Decoded reply data, created by InlayResponseHandler on the first reply and filled in place
     * by later ones. ListLoadListener reads its extras to build the inlay picker.
     */
    LoadoutSet gemData;
    /**
     * Set by bindHero. Its id is the first value of every request this panel and its listeners
     * send.
     */
    ActorData hero;
    /**
     * Six cells whose array index is also their type, assigned in the constructor.
     */
    GemSlot[] slots = new GemSlot[6];
    /**
     * Item list whose selected index identifies the item in every request. It reports selection
     * changes back through onSelected.
     */
    CraftPanel board;
    /**
     * Header widgets, written by onSelected for a selected item and emptied by clearView.
     */
    private Component gemIcon;
    private ItemContainer infoPanel;
    private Label nameLabel;
    private Label gradeLabel;
    private Label valueLabel;
    /**
     * Hidden and shown only by InlayResponseHandler: shown while some cell is in state 1 and
     * gemData has a main entry.
     */
    ItemContainer statsPanel;
    Component itemIcon;
    private Label gemNameLabel;
    private Label gemNoteLabel;
    /**
     * Enabled only for a selected slot in state 3 or 4; see updateSelection.
     */
    ButtonView dismantleButton;
    /**
     * Enabled only for a selected slot in state 2. Its click opens inlayList.
     */
    ButtonView inlayButton;
    /**
     * Picker of gems to inlay. A chosen icon goes to InlayListener.
     */
    TreasureGemPanel inlayList;
    /**
     * Shows rank "/" level of gemData's main entry; for example, rank 14 and level 40 give
     * "14/40".
     */
    Label countLabel;
    Label bottomLabel;

    GemPanel() {
        super();
        // Row arrangement places the board and the side column next to each other, with the board
        // at half the width.
        this.setSizing(Arrangers.ROW);
        this.board = new CraftPanel();
        this.board.setWidthPercent(50);
        this.board.init();
        // The panel is the board's selection listener, so each change in the board reaches
        // onSelected.
        this.board.setListener(this);
        this.addChild(this.board);
        // Right-hand column, stacked top to bottom: header, divider, stats block, slot grid, gem
        // info, divider, buttons.
        final ItemContainer sidePanel = new ItemContainer();
        sidePanel.setMinSize(50, 100);
        sidePanel.setHAlign(HorizontalAlign.Right);
        sidePanel.setSizing(Arrangers.COLUMN);
        sidePanel.setBackground(CachedDrawableView.obtain(""));
        this.addChild(sidePanel);
        // Header row: a 46-pixel gem icon, then infoPanel holding name and grade on one row and
        // the value below.
        final ItemContainer headerRow = new ItemContainer();
        headerRow.setSize(220, 48);
        headerRow.setSpacing(10, 2);
        headerRow.setHAlign(HorizontalAlign.Center);
        headerRow.setPadding(0, 15, 0, 0);
        headerRow.setSizing(Arrangers.ROW);
        headerRow.setBackground(new BitmapOverlay(BitmapStore.getBackground(158)));
        sidePanel.dispatchEvent(headerRow);
        this.gemIcon = new Component();
        this.gemIcon.setSize(46, 46);
        this.gemIcon.setVAlign(VerticalAlign.Center);
        this.gemIcon.setBackground(CachedDrawableView.obtain("gird_normal"));
        headerRow.dispatchEvent(this.gemIcon);
        this.infoPanel = new ItemContainer();
        this.infoPanel.setWeight(100);
        this.infoPanel.fillHeight();
        this.infoPanel.setVAlign(VerticalAlign.Center);
        this.infoPanel.setPadding(5, 0, 0, 0);
        headerRow.dispatchEvent(this.infoPanel);
        final ItemContainer titleRow = new ItemContainer();
        titleRow.setMinSize(100, 50);
        titleRow.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        this.infoPanel.dispatchEvent(titleRow);
        (this.nameLabel = new Label()).applyDefaults();
        this.nameLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        this.nameLabel.setFontSize(20);
        this.nameLabel.setVisible(true);
        titleRow.dispatchEvent(this.nameLabel);
        (this.gradeLabel = new Label()).applyDefaults();
        this.gradeLabel.setColor(-16721712);
        this.gradeLabel.setFontSize(18);
        this.gradeLabel.setPadding(10, 0, 0, 0);
        this.gradeLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        this.gradeLabel.setVisible(true);
        titleRow.dispatchEvent(this.gradeLabel);
        final ItemContainer valueRow = new ItemContainer();
        valueRow.setMinSize(100, 50);
        valueRow.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        valueRow.setPadding(0, 0, 0, 0);
        this.infoPanel.dispatchEvent(valueRow);
        (this.valueLabel = new Label()).applyDefaults();
        this.valueLabel.setColor(-1);
        this.valueLabel.setFontSize(18);
        this.valueLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        valueRow.dispatchEvent(this.valueLabel);
        final Component topDivider = new Component();
        topDivider.setWidth(90);
        topDivider.setHeight(4);
        topDivider.setHAlign(HorizontalAlign.Center);
        topDivider.setBackground(new DividerDecoration((byte)0));
        topDivider.setMargin(0, 5);
        sidePanel.dispatchEvent(topDivider);
        // Stats holder and stats panel: item icon and countLabel on the top row, bottomLabel at
        // the bottom.
        final ItemContainer statsHolder = new ItemContainer();
        statsHolder.setWidthPercent(35);
        statsHolder.setHeight(70);
        statsHolder.setHAlign(HorizontalAlign.Center);
        sidePanel.dispatchEvent(statsHolder);
        this.statsPanel = new ItemContainer();
        this.statsPanel.fillParent();
        statsHolder.dispatchEvent(this.statsPanel);
        final ItemContainer statsRow = new ItemContainer();
        statsRow.setMinSize(100, 60);
        statsRow.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        this.statsPanel.dispatchEvent(statsRow);
        final ItemContainer iconCell = new ItemContainer();
        iconCell.setMinSize(70, 100);
        iconCell.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        statsRow.dispatchEvent(iconCell);
        this.itemIcon = new Component();
        this.itemIcon.setSize(46, 46);
        this.itemIcon.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        this.itemIcon.setBackground(CachedDrawableView.obtain("gird_normal"));
        this.itemIcon.setContent(new BitmapOverlay(BitmapStore.getImage(4)));
        iconCell.dispatchEvent(this.itemIcon);
        final ItemContainer countCell = new ItemContainer();
        countCell.setMinSize(30, 100);
        countCell.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        statsRow.dispatchEvent(countCell);
        // This text is overwritten by clearView, by onSelected and by each reply that shows the
        // stats block.
        this.countLabel = new Label("14/40", -1, 18);
        this.countLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        countCell.dispatchEvent(this.countLabel);
        this.bottomLabel = new Label("", -1, 18);
        this.bottomLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.statsPanel.dispatchEvent(this.bottomLabel);
        // Frame and flow-arranged grid that hold the six socket cells.
        final ItemContainer slotFrame = new ItemContainer();
        slotFrame.setWidthPercent(85);
        slotFrame.setHeight(120);
        slotFrame.setHAlign(HorizontalAlign.Center);
        slotFrame.setMargin(0, 5);
        slotFrame.setBackground(CachedDrawableView.obtain(""));
        sidePanel.dispatchEvent(slotFrame);
        final ItemContainer slotGrid = new ItemContainer();
        slotGrid.setSize(210, 110);
        slotGrid.setBackground(CachedDrawableView.obtain(""));
        slotGrid.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        slotGrid.setArranger(Arrangers.FLOW);
        slotGrid.detach();
        slotFrame.dispatchEvent(slotGrid);
        // The byte index is also passed to setType. The type is set before any state, because
        // state 0 chooses its text by type. State -1 starts every cell with no text and no gem.
        for (byte index = 0; index < this.slots.length; index = (byte)(index + 1)) {
            this.slots[index] = new GemSlot(this);
            this.slots[index].setPadding(19, 5, 0, 0);
            this.slots[index].setType(index);
            slotGrid.dispatchEvent(this.slots[index]);
            this.slots[index].setState((byte)(-1));
        }
        // Info box showing the selected slot's gem name and note; updateSelection rewrites both
        // labels.
        final ItemContainer infoBox = new ItemContainer();
        infoBox.setMinSize(85, 15);
        infoBox.setHAlign(HorizontalAlign.Center);
        infoBox.setBackground(CachedDrawableView.obtain(""));
        infoBox.setSizing(Arrangers.COLUMN);
        infoBox.setMargin(3);
        sidePanel.dispatchEvent(infoBox);
        this.gemNameLabel = new Label("\u4e00\u7ea7\u6b66\u529b\u5b9d\u77f3", -1, 18);
        infoBox.dispatchEvent(this.gemNameLabel);
        this.gemNoteLabel = new Label("", -256, 18);
        infoBox.dispatchEvent(this.gemNoteLabel);
        final Component bottomDivider = new Component();
        bottomDivider.setWidth(90);
        bottomDivider.setHeight(4);
        bottomDivider.setHAlign(HorizontalAlign.Center);
        bottomDivider.setBackground(new DividerDecoration((byte)0));
        bottomDivider.setMargin(0, 5);
        sidePanel.dispatchEvent(bottomDivider);
        // Button row: dismantle on the left, inlay on the right.
        final ItemContainer buttonRow = new ItemContainer();
        buttonRow.setWidthPercent(90);
        buttonRow.setHeight(36);
        buttonRow.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        buttonRow.setPadding(0, 0, 0, 10);
        sidePanel.dispatchEvent(buttonRow);
        (this.dismantleButton = new ButtonView("")).setSize(80, 36);
        this.dismantleButton.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        // DismantleClickListener sends nothing unless this button is active.
        this.dismantleButton.setClickListener(new DismantleClickListener(this));
        buttonRow.dispatchEvent(this.dismantleButton);
        (this.inlayButton = new ButtonView("")).setSize(80, 36);
        this.inlayButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        // ListLoadListener opens inlayList only while this button is active.
        this.inlayButton.setClickListener(new ListLoadListener(this));
        buttonRow.dispatchEvent(this.inlayButton);
        (this.inlayList = new TreasureGemPanel()).setCallback(new InlayListener(this));
        // Replies on opcode 16436 go to InlayResponseHandler, which refreshes gemData, the cells
        // and the stats block.
        this.addPacketListener((short)16436, new InlayResponseHandler(this));
    }

    /**
     * Records the chosen slot and sets the buttons by its state: 3 or 4 enables dismantle, 2
     * enables inlay, and any other state disables both. It is called from slot clicks and, for the
     * selected cell, from every reply, so the buttons follow the latest state the server sent. The
     * gem labels show the slot's own gem, which InlayResponseHandler set from the reply.
     */
    void updateSelection(final GemSlot slot) {
        this.selectedSlot = slot;
        if (this.selectedSlot != null) {
            if (this.selectedSlot.getState() == 3 || this.selectedSlot.getState() == 4) {
                this.dismantleButton.setActive(true);
                this.inlayButton.setActive(false);
            } else if (this.selectedSlot.getState() == 2) {
                this.dismantleButton.setActive(false);
                this.inlayButton.setActive(true);
            }
            else {
                this.dismantleButton.setActive(false);
                this.inlayButton.setActive(false);
            }
            if (this.selectedSlot.getGem() != null) {
                this.gemNameLabel.setText("" + this.selectedSlot.getGem().getName());
                this.gemNoteLabel.setText(this.selectedSlot.getGem().getNote());
            }
            else {
                this.gemNameLabel.setText("");
                this.gemNoteLabel.setText("");
            }
        }
        else {
            // A null slot disables both buttons and empties the gem labels.
            this.dismantleButton.setActive(false);
            this.inlayButton.setActive(false);
            this.gemNameLabel.setText("");
            this.gemNoteLabel.setText("");
        }
    }

    /**
     * Empties the whole right column, resets all six cells to state -1 and disables both buttons.
     * onSelected uses it when the board has no selected item.
     */
    private void clearView() {
        this.gemIcon.setContent((Overlay)null);
        this.nameLabel.setText("");
        this.gradeLabel.setText("");
        this.valueLabel.setText("");
        this.itemIcon.setContent((Overlay)null);
        this.countLabel.setText("");
        this.bottomLabel.setText("");
        for (final GemSlot slot : this.slots) {
            slot.setState((byte)(-1));
            slot.invalidate();
        }
        this.gemNameLabel.setText("");
        this.gemNoteLabel.setText("");
        this.dismantleButton.setActive(false);
        this.inlayButton.setActive(false);
    }

    /**
     * Switches the panel to a new hero: binds the board, clears its selection, then runs
     * onSelected so the column matches the cleared board. A request goes out only if the board
     * still reports an item and an index other than -1.
     */
    final void bindHero(final ActorData hero) {
        this.hero = hero;
        this.board.bind(hero, false);
        this.board.clearSelection();
        this.onSelected();
    }

    public final CraftPanel getBoard() {
        return this.board;
    }

    @Override
    public final void onSelected() {
        final Item item = this.board.getSelectedItem();
        // With an item, the header shows that item and every part below it is reset as clearView
        // does. The cells of the previous item do not apply until a reply for this one arrives.
        if (item != null) {
            // The requirement is used without a null check, so every selectable item is expected
            // to have one.
            final Equipment requirement = item.getRequirement();
            final Enchantment enchantment = new Enchantment();
            enchantment.setItem(item);
            this.gemIcon.setContent(new UnitIconRenderer(enchantment));
            this.nameLabel.setText(item.getName());
            // Quality indexes qualityColors directly, so it must lie within that array.
            this.nameLabel.setColor(Item.qualityColors[item.getQuality()]);
            this.gradeLabel.setText(requirement.getGradeName());
            // Power is cast to int, so for example 152.9 is shown as "152".
            this.valueLabel.setText("" + (int) requirement.getPower() + "");
            for (final GemSlot slot : this.slots) {
                slot.setState((byte)(-1));
                slot.invalidate();
            }
            this.gemNameLabel.setText("");
            this.gemNoteLabel.setText("");
            this.itemIcon.setContent((Overlay)null);
            this.countLabel.setText("");
            this.bottomLabel.setText("");
            this.dismantleButton.setActive(false);
            this.inlayButton.setActive(false);
        }
        else {
            this.clearView();
        }
        // Ask the server for the gem slots of the selected item
        if (this.hero != null && item != null && this.board.getSelectedIndex() != -1) {
            final int heroId = this.hero.getId();
            // The index was checked against -1 above, so a real board position is sent.
            final byte index = this.board.getSelectedIndex();
            Logger.error("" + heroId + " " + index);
            ConnectionHelper.sendWithValue((short)16436, (short)16436);
            // Subcode 1 carries the hero id and the board index, with flags 2 and 4.
            // InlayResponseHandler is registered for this same opcode.
            final Packet packet = Packet.newOutgoing((short)16436);
            packet.setSubcode((short)1);
            final Attribute request = new Attribute();
            request.setValue(heroId);
            request.setSecondary(index);
            request.addFlags(2);
            request.addFlags(4);
            packet.writeBody(request);
            GameEngine.getInstance().getConnection().send(packet);
        }
    }
}
