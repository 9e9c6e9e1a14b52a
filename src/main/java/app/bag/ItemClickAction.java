/*
 * Click handler for one bag cell. It reports the cell's current item to the panel's listener,
 * then, for an item of non-zero kind, opens the bag expansion prompt with the item's extra value
 * as the target slot.
 */
package app.bag;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.ui.draw.UnitIconRenderer;
import ui.widget.Component;

final class ItemClickAction implements PacketListener {

   final BagPanel panel;
   private Component cell = null;


   ItemClickAction(BagPanel panel, Component cell) {
      this.panel = panel;
      this.cell = cell;
   }

   @Override
   public final void onPacket(Action action) {
      Enchantment item = ((UnitIconRenderer)this.cell.getRenderer()).getUnit();
      this.panel.notifyItemClick(item);
      if(item.getKind() != 0) {
         ExpansionPrompt.showExpandPrompt((byte)1, item.getExtra());
      }

   }
}
