/*
 * Shows one tab page of the shop as a flow grid of eight fixed slots with a pager below. setItems
 * stores the full item array and sets the page count, and setPage maps eight items onto the slots.
 * Each slot gets a click handler that selects it, and a long-click handler that buys its item.
 * After each page change, selectFirstFilled pushes the state of the first active slot into the
 * shop's description and selection. A pager change calls refreshPage, which redisplays the pager's
 * current page.
 */
package app.shop;

import app.bag.PageBar;
import app.blocks2.ItemSnapshot;
import app.ui.draw.ItemSlotRenderer;
import app.widget.ItemContainer;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

final class ItemGridPanel extends ItemContainer {
    /**
     * Full item list for this tab, not just the visible page; page p shows indices (p-1)*8 through
     * (p-1)*8+7.
     */
    ItemSnapshot[] items;
    final ShopScreen2 shop;
    /**
     * Always eight slots, matching the eight-items-per-page arithmetic in setPage and in
     * ShopScreen2.onClose.
     */
    Component[] slots = null;
    private ItemContainer slotGrid = new ItemContainer();
    private PageBar pager;

    ItemGridPanel(ShopScreen2 owner) {
        shop = owner;
        this.slotGrid.setArranger(Arrangers.FLOW);
        this.slotGrid.setFillParent();
        this.slotGrid.setSpacing(7);
        this.slotGrid.detach();
        this.slotGrid.setBackground(CachedDrawableView.obtain("bg9"));
        this.slots = new Component[8];

        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new Component();
            this.slots[i].setSize(144, 48);
            this.slots[i].setBackground(CachedDrawableView.obtain("bg6"));
            this.slots[i].setPadding(3, 5, 0, 0);
            this.slots[i].enableTouch();
            this.slots[i].setRenderer(new ItemSlotRenderer());
            // Each slot keeps its component as the handler target, so the handler reads the item
            // currently held by that slot's renderer.
            this.slots[i].setClickListener(new SlotClickHandler(owner, this.slots[i]));
            this.slotGrid.addChild(this.slots[i]);
        }

        this.addChild(this.slotGrid);
        ItemContainer pagerRow = new ItemContainer();
        pagerRow.setSize(431, 40);
        pagerRow.setPadding(9, 275, 0, 0);
        this.addChild(pagerRow);
        // The pager starts with 3 pages, the same minimum that setItems enforces.
        this.pager = new PageBar((byte) 3);
        this.pager.setWidthPercent(96);
        this.pager.setHeight(46);
        this.pager.setPadding(0, 0, 0, 53);
        this.pager.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.pager.setChangeListener(new PanelRefreshHandler(this));
        this.addChild(this.pager);
    }

    /**
     * Stops at the first active slot, even an empty one, which then clears the description and
     * selection. A slot with no renderer counts as found but changes nothing.
     */
    final void selectFirstFilled() {
        boolean found = false;

        for (Component slot : this.slots) {
            if (slot.isActive()) {
                if (slot.getRenderer() != null) {
                    ItemSnapshot item = ((ItemSlotRenderer) slot.getRenderer()).getItem();
                    if (item != null && item.getHeader() != null) {
                        this.shop.setDescription(item.getHeader().describeFull());
                        this.shop.setSelectedEntry(item);
                    } else {
                        this.shop.setDescription("");
                        this.shop.setSelectedEntry(null);
                    }
                }

                found = true;
                break;
            }
        }

        // With no active slot, the shop selection is cleared only when no bag slot is selected or
        // the bag has no selected cell, so a bag selection survives.
        if (!found && (this.shop.selectedSlot == null || this.shop.bagPanel.findSelectedCell() == null)) {
            this.shop.setDescription("");
            this.shop.setSelectedEntry(null);
        }

    }

    /**
     * The pager is updated before the slots, so the page buttons reflect the new page.
     */
    public final void setPage(int page) {
        this.pager.setCurrentPage((byte) page);
        this.pager.updatePageButtons();
        // Page is 1-based: page 2 gives startIdx 8, so slots 0 to 7 show items 8 to 15.
        int startIdx = (page - 1) * 8;

        int i;
        for (i = 0; i < this.slots.length; ++i) {
            ItemSlotRenderer renderer = (ItemSlotRenderer) this.slots[i].getRenderer();
            // Click handlers are recreated on every page change.
            this.slots[i].setClickListener(new SlotClickHandler(this.shop, this.slots[i]));
            if (this.items != null && startIdx + i < this.items.length) {
                renderer.setItem(this.items[startIdx + i]);
                // A long click on a filled slot sends a buy request for that exact item through
                // SlotItemHandler; empty slots lose their long-click handler.
                this.slots[i].setLongClickListener(new SlotItemHandler(this.items[startIdx + i]));
            } else {
                renderer.setItem((ItemSnapshot) null);
                this.slots[i].setLongClickListener((PacketListener) null);
            }
        }

        this.selectFirstFilled();
    }

    public final void setItems(ItemSnapshot[] items) {
        this.items = items;
        // Page count is length/8+1 with a floor of 3. For example, 20 items give 3 pages, and 24
        // items give 4 pages, the last of which is empty.
        int pageCount = 3;
        if (this.items != null) {
            pageCount = this.items.length / 8 + 1;
        }

        if (pageCount < 3) {
            pageCount = 3;
        }

        this.pager.setPageCount((byte) pageCount);
        // Any new item array resets the view to page 1.
        this.pager.setCurrentPage((byte) 1);
        this.refreshPage();
    }

    /**
     * Called by the pager's change listener and by setItems; it displays whatever page the pager
     * currently holds.
     */
    protected final void refreshPage() {
        this.pager.updatePageButtons();
        this.setPage(this.pager.getCurrentPage());
    }
}
