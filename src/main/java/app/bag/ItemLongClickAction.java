/*
 * Long-click handler for one bag cell. It first reports a normal click, then the long click if a
 * listener is set, and for a non-zero kind opens the bag expansion prompt just as a plain click
 * does.
 */
package app.bag;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.ui.draw.UnitIconRenderer;
import ui.widget.Component;

final class ItemLongClickAction implements PacketListener {

   final BagPanel panel;
   private Component cell = null;


   ItemLongClickAction(BagPanel panel, Component cell) {
      this.panel = panel;
      this.cell = cell;
   }

   @Override
   public final void onPacket(Action action) {
      Enchantment item = ((UnitIconRenderer)this.cell.getRenderer()).getUnit();
      this.panel.notifyItemClick(item);
      if(this.panel.listener != null) {
         this.panel.listener.onItemLongClick(item);
      }

      if(item.getKind() != 0) {
         ExpansionPrompt.showExpandPrompt((byte)1, item.getExtra());
      }

   }
}
