package app.partner.ui;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * The 使用 button of a pill (type 256) in the bag: opens the pill dialog for the selected member on
 * the pill's tab, with its slot framed. The level maps to tab and slot as in the warehouse's
 * MapSelectListener.
 */
final class UseButtonListener implements PacketListener {

   final TeamWindow owner;

   UseButtonListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      Enchantment slot = this.owner.selected;
      if(slot != null && slot.getItem() != null) {
         PillDialog.INSTANCE.show();
         PillDialog.INSTANCE.clearSlots();
         int level = slot.getItem().getLevel();
         PillDialog.INSTANCE.setSlotValues((level - 1) % 600 / 6, (level - 1) % 600 % 6);
      }

      if(action != null) {
         action.consume();
      }
   }
}
