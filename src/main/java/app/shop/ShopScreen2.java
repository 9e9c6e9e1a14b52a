/*
 * Shop window with two tab pages: page 0 holds goods for sale and page 1 holds buyback items. An
 * embedded bag panel reports clicks back through BagListener, and a detail column shows the
 * description and action buttons. Opening the shop sends stock request 8230; replies 8231, 8240
 * and 8241 come through PacketDispatcher into pendingStock, putStockItem and setBuybackItems. Grid
 * clicks set selectedEntry and clear selectedSlot, and bag clicks set selectedSlot and drop grid
 * focus. The two selections exclude each other, and actionPanel shows buttons for whichever one
 * was made last.
 */
package app.shop;

import app.bag.BagListener;
import app.bag.BagPanel;
import app.bag.DropItemListener;
import app.bag.ItemSellListener;
import app.bag.ItemSendListener;
import app.bag.ItemUseAction;
import app.bag.ItemUseListener;
import app.blocks2.Enchantment;
import app.blocks2.GroupBlock;
import app.blocks2.Item;
import app.blocks2.ItemSnapshot;
import app.chatbox.BarrageOverlay;
import app.chatbox.TabButton;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.codec.records.ShortRecord;
import app.craft.CraftScreen;
import app.craft.SelectionCallback;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.OutlineStyle;
import app.widget.ScrollList;
import app.widget.TabView;
import game.ui.ThemedButton;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import com.bridatro.logging.Logger;
import app.item.ItemCode;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.layout.Alignment;
import ui.layout.Arrangers;

public final class ShopScreen2 extends ContainerPanel implements SelectionCallback, BagListener {
    /**
     * The tab order fixes the page indices used throughout: index 0 is the sell page and index 1
     * is the buyback page.
     */
    public static final String[] TAB_NAMES = new String[]{"买卖", "购回"};
    /**
     * The constructor is private, so this static instance is the only shop screen.
     */
    public static ShopScreen2 INSTANCE = new ShopScreen2();
    /**
     * Last full stock received. onClose applies it to both pages each time it runs while it is
     * non-null.
     */
    GroupBlock pendingStock = null;
    /**
     * One merge action is shared and retargeted to each clicked bag slot, so it always acts on the
     * last slot that showed the merge button.
     */
    private ItemUseAction mergeAction;
    ItemContainer actionPanel = null;
    /**
     * Bag slot chosen in the embedded bag. Grid clicks set it back to null.
     */
    Enchantment selectedSlot = null;
    ThemedButton tradeButton = null;
    /**
     * Grid item chosen on either tab; the trade button's handler reads it when sending the buy
     * request.
     */
    public ItemSnapshot selectedEntry = null;
    private final PacketListener infoHandler = new InfoUpdateHandler(this);

    private final PacketListener storeHandler = new AddToBagHandler(this);
    private PacketListener bagRefreshHandler = new RefreshHandler(this);
    private PacketListener currencyHandler = new CurrencyHandler(this);
    private PacketListener packetDispatcher = new PacketDispatcher(this);
    private final PacketListener useHandler = new PreviewHandler(this);
    TabView slotPanel;
    Label silverLabel;
    Label goldLabel;
    private ScrollList previewBox;
    private LabelView descLabel;
    BagPanel bagPanel;
    BarrageOverlay infoPanel;

    /**
     * Shared factory for the bag-item buttons placed in actionPanel, giving each the same bottom
     * alignment and margins.
     */
    private static ThemedButton createActionButton(String label, PacketListener clickHandler) {
        ThemedButton btn = new ThemedButton(label, 18);
        btn.setVAlign(VerticalAlign.Bottom);
        btn.setOffset(1, 0);
        btn.setMarginsXY(7, 3);
        btn.setClickListener(clickHandler);
        return btn;
    }

    private ShopScreen2() {
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSize(782, 400);
        this.setTitle("商人");
        ItemContainer rowContainer = new ItemContainer();
        rowContainer.setFillParent();
        rowContainer.setArranger(Arrangers.ROW_CENTER);
        this.setContent(rowContainer);
        ItemContainer leftPanel = new ItemContainer();
        leftPanel.setWidth(312);
        leftPanel.setFillParent();
        leftPanel.setArranger(Alignment.ALIGN_CHILDREN);
        rowContainer.addChild(leftPanel);
        this.slotPanel = new TabView();
        this.slotPanel.setDecoration(new OutlineStyle());
        this.slotPanel.setSelectedIndex((byte) 0);
        this.slotPanel.setFillParent();
        this.slotPanel.setTabSpacing(32);
        this.slotPanel.setTabListener(new SlotSelectHandler(this));
        leftPanel.addChild(this.slotPanel);
        ItemContainer bottomRow = new ItemContainer();
        bottomRow.setHeight(60);
        bottomRow.setWidth(100);
        bottomRow.setArranger(Arrangers.COLUMN);
        bottomRow.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        leftPanel.addChild(bottomRow);
        // Both currency labels start with the profile values read at construction; CurrencyHandler
        // and onClose keep them current afterwards.
        this.silverLabel = new Label("我的银子: " + GameSession.INSTANCE.getProfile().getSilver(), -1, 18);
        this.silverLabel.setAutoSize();
        this.silverLabel.setHeight(25);
        this.silverLabel.setPadding(15, 5, 0, 0);
        this.silverLabel.setTextAlign(VerticalAlign.Bottom);
        bottomRow.addChild(this.silverLabel);
        this.goldLabel = new Label("我的元宝: " + GameSession.INSTANCE.getProfile().getGold(), -813310, 18);
        this.goldLabel.setAutoSize();
        this.goldLabel.setHeight(25);
        this.goldLabel.setPadding(15, 0, 0, 0);
        this.goldLabel.setTextAlign(VerticalAlign.Center);
        bottomRow.addChild(this.goldLabel);
        ItemContainer rightPanel = new ItemContainer();
        rightPanel.setWidth(220);
        rightPanel.setFillParent();
        rightPanel.setBackground(CachedDrawableView.obtain("bg9"));
        rightPanel.setSpacing(6);
        rowContainer.addChild(rightPanel);
        this.previewBox = new ScrollList();
        this.previewBox.setSizePercent(100, 100);
        this.previewBox.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        this.previewBox.setScrollable(false);
        this.previewBox.setPadding(0, 3, 0, 36);
        this.previewBox.setSpacing(3);
        rightPanel.addChild(this.previewBox);
        this.descLabel = new LabelView();
        this.descLabel.setTextSize(18);
        this.descLabel.setFillWidth();
        this.descLabel.setWrap();
        this.previewBox.addItem(this.descLabel);
        // The trade button is created without a label and is not attached here. setSelectedEntry
        // and SlotClickHandler label it according to the active tab and add it to actionPanel.
        this.tradeButton = new ThemedButton("");
        this.tradeButton.setMarginsXY(7, 3);
        this.tradeButton.setWidth(60);
        this.tradeButton.setOffset(77, 0);
        this.tradeButton.setClickListener(this.storeHandler);
        this.tradeButton.setVAlign(VerticalAlign.Bottom);
        // actionPanel is the slot that shows either the trade button or the bag-item buttons; each
        // selection path empties it first.
        this.actionPanel = new ItemContainer(Arrangers.ROW);
        this.actionPanel.setFillParent();
        this.actionPanel.setHeight(36);
        this.actionPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        rightPanel.addChild(this.actionPanel);
        ItemContainer spacerContainer = new ItemContainer();
        spacerContainer.setWidth(242);
        spacerContainer.setHeightPercent(100);
        // Registering this screen as listener routes bag clicks and long clicks to onItemClick and
        // onItemLongClick.
        this.bagPanel = new BagPanel();
        this.bagPanel.disableShop();
        this.bagPanel.setListener(this);
        spacerContainer.addChild(this.bagPanel);
        rowContainer.addChild(spacerContainer);
        // Each tab page starts with setItems(null), which gives an empty grid with 3 pages until
        // stock arrives.
        for (int i = 0; i < TAB_NAMES.length; ++i) {
            TabButton tabBtn = new TabButton(TAB_NAMES[i]);
            tabBtn.setWidth(80);
            ItemGridPanel gridPage = new ItemGridPanel(this);
            gridPage.setItems((ItemSnapshot[]) null);
            this.slotPanel.addTab(tabBtn, gridPage);
        }
        // Info overlay filled by InfoUpdateHandler for opcode 16438.
        this.infoPanel = BarrageOverlay.create();
        this.addChild(this.infoPanel);
        // All three stock opcodes share one dispatcher, which branches on the packet opcode.
        this.bind((short) 8231, this.packetDispatcher);
        this.bind((short) 8240, this.packetDispatcher);
        this.bind((short) 8241, this.packetDispatcher);
        // Item events 4096 and 4097 update the silver and 元宝 labels. Event 8198 reloads the embedded bag.
        this.bind(ItemCode.encode((short) 4096), this.currencyHandler);
        this.bind(ItemCode.encode((short) 4097), this.currencyHandler);
        this.bind(ItemCode.encode((short) 8198), this.bagRefreshHandler);
        this.bind((short) 16438, this.infoHandler);
    }

    // Selects a shop entry and shows the trade button for it.
    void setSelectedEntry(ItemSnapshot entry) {
        // Setting null clears the action panel and leaves it empty, so no button remains for a
        // stale entry.
        this.selectedEntry = entry;
        if (this.actionPanel != null) {
            this.actionPanel.removeAllChildren();
        }

        if (this.selectedEntry != null) {
            // Tab 0 labels the button as a purchase and tab 1 as a buyback; the same trade button
            // and handler serve both.
            this.tradeButton.setLabel(this.slotPanel.getSelectedTab() == 0 ? "购买" : "买回");
            if (this.actionPanel != null) {
                this.actionPanel.addChild(this.tradeButton);
            }
        }

    }

    @Override
    public final void onSelected(ActorData actor) {
    }

    @Override
    public final void onItemClick(final Enchantment slot) {
        // Only bag slots of kind 0 are handled; any other kind clears the selection and
        // description.
        if (slot.getKind() == 0) {
            if (slot != null && slot.getItem() != null) {
                // Clicking the slot that is already selected changes nothing, so its buttons are
                // not rebuilt.
                if (this.selectedSlot != slot) {
                    this.selectedSlot = slot;
                    this.setDescription(this.selectedSlot.getItem().describeFull());
                    this.actionPanel.removeAllChildren();
                    Item item = slot.getItem();
                    if (item != null) {
                        // Item type picks the buttons. Types 1, 2, 4 and 0x100 get sell, drop and
                        // store. Type 2 adds merge only when its requirement has sockets, and type
                        // 4 always adds merge. Types 8 and 16 get store and use, and 0x20 gets
                        // only store. Any other type leaves the panel empty under its description.
                        switch (item.getType()) {
                            case 1:
                                this.actionPanel.addChild(createActionButton("卖出", new ItemSellListener(slot, (byte) 1)));
                                this.actionPanel.addChild(createActionButton("丢弃", new DropItemListener(slot)));
                                this.actionPanel.addChild(createActionButton("存仓", new ItemSendListener(slot)));
                                break;
                            case 2:
                                this.actionPanel.addChild(createActionButton("卖出", new ItemSellListener(slot, (byte) 1)));
                                this.actionPanel.addChild(createActionButton("丢弃", new DropItemListener(slot)));
                                this.actionPanel.addChild(createActionButton("存仓", new ItemSendListener(slot)));
                                if (item.getRequirement().getSockets() > 0) {
                                    if (this.mergeAction == null) {
                                        this.mergeAction = new ItemUseAction();
                                    }

                                    this.mergeAction.item = slot;
                                    this.actionPanel.addChild(createActionButton("合成", this.mergeAction));
                                }
                                break;
                            case 4:
                                this.actionPanel.addChild(createActionButton("卖出", new ItemSellListener(slot, (byte) 1)));
                                this.actionPanel.addChild(createActionButton("丢弃", new DropItemListener(slot)));
                                this.actionPanel.addChild(createActionButton("存仓", new ItemSendListener(slot)));
                                if (this.mergeAction == null) {
                                    this.mergeAction = new ItemUseAction();
                                }

                                this.mergeAction.item = slot;
                                this.actionPanel.addChild(createActionButton("合成", this.mergeAction));
                                break;
                            case 0x8:
                            case 0x10:
                                this.actionPanel.addChild(createActionButton("存仓", new ItemSendListener(slot)));
                                this.actionPanel.addChild(createActionButton("使用", new ItemUseListener(slot, (byte) 1)));
                                break;
                            case 0x20:
                                this.actionPanel.addChild(createActionButton("存仓", new ItemSendListener(slot)));
                                break;
                            case 0x100:
                                this.actionPanel.addChild(createActionButton("卖出", new ItemSellListener(slot, (byte) 1)));
                                this.actionPanel.addChild(createActionButton("丢弃", new DropItemListener(slot)));
                                this.actionPanel.addChild(createActionButton("存仓", new ItemSendListener(slot)));
                                // Type 0x100 uses PreviewHandler instead of a regular use
                                // listener; it reads selectedSlot, which was set just above.
                                this.actionPanel.addChild(createActionButton("使用", this.useHandler));
                        }
                    }
                }
            } else {
                if (this.actionPanel != null) {
                    this.actionPanel.removeAllChildren();
                }

                this.selectedSlot = null;
                this.setDescription("");
            }
        } else {
            if (this.actionPanel != null) {
                this.actionPanel.removeAllChildren();
            }

            this.selectedSlot = null;
            this.setDescription("");
        }

        // The slots of both tab pages drop their selection after every bag click, whichever
        // branch ran.
        ItemGridPanel page0 = (ItemGridPanel) this.slotPanel.getPage(0);

        int i;
        for (i = 0; i < page0.slots.length; ++i) {
            page0.slots[i].getOwner().setFocused(null);
        }

        ItemGridPanel page1 = (ItemGridPanel) this.slotPanel.getPage(1);

        for (i = 0; i < page1.slots.length; ++i) {
            page1.slots[i].getOwner().setFocused(null);
        }

    }

    /**
     * The stock is applied at once only while the screen is open; otherwise it is kept in
     * pendingStock.
     */
    public final void setStock(GroupBlock stockData) {
        this.pendingStock = stockData;
        if (this.isOpen()) {
            this.onClose();
        }

    }

    /**
     * Scrolls the preview back to the top so a long earlier description does not leave the new
     * text scrolled out of view.
     */
    public final void setDescription(String text) {
        if (this.descLabel != null && this.previewBox != null) {
            this.descLabel.setText(text);
            this.previewBox.scrollToTop();
        }

    }

    @Override
    public final void onUnregistered() {
        // Clears the craft recipe id on unregistration, so onClose stops jumping to that recipe
        // until it is set again.
        CraftScreen.setRecipeId(0);
    }

    @Override
    public final void onItemLongClick(Enchantment gridSlot) {
        // A long click on a kind-0 bag item sells it at once, with no button, unless its type is
        // 8, 16 or 32, the types that onItemClick gives no sell button.
        if (gridSlot.getKind() == 0) {
            if (gridSlot != null && gridSlot.getItem() != null) {
                int type = gridSlot.getItem().getType();
                if (type != 8 && type != 32 && type != 16) {
                    ItemSellListener sellHandler = new ItemSellListener(gridSlot, (byte) 1);
                    // The sell listener is invoked directly with a null action.
                    sellHandler.onPacket((Action) null);
                }
            }
        }
    }

    /**
     * Updates one buyback entry at the tag index, using only the first decoded entry. With no list
     * yet, only tag 0 is accepted and gives a one-item array. A tag inside the list replaces that
     * entry in place. A larger tag grows the array by one: with 3 items and tag 3, the new entry
     * becomes the fourth.
     */
    public final void putStockItem(GroupBlock stockData) {
        ItemSnapshot[] newItems = stockData.getSecondGroups();
        byte index = stockData.getTag();
        ItemGridPanel itemPanel = (ItemGridPanel) this.slotPanel.getPage(1);
        ItemSnapshot[] oldItems = itemPanel.items;
        if (oldItems == null) {
            if (index == 0) {
                ItemSnapshot[] newArray = new ItemSnapshot[1];
                newArray[index] = newItems[0];
                itemPanel.setItems(newArray);
            }
        } else if (index < oldItems.length) {
            oldItems[index] = newItems[0];
            // The same array is passed back so that setItems recomputes the page count and returns
            // to page 1.
            itemPanel.setItems(oldItems);
        } else {
            ItemSnapshot[] expanded = new ItemSnapshot[oldItems.length + 1];
            System.arraycopy(oldItems, 0, expanded, 0, oldItems.length);
            expanded[index] = newItems[0];
            itemPanel.setItems(expanded);
        }

    }

    @Override
    public final void onRegistered() {
        // Title and stock request value 85 are fixed for the default shop; the bag is reloaded so
        // it matches the server state.
        INSTANCE.setTitle("道具店(双击装备可以直接购买)");
        Packet packet = Packet.newOutgoing((short) 8230);
        ShortRecord request = new ShortRecord();
        request.setValue((short) 85);
        request.enableValue();
        packet.writeBody(request);
        GameEngine.getInstance().getConnection().send(packet);
        this.bagPanel.refreshItems();
    }

    /**
     * Replaces the whole buyback page with the decoded second groups, which also resets it to page
     * 1.
     */
    public final void setBuybackItems(GroupBlock stockData) {
        ItemSnapshot[] items = stockData.getSecondGroups();
        ((ItemGridPanel) this.slotPanel.getPage(1)).setItems(items);
    }

    /**
     * Applies pendingStock rather than tearing anything down. The first groups fill the sell page
     * and the second groups fill the buyback page, then both currency labels are refreshed.
     * Nothing changes when no stock has arrived yet.
     */
    @Override
    public final void onClose() {
        Logger.debug("refresh>>>>>>");
        if (this.pendingStock != null) {
            ItemSnapshot[] buybackItems = this.pendingStock.getSecondGroups();
            ItemSnapshot[] sellItems = this.pendingStock.getFirstGroups();
            ((ItemGridPanel) this.slotPanel.getPage(0)).setItems(sellItems);
            ((ItemGridPanel) this.slotPanel.getPage(1)).setItems(buybackItems);
            int recipeId;
            // When a craft recipe id is set, the first sell item whose header level equals it is
            // shown and selected. For example, index 10 gives page 10/8+1=2 and slot 10%8=2.
            if (CraftScreen.getRecipeId() > 0) {
                recipeId = CraftScreen.getRecipeId();
                ItemGridPanel page = (ItemGridPanel) this.slotPanel.getPage(0);
                if (page.items != null) {
                    for (int n = 0; n < page.items.length; ++n) {
                        // Each sell item is assumed to have a header; getHeader() is dereferenced
                        // without a null check.
                        if (page.items[n].getHeader().getLevel() == recipeId) {
                            page.setPage(n / 8 + 1);
                            int slotIdx = n % 8;
                            page.slots[slotIdx].select();
                            break;
                        }
                    }
                }
            }

            EntryRecord profile = GameSession.INSTANCE.getProfile();
            this.silverLabel.setText("我的银子: " + profile.getSilver());
            this.goldLabel.setText("我的元宝: " + profile.getGold());
        }

    }

    /**
     * Same request as onRegistered but with value 89 and its own title; the bag is not reloaded
     * here.
     */
    public final void openTreasureShop() {
        this.setTitle("宝物店");
        Packet packet = Packet.newOutgoing((short) 8230);
        ShortRecord request = new ShortRecord();
        request.setValue((short) 89);
        request.enableValue();
        packet.writeBody(request);
        GameEngine.getInstance().getConnection().send(packet);
    }

    /**
     * Same request with value 90 and its own title; the bag is not reloaded here.
     */
    public final void openCraftShop() {
        this.setTitle("合成店");
        Packet packet = Packet.newOutgoing((short) 8230);
        ShortRecord request = new ShortRecord();
        request.setValue((short) 90);
        request.enableValue();
        packet.writeBody(request);
        GameEngine.getInstance().getConnection().send(packet);
    }
}
