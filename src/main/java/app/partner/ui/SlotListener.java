package app.partner.ui;

import app.blocks2.Enchantment;
import app.ui.draw.UnitIconRenderer;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;

/**
 * Tap on an equipment slot. The tap has already selected the slot, so the selected one is looked
 * up: an item shows its description, with the action menu only on the own window; an empty slot
 * clears the selection.
 */
final class SlotListener implements PacketListener {

   final TeamWindow owner;

   SlotListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      Component[] cells = this.owner.equipPanel.equipSlotButtons;
      for(int index = 0; index < cells.length; ++index) {
         if(cells[index].isSelected()) {
            Enchantment slot = ((UnitIconRenderer)cells[index].getRenderer()).getUnit();
            if(slot != null && slot.getItem() != null) {
               this.owner.showItemMenu(slot, this.owner == TeamWindow.ownInstance);
            } else {
               this.owner.clearSelection();
            }
            break;
         }
      }

      if(action != null) {
         action.consume();
      }
   }
}
