/*
 * Builds the bag screen: a 6 by 5 grid of item cells above a page bar and a row of action buttons,
 * and keeps them in step with the profile's secondary chunks. refreshItems is the central step.
 * The page bar's change listener calls it through RefreshAction, so each page change refills the
 * 30 cells from the slot array at that page's offset. Cell clicks and long clicks go through
 * ItemClickAction and ItemLongClickAction, which report to the one BagListener set with
 * setListener. The cells and every button except organize start hidden, so refreshItems must run
 * before the panel shows content.
 */
package app.bag;

import android.graphics.Rect;

import app.blocks2.Enchantment;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.partner.ui.TeamWindow;
import app.skill.FeatureAction;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import java.util.Iterator;
import java.util.List;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * Bag panel displaying item grid, page bar, and bottom action buttons.
 * Extends ItemContainer.
 */
public final class BagPanel extends ItemContainer {

   /**
    * Holds 30 cells (6 by 5). refreshItems walks the grid's children but takes its page offset
    * from a fixed 30, so changing the grid size means changing that 30 as well.
    */
   private GridLayout grid = null;
   public ItemContainer background = null;
   public ButtonView warehouseButton;
   public ButtonView shopButton;
   public ButtonView roleButton;
   private boolean shopEnabled = true;
   private PageBar pager;
   /**
    * Package-private so ItemLongClickAction can call onItemLongClick directly. It may be null, and
    * then clicks are not reported.
    */
   BagListener listener;
   private boolean organizeEnabled = true;
   private ButtonView organizeButton;
   /**
    * Attached to the organize button. ShopClickAction sends its request and consumes the tap.
    */
   private final PacketListener organizeAction = new ShopClickAction(this);


   public BagPanel() {
      this.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
      this.setWidth(242);
      this.setHeightPercent(100);
      CachedDrawableView cellDrawable = CachedDrawableView.obtain("gird_normal", "grid_select");

      ItemContainer root;
      (root = new ItemContainer()).setFillParent();
      root.setArranger(Arrangers.COLUMN);
      this.addChild(root);
      this.background = new ItemContainer();
      this.background.setFillParent();
      this.background.setArranger(Arrangers.FLOW);
      this.background.setBackground(CachedDrawableView.obtain("bg9"));
      this.background.setPadding(6);
      root.addChild(this.background);
      this.grid = new GridLayout(6, 5);
      this.grid.detach();
      this.grid.prepareLayout();
      this.grid.setSize(230, 276);
      this.grid.setBackground(new FillOverlay(-16777216));

      // Each cell gets click and long-click actions bound to that cell, so the handlers read
      // whatever item the cell's renderer holds at tap time rather than one fixed at build time.
      for(byte index = 0; index < 30; ++index) {
         Component cell;
         (cell = new Component(cellDrawable, null)).setSelectable();
         cell.setClickListener(new ItemClickAction(this, cell));
         cell.setLongClickListener(new ItemLongClickAction(this, cell));
         cell.setRenderer(new UnitIconRenderer(null));
         // Stays hidden until refreshItems assigns a slot. Cells past the end of the slot array
         // stay hidden.
         cell.setVisible(false);
         this.grid.add(cell);
      }

      this.background.addChild(this.grid);
      (this.pager = new PageBar((byte)4)).setWidthPercent(100);
      this.pager.setHeight(46);
      this.pager.setMargins(0, -5, 0, 0);
      this.pager.setChangeListener(new RefreshAction(this));
      this.background.addChild(this.pager);
      ItemContainer buttonRow = new ItemContainer(Arrangers.ROW);
      buttonRow.setSize(230, 32);
      buttonRow.setVerticalAlign(VerticalAlign.Bottom);
      buttonRow.setMargins(0, 0, 0, 5);
      this.shopButton = new ButtonView("商店");
      this.shopButton.setSize(70, 32);
      this.shopButton.setVerticalAlign(VerticalAlign.Center);
      this.shopButton.setSideMargins(5, 0);
      // refreshItems also checks state 85 in StateRegistry to choose between this button and the
      // role button.
      this.shopButton.setClickListener(new FeatureAction(this.shopButton, (short)85, null));
      buttonRow.addChild(this.shopButton);
      this.shopButton.setVisible(false);
      this.roleButton = new ButtonView("角色");
      this.roleButton.setSize(70, 32);
      this.roleButton.setVerticalAlign(VerticalAlign.Center);
      this.roleButton.setSideMargins(5, 0);
      buttonRow.addChild(this.roleButton);
      this.roleButton.setVisible(false);
      // Shares a place with the shop button, since refreshItems shows one of the two. While
      // BagScreen is registered, this button is forced visible.
      this.roleButton.setClickListener(new WarehouseAction(this));
      this.warehouseButton = new ButtonView("仓库", -1, 18);
      this.warehouseButton.setSize(70, 32);
      this.warehouseButton.setVerticalAlign(VerticalAlign.Center);
      this.warehouseButton.setSideMargins(5, 0);
      this.warehouseButton.setClickListener(new FeatureAction(this.warehouseButton, (short)91, null));
      buttonRow.addChild(this.warehouseButton);
      this.warehouseButton.setVisible(false);
      ButtonView organizeButton;
      (organizeButton = new ButtonView("整理")).setVerticalAlign(VerticalAlign.Center);
      organizeButton.setSize(70, 32);
      organizeButton.setSideMargins(5, 0);
      // Not hidden like the other buttons; only disableOrganize hides it.
      organizeButton.setClickListener(this.organizeAction);
      this.organizeButton = organizeButton;
      buttonRow.addChild(organizeButton);
      this.background.addChild(buttonRow);
   }

   void notifyItemClick(Enchantment item) {
      if(this.listener != null) {
         this.listener.onItemClick(item);
      }

   }

   public final void setListener(BagListener listener) {
      this.listener = listener;
   }

   /**
    * Takes effect at the next refreshItems. From then on the role button replaces the shop button,
    * and guide marks on cells are no longer touched.
    */
   public final void disableShop() {
      this.shopEnabled = false;
   }

   /**
    * Unlike disableShop, this hides the button at once, and nothing in this class shows it again.
    */
   public final void disableOrganize() {
      this.organizeEnabled = false;
      this.organizeButton.setVisible(this.organizeEnabled);
   }

   /**
    * Redraws each cell without reassigning items, so it does not pick up a changed slot array;
    * refreshItems does that.
    */
   public final void refreshAllCells() {
      List cells = this.grid.getChildren();

      for(byte index = 0; index < cells.size(); ++index) {
         Component cell = (Component)cells.get(index);
         cell.invalidate();
      }

   }

   public final void refreshItems() {
      this.pager.updatePageButtons();
      EntryRecord profile = GameSession.INSTANCE.getProfile();
      Enchantment[] slots = profile.getSecondaryChunks();
      // Page 1 starts at slot 0 and page 2 at slot 30. With 40 slots, page 2 fills cells 0 to 9
      // from slots 30 to 39 and hides cells 10 to 29.
      int offset = (this.pager.getCurrentPage() - 1) * 30;
      List cells = this.grid.getChildren();
      // The step 401 guide is dropped first, so after this pass at most one cell holds it, and
      // none if no item qualifies.
      TeamWindow.ownInstance.getGuideManager().removeGuide(401);
      boolean guideShown = false;

      for(byte index = 0; index < cells.size(); ++index) {
         Component cell = (Component)cells.get(index);
         if(offset + index >= slots.length) {
            cell.setVisible(false);
         } else {
            ((UnitIconRenderer)cell.getRenderer()).setUnit(slots[offset + index]);
            cell.setVisible(true);
            // When the shop is disabled, existing guide marks on cells are left as they were.
            if(this.shopEnabled) {
               // Only during guide steps 400 to 403, marks the first cell on this page whose item
               // has type 2 and whose requirement power does not exceed the first actor's level.
               // Later matches, and all other items, get their mark cleared.
               if(GuideState.isStep400To403() && !guideShown && slots[offset + index].getItem() != null && slots[offset + index].getItem().getType() == 2 && slots[offset + index].getItem().getRequirement().getPower() <= profile.getActors()[0].getLevel()) {
                  cell.setGuideMark(new GuideMarkView((byte)0, 401));
                  TeamWindow.ownInstance.getGuideManager().addGuide(cell);
                  guideShown = true;
               } else {
                  cell.setGuideMark(null);
               }
            }
         }
      }

      for(byte index = 0; index < slots.length; ++index) {
         if(slots[index].getKind() == 0) {
            // result is not used
            slots[index].getItem();
         }
      }

      Iterator iterator;
      Component cell;
      // The role button stands in for the shop button whenever the shop is disabled or state 85 is
      // off.
      if(this.shopEnabled && StateRegistry.instance.getState((short)85)) {
         this.shopButton.setVisible(true);
         this.roleButton.setVisible(false);
      } else {
         this.shopButton.setVisible(false);
         this.roleButton.setVisible(true);
      }

      if(StateRegistry.instance.getState((short)91)) {
         this.warehouseButton.setVisible(true);
      } else {
         this.warehouseButton.setVisible(false);
      }

      // Overrides the choices above: while BagScreen is registered, the warehouse button is hidden
      // and the role button shown, even if the shop button is visible too.
      if(BagScreen.instance.isRegistered()) {
         this.warehouseButton.setVisible(false);
         this.roleButton.setVisible(true);
      }

      // Replays the first selected cell so that the listener sees the item now in that cell after
      // a page change or refill. Any other selected cells are ignored.
      iterator = this.grid.getChildren().iterator();

      while(iterator.hasNext()) {
         if((cell = (Component)iterator.next()).isSelected()) {
            UnitIconRenderer renderer = (UnitIconRenderer)cell.getRenderer();

            // A kind-0 item is passed to the cell as a pointer release at its centre. Other kinds
            // go straight to notifyItemClick, so no expansion prompt opens from here.
            if(renderer.getUnit().getKind() == 0) {
               Rect bounds = cell.getBounds();
               cell.handleRelease(new PointerEvent((byte)0, bounds.centerX(), bounds.centerY()));
            } else {
               this.notifyItemClick(renderer.getUnit());
            }
            break;
         }
      }

   }

   /**
    * Returns the first selected cell in grid order, or null when no cell is selected.
    */
   public final Component findSelectedCell() {
      Iterator iterator = this.grid.getChildren().iterator();

      Component cell;
      do {
         if(!iterator.hasNext()) {
            cell = null;
            return cell;
         }
      } while(!(cell = (Component)iterator.next()).isSelected());

      return cell;
   }
}
