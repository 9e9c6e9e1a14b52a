/*
 * Drives a warehouse-style screen that has only one instance. onInit lays out three parts: a
 * column with 42 initially hidden grid cells, a PageBar and a sort button; an info pane whose text
 * and action row follow the selected slot; and a BagPanel that takes this screen as its listener.
 * onClose fills the unit list and the current grid page from the GameSession profile. onItemClick
 * rebuilds the action row from the selected item's type. The packet listeners in this package read
 * package-private fields such as actionMenu, messageOverlay and bagPanel directly, so onInit must
 * run before any of them fire.
 */
package app.bag;

import android.graphics.Rect;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import game.ui.ThemedButton;
import app.chatbox.BarrageOverlay;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import app.craft.ItemCell;
import app.craft.ItemListPanel;
import app.craft.SelectionCallback;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.ui.draw.UnitIconRenderer;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import app.widget.LabelView;
import app.widget.ScrollList;
import com.game.battle.ContainerPanel;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import app.item.ItemCode;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import ui.widget.Component;

import java.util.Iterator;
import java.util.List;

/**
 * Storage screen: a paged 6×7 item grid, an info pane with per-item action buttons, and the unit
 * list in unitList. onClose() is what refills all three from GameSession.
 */
public final class BagScreen extends ContainerPanel
  implements SelectionCallback, BagListener
{
  /**
   * The constructor is private, so this field holds the only instance.
   */
  public static final BagScreen instance = new BagScreen();
  /**
   * Registered in onInit for packet code 16438. ItemUseListener2 shows the decoded message in
   * messageOverlay, placed over the action row.
   */
  private final PacketListener useListener = new ItemUseListener2(this);
  /**
   * Registered in onInit under ItemCode.encode(8199). ReloadListener reruns onClose to rebuild the
   * screen.
   */
  private PacketListener reloadListener = new ReloadListener(this);
  /**
   * Registered under ItemCode.encode(8198). RefreshListener asks bagPanel to refresh its items.
   */
  private PacketListener refreshListener = new RefreshListener(this);
  /**
   * Click listener of the sort button. SortRequestListener sends an outgoing packet with code
   * 8215.
   */
  private PacketListener sortListener = new SortRequestListener(this);
  /**
   * One instance serves the extra button added for type-256 items on every selection. It is never
   * given the slot.
   */
  private final PacketListener mapSelectListener = new MapSelectListener(this);
  /**
   * Obtained once, on the first onInit. All 42 grid cells share it as their background.
   */
  private Overlay cellBackground = null;
  private GridLayout grid = null;
  EntryRecord pendingItems = null;
  /**
   * Row of per-item buttons under the info text. It is null until onInit, then cleared and
   * refilled on each new selection.
   */
  ItemContainer actionMenu = null;
  /**
   * Compared by reference in onItemClick and showStorageMenu, so choosing the same slot again does
   * not rebuild the button row.
   */
  Enchantment selectedItem = null;
  /**
   * Its current page, counted from 1, picks which run of 42 slots the grid shows in onClose.
   */
  private PageBar gridScroll;
  private ItemListPanel unitList;
  LabelView infoText;
  BarrageOverlay messageOverlay;
  private ItemUseAction mergeAction;
  ScrollList infoBox;
  BagPanel bagPanel;

  /**
   * Fixed 782×400 panel centred on screen. All children are added later, in onInit.
   */
  private BagScreen()
  {
    setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    setSize(782, 400);
    setBackground(Backgrounds.ROOT);
  }

  /**
   * Builds a size-16 themed button aligned to the bottom of its row. The given listener handles
   * the click.
   */
  private static ThemedButton createButton(String label, PacketListener listener)
  {
    ThemedButton button = new ThemedButton(label, 16);
    button.setVerticalAlign(VerticalAlign.Bottom);
    button.setSpacing(1, 0);
    button.setPadding(7, 3);
    button.setOnClickListener(listener);
    return button;
  }

  /**
   * Does nothing until onInit has created both views. Resetting the scroll makes each new
   * description start at its top.
   */
  private void setInfoText(String text)
  {
    if ((this.infoText == null) || (this.infoBox == null))
      return;
    this.infoText.setText(text);
    this.infoBox.resetScroll();
  }

  /**
   * Only the first visible cell is looked at, since the loop breaks after it. If that cell's slot
   * has kind 0, a release event at the cell's centre goes to the cell's own handler; otherwise the
   * selection is cleared. With no visible cell, nothing changes.
   */
  private void selectFirstItem()
  {
    Iterator iterator = this.grid.getChildren().iterator();
    while (iterator.hasNext())
    {
      Component cell = (Component)iterator.next();
      if (!cell.isVisible())
        continue;
      if (((UnitIconRenderer)cell.getRenderer()).getUnit().getKind() == 0)
      {
        Rect bounds = cell.getBounds();
        cell.handleRelease(new PointerEvent((byte)0, bounds.centerX(), bounds.centerY()));
      }
      else
      {
        clearSelection();
      }
      break;
    }
  }

  /**
   * Selecting a unit in the unit list has no effect on this screen.
   */
  @Override
  public final void onSelected(ActorData unit)
  {
  }

  /**
   * A kind-0 slot holding an item becomes the selection and gets buttons chosen by item type.
   * Types 1, 2, 4 and 256 get ItemSellListener (mode 1), DropItemListener and ItemSendListener
   * buttons. Type 4, and type 2 when its requirement has sockets, also get the shared merge
   * action; type 256 also gets one on mapSelectListener. Types 8 and 16 get send and
   * ItemUseListener; type 32 gets send only; other types get no buttons. Any other slot clears the
   * selection.
   */
  @Override
  public final void onItemClick(Enchantment slot)
  {
    if (slot.getKind() == 0)
    {
      if ((slot != null) && (slot.getItem() != null))
      {
        // Clicking the slot that is already selected leaves the text and buttons as they are.
        if (this.selectedItem != slot)
        {
          this.selectedItem = slot;
          setInfoText(this.selectedItem.getItem().getDescription());
          // Old buttons go before the new set is added. dispatchEvent is how this class appends
          // children to its containers.
          this.actionMenu.removeAllChildren();
          Item item = slot.getItem();
          if (item != null)
            switch (item.getType())
            {
            default:
              break;
            case 1:
              this.actionMenu.dispatchEvent(createButton("卖出", new ItemSellListener(slot, (byte)1)));
              this.actionMenu.dispatchEvent(createButton("丢弃", new DropItemListener(slot)));
              this.actionMenu.dispatchEvent(createButton("存仓", new ItemSendListener(slot)));
              break;
            case 2:
              this.actionMenu.dispatchEvent(createButton("卖出", new ItemSellListener(slot, (byte)1)));
              this.actionMenu.dispatchEvent(createButton("丢弃", new DropItemListener(slot)));
              this.actionMenu.dispatchEvent(createButton("存仓", new ItemSendListener(slot)));
              // The merge button appears for type 2 only when the item's requirement has at least
              // one socket.
              if (item.getRequirement().getSockets() > 0)
              {
                // One ItemUseAction is reused for every merge button. Its item is repointed at the
                // latest selection instead of allocating a listener per click.
                if (this.mergeAction == null)
                  this.mergeAction = new ItemUseAction();
                this.mergeAction.item = slot;
                this.actionMenu.dispatchEvent(createButton("合成", this.mergeAction));
              }
              break;
            case 4:
              this.actionMenu.dispatchEvent(createButton("卖出", new ItemSellListener(slot, (byte)1)));
              this.actionMenu.dispatchEvent(createButton("丢弃", new DropItemListener(slot)));
              this.actionMenu.dispatchEvent(createButton("存仓", new ItemSendListener(slot)));
              // Type 4 gets the same shared merge action, with no socket check.
              if (this.mergeAction == null)
                this.mergeAction = new ItemUseAction();
              this.mergeAction.item = slot;
              this.actionMenu.dispatchEvent(createButton("合成", this.mergeAction));
              break;
            case 32:
              this.actionMenu.dispatchEvent(createButton("存仓", new ItemSendListener(slot)));
              break;
            case 8:
            case 16:
              this.actionMenu.dispatchEvent(createButton("存仓", new ItemSendListener(slot)));
              this.actionMenu.dispatchEvent(createButton("使用", new ItemUseListener(slot, (byte)1)));
              break;
            case 256:
              this.actionMenu.dispatchEvent(createButton("卖出", new ItemSellListener(slot, (byte)1)));
              this.actionMenu.dispatchEvent(createButton("丢弃", new DropItemListener(slot)));
              this.actionMenu.dispatchEvent(createButton("存仓", new ItemSendListener(slot)));
              // Unlike the other buttons, this one goes to the shared mapSelectListener, which is
              // not told which slot is selected.
              this.actionMenu.dispatchEvent(createButton("使用", this.mapSelectListener));
            }
        }
      }
      else
      {
        if (this.actionMenu != null)
          this.actionMenu.removeAllChildren();
        this.selectedItem = null;
        setInfoText("");
      }
    }
    else
    {
      // For a non-zero kind the menu, text and selection are cleared.
      if (this.actionMenu != null)
        this.actionMenu.removeAllChildren();
      this.selectedItem = null;
      setInfoText("");
    }
    // Runs on every path, including a repeated click, so each cell repaints with the current
    // selection.
    Iterator iterator = this.grid.getChildren().iterator();
    while (iterator.hasNext())
    {
      Component cell = (Component)iterator.next();
      cell.markDirty();
    }
  }

  @Override
  public final void onUnregistered()
  {
  }

  /**
   * Long-press shortcut for a kind-0 slot holding an item of any type except 8, 16 and 32. It runs
   * the same ItemSendListener the send button uses, with a null action, and leaves the selection
   * unchanged.
   */
  @Override
  public final void onItemLongClick(Enchantment slot)
  {
    if ((slot.getKind() != 0) || (slot == null) || (slot.getItem() == null))
      return;
    int type = slot.getItem().getType();
    if ((type == 8) || (type == 32) || (type == 16))
      return;
    new ItemSendListener(slot).onPacket(null);
  }

  /**
   * On every registration, bagPanel reloads its items. Its warehouse button is hidden and its role
   * button shown. Its shop button is shown only while state 85 is set in StateRegistry.
   */
  @Override
  public final void onRegistered()
  {
    this.bagPanel.refreshItems();
    this.bagPanel.warehouseButton.setVisible(false);
    if (StateRegistry.instance.getState((short)85))
      this.bagPanel.shopButton.setVisible(true);
    else
      this.bagPanel.shopButton.setVisible(false);
    this.bagPanel.roleButton.setVisible(true);
  }

  @Override
  public final void onInit()
  {
    if (this.cellBackground == null)
      this.cellBackground = CachedDrawableView.obtainSelectable("gird_normal", "grid_select");
    ItemContainer rootRow = new ItemContainer(Arrangers.ROW);
    rootRow.setFillParent();
    rootRow.setBackground(Backgrounds.PANEL);
    setContent(rootRow);
    this.unitList = new ItemListPanel();
    this.unitList.setCallback(this);
    ItemContainer gridColumn = new ItemContainer(Arrangers.COLUMN);
    gridColumn.setWidth(331);
    gridColumn.fillHeight();
    gridColumn.setBackground(Backgrounds.ROOT);
    gridColumn.setBackground(CachedDrawableView.obtain("bg9"));
    gridColumn.setInset(5);
    rootRow.dispatchEvent(gridColumn);
    // onClose maps each page of slots onto exactly these cells, using a page size of 42, so the
    // cell count here and that page size must stay equal.
    this.grid = new GridLayout(6, 7);
    this.grid.setHAlign(HorizontalAlign.Center);
    this.grid.fillWidth();
    this.grid.setSize(322, 276);
    // Opaque black (ARGB -16777216) behind the cells.
    this.grid.setBackground(new FillOverlay(-16777216));
    for (int i = 0; i < 42; i++)
    {
      Component cell = new Component(this.cellBackground, null);
      cell.enableSelection();
      cell.setOnClickListener(new ItemSlotListener(cell));
      cell.setLongClickListener(new ItemStoreClickListener(cell));
      // onClose and selectFirstItem cast each cell's renderer to UnitIconRenderer, so every cell
      // needs one.
      cell.setRenderer(new UnitIconRenderer(null));
      // A cell stays hidden until onClose assigns it a slot.
      cell.setVisible(false);
      this.grid.addItem(cell);
    }
    gridColumn.dispatchEvent(this.grid);
    this.gridScroll = new PageBar((byte)3);
    this.gridScroll.fillWidth();
    this.gridScroll.setHeight(46);
    this.gridScroll.setMargins(0, -5, 0, 0);
    this.gridScroll.setChangeListener(new WindowCloseListener(this));
    gridColumn.dispatchEvent(this.gridScroll);
    ItemContainer sortRow = new ItemContainer(Arrangers.COLUMN_END);
    sortRow.fillWidth();
    sortRow.setVerticalAlign(VerticalAlign.Bottom);
    sortRow.setMargins(0, 0, 0, 10);
    ThemedButton sortButton = new ThemedButton("整理仓库", 18);
    sortButton.setVerticalAlign(VerticalAlign.Center);
    sortButton.setSpacing(5, 0);
    sortButton.setOnClickListener(this.sortListener);
    sortRow.dispatchEvent(sortButton);
    gridColumn.dispatchEvent(sortRow);
    ItemContainer infoColumn = new ItemContainer();
    infoColumn.setWidth(201);
    infoColumn.setHeightPercent(100);
    infoColumn.setBackground(CachedDrawableView.obtain("bg9"));
    infoColumn.setInset(3);
    rootRow.dispatchEvent(infoColumn);
    this.infoBox = new ScrollList();
    this.infoBox.setSizePercent(100, 100);
    this.infoBox.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
    this.infoBox.setScrollBarVisible(false);
    this.infoBox.setMargins(0, 3, 0, 36);
    this.infoBox.setInset(3);
    infoColumn.dispatchEvent(this.infoBox);
    this.infoText = new LabelView();
    this.infoText.setTextSize(18);
    this.infoText.fillWidth();
    this.infoText.enableWrap();
    this.infoBox.onPacket(this.infoText);
    this.actionMenu = new ItemContainer(Arrangers.ROW);
    this.actionMenu.fillWidth();
    this.actionMenu.setHeight(40);
    this.actionMenu.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
    this.actionMenu.setMargins(1, 0, 0, 0);
    infoColumn.dispatchEvent(this.actionMenu);
    ItemContainer bagColumn = new ItemContainer();
    bagColumn.setHeightPercent(100);
    bagColumn.setWidth(242);
    this.bagPanel = new BagPanel();
    this.bagPanel.setListener(this);
    this.bagPanel.disableOrganize();
    bagColumn.dispatchEvent(this.bagPanel);
    rootRow.dispatchEvent(bagColumn);
    // ItemUseListener2 moves this overlay onto the action row's bounds before adding each message.
    this.messageOverlay = BarrageOverlay.create();
    addChild(this.messageOverlay);
    // The first two codes go through ItemCode.encode; the third is registered as it is.
    registerListener(ItemCode.encode((short) 8199), this.reloadListener);
    registerListener(ItemCode.encode((short) 8198), this.refreshListener);
    registerListener((short)16438, this.useListener);
  }

  /**
   * Builds the two-button row for a stored slot: ItemSellListener in mode 2 and ItemStoreListener.
   * The row is always cleared and hidden first, so choosing the selected slot again leaves it
   * hidden. Because the selection stays on that slot, further clicks keep it hidden until another
   * slot is chosen. A slot with no item is selected but shows no row.
   */
  public final void showStorageMenu(Enchantment slot)
  {
    this.actionMenu.removeAllChildren();
    this.actionMenu.setVisible(false);
    if (this.selectedItem != slot)
    {
      this.selectedItem = slot;
      if (slot.getItem() != null)
      {
        this.actionMenu.setVisible(true);
        this.actionMenu.dispatchEvent(createButton("丢弃", new ItemSellListener(slot, (byte)2)));
        this.actionMenu.dispatchEvent(createButton("取出", new ItemStoreListener(slot)));
      }
    }
  }

  /**
   * Rebuilds the screen in this order: page buttons, unit list and focus, grid page, title, then
   * first-item selection. If the profile has no slot array, it stops after the unit list and
   * leaves the grid and title as they were.
   */
  @Override
  protected final void onClose()
  {
    this.gridScroll.updatePageButtons();
    EntryRecord profile = GameSession.INSTANCE.getProfile();
    ActorData[] units = profile.getUnits();
    // The old selected index is selected again. It falls back to 0 when it is past the end of the
    // new list or nothing was selected. Example: index 3 selected, 3 units now → index 0 is selected.
    int focusIndex = this.unitList.getSelectedIndex();
    this.unitList.clearItems();
    int j = units.length;
    for (int k = 0; k < j; k++)
    {
      ActorData unit = units[k];
      ItemCell unitCell = new ItemCell();
      unitCell.setItem(unit);
      unitCell.setSize(110, 100);
      unitCell.setHorizontalAlign(HorizontalAlign.Center);
      this.unitList.addItem(unitCell);
    }
    if ((focusIndex >= units.length) || (focusIndex < 0))
      focusIndex = 0;
    Component focusCell = this.unitList.getItemAt(focusIndex);
    if (focusCell != null)
      focusCell.requestFocus();
    Enchantment[] slots = profile.getPrimaryChunks();
    if (slots == null)
      return;
    // Pages count from 1. Example: page 2 with 50 slots gives pageStart 42, so cells 0–7 show
    // slots 42–49 and cells 8–41 are hidden.
    int pageStart = (this.gridScroll.getCurrentPage() - 1) * 42;
    List<Component> cells = this.grid.getChildren();
    for (byte b = 0; b < cells.size(); b++)
    {
      Component cell = cells.get(b);
      if (pageStart + b >= slots.length)
      {
        cell.setVisible(false);
      }
      else
      {
        ((UnitIconRenderer)cell.getRenderer()).setUnit(slots[(pageStart + b)]);
        cell.setVisible(true);
      }
    }
    // The counts cover only kind-0 slots: slotCount is every such slot and itemCount those holding
    // an item. Example: 60 slots, 55 of kind 0, 20 of those filled gives 20/55 in the title.
    int slotCount = 0;
    int itemCount = 0;
    for (byte b = 0; b < slots.length; b++)
    {
      if (slots[b].getKind() == 0)
      {
        slotCount++;
        if (slots[b].getItem() != null)
        {
          itemCount++;
        }
      }
    }
    setTitle("我的仓库(" + itemCount + "/" + slotCount + ")");
    // Runs after the cells are filled, so it picks from the newly shown page.
    selectFirstItem();
  }

  /**
   * Unlike setInfoText, this has no null checks and does not reset the info scroll.
   */
  public final void clearSelection()
  {
    this.selectedItem = null;
    this.infoText.setText("");
    this.actionMenu.removeAllChildren();
  }
}
