/*
 * Builds a composing panel and keeps its controls in step with one ItemBundle. Incoming 16435
 * packets fill the bundle through StoneDataListener, which calls showBundle to draw the entries
 * and pick a starting count. The count buttons, the gem check box and the compose button go
 * through small listener classes back into increaseCount, decreaseCount, setMaxCount or
 * updateControls. The bundle field is the shared state: every listener reads it, getMaxCount
 * bounds its size, and updateControls must run after any size change so labels and button states
 * match. Tab changes and two further item codes rerun TabListener, which switches the grid's mode.
 */
package app.craft;

import app.blocks2.Enchantment;
import app.blocks2.Equipment2;
import app.blocks2.Item;
import app.blocks2.ItemBundle;
import game.ui.DividerDecoration;
import d.a.listener.PacketListener;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.chatbox.TabButton2;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.CheckBox;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TabView;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.layout.Alignment;
import ui.widget.Component;

public final class GemPage extends ItemContainer {
    
	/**
	 * Null until the first data packet arrives and StoneDataListener creates it; every method here
	 * checks it before use. getFirst feeds the left slot and the count limits, getSecond feeds the
	 * title and right slot, and getThird is the optional gem.
	 */
	ItemBundle bundle;
	/**
	 * One instance serves the tab view and two item-code registrations, and reset calls it
	 * directly.
	 */
	private PacketListener tabListener;
    private ItemContainer mainPanel;
    TabView tabView;
    ItemGridPanel itemGrid;
    private Label titleLabel;
    private ItemInfoCell slotL;
    private ItemInfoCell slotR;
    private ItemContainer gemRow;
    private Component gemSlot;
    private Component gemMask;
    private Label gemLabel;
    /**
     * When ticked with a gem of rank above zero, each unit needs one level fewer of the first
     * entry, in both getMaxCount and updateControls.
     */
    CheckBox autoToggle;
    private ItemContainer countRow;
    ButtonView minusButton;
    private Label countLabel;
    ButtonView plusButton;
    ButtonView maxButton;
    /**
     * Active only while the bundle size is above zero; ComposeListener sends nothing while it is
     * inactive.
     */
    ButtonView composeButton;

    /**
     * Builds the widget tree once and then registers the packet listeners. tabListener is created
     * first because tabView.setTabListener needs it.
     */
    public GemPage() {
    	this.tabListener = new TabListener(this);
    	this.init();
    	this.setLayout(Alignment.ALIGN_CHILDREN);
        final ItemContainer holder = new ItemContainer();
        holder.setWidth(320);
        holder.setMinHeight(100);
        holder.setBackground(CachedDrawableView.obtain("bg9"));
        final ItemContainer itemContainer = new ItemContainer();
        itemContainer.setMinHeight(100);
        // beside the holder, in the rest of the page's width
        itemContainer.setPadding(320, 0, 0, 0);
        itemContainer.setFillWidth();
        itemContainer.setBackground(CachedDrawableView.obtain("bg9"));
        (this.mainPanel = new ItemContainer()).init();
        this.mainPanel.setLayout(Arrangers.COLUMN);
        this.mainPanel.setFillParent();
        itemContainer.dispatchEvent(this.mainPanel);
        super.dispatchEvent(holder);
        super.dispatchEvent(itemContainer);
        final Label label = new Label("我的宝石(双击选中)", -1, 18);
        label.setSize(220, 28);
        // The same overlay object is reused as titleLabel's background below.
        final BitmapOverlay background = new BitmapOverlay(BitmapStore.getBackground(158));
        background.setTileMode((byte)0);
        label.setBackground(background);
        label.setTextAlign(HorizontalAlign.Center);
        label.setHAlign(HorizontalAlign.Center);
        label.setVerticalAlign(VerticalAlign.Center);
        label.setPadding(0, 15, 0, 0);
        holder.dispatchEvent(label);
        final Component titleDivider = new Component();
        titleDivider.setWidthPercent(90);
        titleDivider.setSpacing(4);
        titleDivider.setOverlay(new DividerDecoration((byte)0));
        titleDivider.setHAlign(HorizontalAlign.Center);
        titleDivider.setPadding(0, 50, 0, 0);
        holder.dispatchEvent(titleDivider);
        (this.tabView = new TabView((byte)2)).init();
        this.tabView.setWidth(36);
        final TabButton2 leftTab = new TabButton2("宝石", (byte)0);
        leftTab.setSize(36, 80);
        this.tabView.addChild(leftTab, new Component());
        final TabButton2 midTab = new TabButton2("开孔石");
        midTab.setSize(36, 80);
        this.tabView.addChild(midTab, new Component());
        final TabButton2 rightTab = new TabButton2("洗练石", (byte)2);
        rightTab.setSize(36, 80);
        this.tabView.addChild(rightTab, new Component());
        this.tabView.setPadding(-36, 20, 0, 0);
        this.tabView.setTabListener(this.tabListener);
        holder.dispatchEvent(this.tabView);
        // Starts in mode 0; TabListener later switches it to 3, 2 or 1 for tabs 0, 1 and 2.
        this.itemGrid = new app.craft.ItemGridPanel(this, (byte)0);
        this.itemGrid.refresh();
        holder.dispatchEvent(this.itemGrid);
        (this.titleLabel = new Label("", -8960, 18)).setSize(200, 28);
        this.titleLabel.setBackground(background);
        this.titleLabel.setTextAlign(HorizontalAlign.Center);
        this.titleLabel.setHAlign(HorizontalAlign.Center);
        this.titleLabel.setVerticalAlign(VerticalAlign.Center);
        this.titleLabel.setPadding(0, 15, 0, 0);
        final Component topDivider = new Component();
        topDivider.setWidthPercent(90);
        topDivider.setSpacing(4);
        topDivider.setOverlay(new DividerDecoration((byte)0));
        topDivider.setHAlign(HorizontalAlign.Center);
        topDivider.setMargin(0, 8);
        final ItemContainer dualRow = new ItemContainer();
        dualRow.setWidth(290);
        dualRow.setHeight(140);
        dualRow.setHAlign(HorizontalAlign.Center);
        (this.slotL = new app.craft.ItemInfoCell(this, (byte)0)).setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        (this.slotR = new app.craft.ItemInfoCell(this, (byte)0)).setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        final Component arrow = new Component();
        arrow.setSize(88, 46);
        arrow.setOverlay(new BitmapOverlay(BitmapStore.getBackground(446)));
        arrow.setHAlign(HorizontalAlign.Center);
        dualRow.dispatchEvent(this.slotL);
        dualRow.dispatchEvent(this.slotR);
        dualRow.dispatchEvent(arrow);
        final ItemContainer bottomRow = new ItemContainer();
        bottomRow.setHAlign(HorizontalAlign.Center);
        bottomRow.setSize(211, 46);
        bottomRow.setMargin(0, 10);
        (this.gemRow = new ItemContainer()).init();
        this.gemRow.setLayout(Arrangers.ROW);
        // Hidden until showBundle finds a gem that the bundle reports with hasThird.
        this.gemRow.setVisible(false);
        (this.gemSlot = new Component()).setSize(46, 46);
        this.gemSlot.setBackground(CachedDrawableView.obtain("gird_normal"));
        this.gemRow.dispatchEvent(this.gemSlot);
        (this.gemLabel = new Label("", -1, 18)).setWrap();
        this.gemLabel.setWidth(120);
        this.gemLabel.setTextVAlign(VerticalAlign.Center);
        this.gemLabel.setMargin(0, 0, 10, 0);
        this.gemRow.dispatchEvent(this.gemLabel);
        (this.autoToggle = new CheckBox("", 18, BitmapStore.getBackground(1025), BitmapStore.getBackground(1024))).setChecked(false);
        this.autoToggle.setSize(32, 32);
        this.autoToggle.setVAlign(VerticalAlign.Center);
        // Ticking and unticking both run listeners that re-check the gem, because each changes the
        // cost per unit and so the maximum count.
        this.autoToggle.setCheckedListener(new AutoFillListener(this));
        this.autoToggle.setUncheckedListener(new FillMaxListener(this));
        this.gemRow.dispatchEvent(this.autoToggle);
        bottomRow.dispatchEvent(this.gemRow);
        (this.gemMask = new Component()).setSize(46, 46);
        this.gemMask.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        // Shown by updateControls over the gem slot when the gem's rank is zero or less.
        this.gemMask.setOverlay(new FillOverlay(-1794043631));
        this.gemMask.setVisible(false);
        bottomRow.dispatchEvent(this.gemMask);
        final ItemContainer countHolder = new ItemContainer();
        countHolder.setSize(232, 36);
        countHolder.setHAlign(HorizontalAlign.Center);
        (this.countRow = new ItemContainer()).init();
        this.countRow.setLayout(Arrangers.ROW);
        this.countRow.setFillParent();
        this.countRow.setHAlign(HorizontalAlign.Center);
        countHolder.dispatchEvent(this.countRow);
        (this.minusButton = new ButtonView("－")).setSize(30, 30);
        this.minusButton.setOffset(5, 0);
        this.minusButton.setVAlign(VerticalAlign.Center);
        this.minusButton.setClickListener(new MinusListener(this));
        this.countRow.dispatchEvent(this.minusButton);
        (this.countLabel = new Label("0", -1, 18)).setBackground(CachedDrawableView.obtain("bg6"));
        this.countLabel.setBold();
        this.countLabel.setWidth(60);
        this.countLabel.setHAlign(HorizontalAlign.Center);
        this.countLabel.setVAlign(VerticalAlign.Center);
        this.countRow.dispatchEvent(this.countLabel);
        (this.plusButton = new ButtonView("＋")).setSize(30, 30);
        this.plusButton.setOffset(5, 0);
        this.plusButton.setVAlign(VerticalAlign.Center);
        this.plusButton.setClickListener(new PlusListener(this));
        this.countRow.dispatchEvent(this.plusButton);
        (this.maxButton = new ButtonView("最大")).setSize(80, 36);
        this.maxButton.setStyle((byte)1);
        this.maxButton.setClickListener(new MaxListener(this));
        this.countRow.dispatchEvent(this.maxButton);
        final Component bottomDivider = new Component();
        bottomDivider.setWidthPercent(90);
        bottomDivider.setSpacing(4);
        bottomDivider.setOverlay(new DividerDecoration((byte)0));
        bottomDivider.setHAlign(HorizontalAlign.Center);
        bottomDivider.setMargin(0, 8);
        (this.composeButton = new ButtonView("合成")).setSize(80, 32);
        this.composeButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.composeButton.setPadding(0, 0, 0, 10);
        this.composeButton.setClickListener(new ComposeListener(this));
        // mainPanel uses Arrangers.COLUMN, so the order of these calls is the top-to-bottom order
        // on screen.
        this.mainPanel.dispatchEvent(this.titleLabel);
        this.mainPanel.dispatchEvent(topDivider);
        this.mainPanel.dispatchEvent(dualRow);
        this.mainPanel.dispatchEvent(bottomRow);
        this.mainPanel.dispatchEvent(countHolder);
        this.mainPanel.dispatchEvent(bottomDivider);
        this.mainPanel.dispatchEvent(this.composeButton);
        // Data replies arrive under 16435, the code ComposeListener sends, so each compose result
        // refills the bundle and redraws the page.
        this.addListener((short)16435, new StoneDataListener(this));
        // Both encoded item codes rerun TabListener, so the grid refreshes in the current tab's
        // mode.
        this.addListener(ItemCode.encode((short)8198), this.tabListener);
        this.addListener(ItemCode.encode((short)8199), this.tabListener);
    }
    
    /**
     * Blanks the result area, hides the gem, mask and count rows, and disables composing. It
     * leaves bundle unchanged.
     */
    private void clearPage() {
        this.titleLabel.setText("");
        this.slotL.clearContent();
        this.slotR.clearContent();
        this.gemRow.setVisible(false);
        this.autoToggle.setChecked(false);
        this.gemMask.setVisible(false);
        this.countRow.setVisible(false);
        this.composeButton.setActive(false);
    }
    
    /**
     * Recomputes every label and button state from bundle and does nothing while bundle is null.
     * Call it after any change to the size, the check box or the gem.
     */
    final void updateControls() {
        if (this.bundle != null) {
            this.slotR.priceLabel.setText(String.valueOf(this.bundle.getSize()));
            this.countLabel.setText(String.valueOf(this.bundle.getSize()));
            final Equipment2 stone = this.bundle.getFirst();
            final short level = stone.getLevel();
            // Needed amount of the first entry: level minus one per unit when a ranked gem is
            // present and the box is ticked, otherwise the full level, times size, with a size of
            // zero counted as one. Example: level 4 and size 2 give 6 ticked or 8 unticked; size 0
            // gives 3 or 4.
            final int required = (this.bundle.getThird() != null && this.bundle.getThird().getRank() > 0 && this.autoToggle.isChecked() ? level - 1 : level) * (this.bundle.getSize() > 0 ? this.bundle.getSize() : 1);
            // The text color shows whether the first entry's rank covers the requirement.
            if (stone.getRank() < required) {
                this.slotL.priceLabel.setTextColor(-65536);
            }
            else {
                this.slotL.priceLabel.setTextColor(-13172992);
            }
            // Reads rank/required, for example 10/6.
            this.slotL.priceLabel.setText(String.valueOf(String.valueOf(stone.getRank())) + "/" + required);
            if (this.bundle.getSize() > 0) {
                this.composeButton.setActive(true);
            }
            else {
                this.composeButton.setActive(false);
            }
            final Equipment2 gem = this.bundle.getThird();
            if (gem != null) {
                // A gem with no rank can't be used, so the box is forced off and the mask is drawn
                // over the slot.
                if (gem.getRank() <= 0) {
                    this.autoToggle.setChecked(false);
                    this.gemMask.setVisible(true);
                }
                else {
                    this.gemMask.setVisible(false);
                }
            }
            else {
                this.autoToggle.setChecked(false);
                this.gemMask.setVisible(false);
            }
            // All three are enabled first and then switched off by the rules below: minus needs a
            // count above one, and plus and max need a count different from maxCount. A count
            // already above the maximum, such as 4 with a maximum of 3, leaves plus active, and
            // increaseCount then pulls the count back to 3.
            this.minusButton.setActive(true);
            this.maxButton.setActive(true);
            this.plusButton.setActive(true);
            final short maxCount = this.getMaxCount();
            final short count = this.bundle.getSize();
            if (count <= 1) {
                this.minusButton.setActive(false);
            }
            if (count == maxCount) {
                this.maxButton.setActive(false);
                this.plusButton.setActive(false);
            }
        }
    }
    
    // Largest count the owned stones allow; with the gem option checked the gem stock limits it too
    public final short getMaxCount() {
        // Returns 0 when bundle is null or the first entry's level is 0; the level check also
        // keeps the divisions below from dividing by zero.
        short n = 0;
        if (this.bundle != null) {
            final Equipment2 gem = this.bundle.getThird();
            final Equipment2 stone = this.bundle.getFirst();
            if (stone.getLevel() != 0) {
                if (gem != null && this.autoToggle.isChecked()) {
                    // Ticked with a gem, each unit costs level minus one, capped by the gem's
                    // rank. Example: rank 10, level 4 and gem rank 5 give 10/3 = 3, then min(3, 5)
                    // = 3. At level 1 the cost per unit would be zero, so the gem rank alone sets
                    // the bound.
                    final int byStone = stone.getLevel() > 1 ? stone.getRank() / (stone.getLevel() - 1) : gem.getRank();
                    n = (short)((byStone > gem.getRank()) ? gem.getRank() : byStone);
                }
                else {
                    // Unticked or without a gem, this is integer division: rank 10 at level 4
                    // gives 2.
                    n = (short)(stone.getRank() / stone.getLevel());
                }
            }
        }
        return n;
    }
    
    /**
     * Adds one up to maxCount. A size at or above the maximum is set to the maximum, and a maximum
     * of zero sets the size to zero. With a maximum of 3, size 2 becomes 3, 3 stays 3 and 5 drops
     * to 3. updateControls runs even when bundle is null.
     */
    public final void increaseCount() {
        if (this.bundle != null) {
            final short maxCount = this.getMaxCount();
            if (maxCount > 0) {
                if (this.bundle.getSize() < maxCount) {
                    this.bundle.setSize((short)(this.bundle.getSize() + 1));
                }
                else {
                    this.bundle.setSize(maxCount);
                }
            }
            else {
                this.bundle.setSize((short)0);
            }
        }
        this.updateControls();
    }
    
    /**
     * Sets the size straight to getMaxCount, which can be 0, and the button states then follow
     * from updateControls.
     */
    public final void setMaxCount() {
        if (this.bundle != null) {
            final short maxCount = this.getMaxCount();
            this.bundle.setSize(maxCount);
        }
        this.updateControls();
    }
    
    /**
     * Subtracts one but never goes below 1 while any count is possible: 3 becomes 2, while 2 and 1
     * both become 1. With a maximum of zero the size becomes 0. A size above the maximum is only
     * lowered by one, not clamped.
     */
    public final void decreaseCount() {
        if (this.bundle != null) {
            final short maxCount = this.getMaxCount();
            if (maxCount > 0) {
                if (this.bundle.getSize() > 2) {
                    this.bundle.setSize((short)(this.bundle.getSize() - 1));
                }
                else {
                    this.bundle.setSize((short)1);
                }
            }
            else {
                this.bundle.setSize(maxCount);
            }
        }
        this.updateControls();
    }
    
    /**
     * Draws the bundle's entries after new data arrives and resets the size, or clears the page
     * when there is no bundle. The size is reset only after the gem row is settled, because
     * getMaxCount depends on getThird and on the box state, which is left as it was.
     */
    public final void showBundle() {
        if (this.bundle != null) {
            final Item targetItem = this.bundle.getSecond().getGear();
            this.titleLabel.setText(targetItem.getName());
            final Enchantment targetEnchantment = new Enchantment();
            targetEnchantment.setItem(targetItem);
            this.slotR.iconCell.setIcon(new UnitIconRenderer(targetEnchantment));
            this.slotR.nameLabel.setText(targetItem.getName());
            // The description shows only when it has at most 9 characters; longer text leaves the
            // stat label blank.
            this.slotR.statLabel.setText((targetItem.getDescriptionRecord().getText().length() <= 9) ? targetItem.getDescriptionRecord().getText() : "");
            final Item stoneItem = this.bundle.getFirst().getGear();
            final Enchantment stoneEnchantment = new Enchantment();
            stoneEnchantment.setItem(stoneItem);
            this.slotL.iconCell.setIcon(new UnitIconRenderer(stoneEnchantment));
            this.slotL.nameLabel.setText(stoneItem.getName());
            this.slotL.statLabel.setText((stoneItem.getDescriptionRecord().getText().length() <= 9) ? stoneItem.getDescriptionRecord().getText() : "");
            final Equipment2 gem = this.bundle.getThird();
            // A gem object without hasThird is cleared with clearThird and its row hidden.
            if (gem != null && this.bundle.hasThird()) {
                final Item gemItem = gem.getGear();
                final Enchantment gemEnchantment = new Enchantment();
                gemEnchantment.setItem(gemItem);
                this.gemSlot.setIcon(new UnitIconRenderer(gemEnchantment));
                this.gemLabel.setText(String.valueOf(gemItem.getName()) + "x" + gem.getRank());
                this.gemRow.setVisible(true);
                gem.getRank();
            }
            else {
                this.bundle.clearThird();
                this.gemRow.setVisible(false);
            }
            this.countRow.setVisible(true);
            // Starts at 1 when at least one unit is possible, otherwise at 0, which keeps the
            // compose button inactive.
            if (this.getMaxCount() > 0) {
                this.bundle.setSize((short)1);
            }
            else {
                this.bundle.setSize((short)0);
            }
        }
        else {
            this.clearPage();
        }
        this.updateControls();
    }
    
    /**
     * Clears the controls and reruns tabListener with a null action, which TabListener accepts, so
     * the grid refreshes for the selected tab. bundle itself is not reset.
     */
    public final void reset() {
        this.clearPage();
        this.tabListener.onPacket(null);
    }
}
