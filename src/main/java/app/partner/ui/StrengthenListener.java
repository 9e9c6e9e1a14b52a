package app.partner.ui;

import app.codec.records.ActorData;
import app.craft.ForgeScreen;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * The 强化 button of an equipped item: opens the forge on the refine tab with the selected member
 * and that item chosen.
 */
final class StrengthenListener implements PacketListener {

   final TeamWindow owner;

   StrengthenListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      ActorData member = this.owner.getSelectedMember();
      if(member != null && this.owner.selected != null && this.owner.selected.getItem() != null) {
         ForgeScreen.INSTANCE.show();
         ForgeScreen.INSTANCE.selectEquip(ForgeScreen.TYPE_REFINE, member.getId(), this.owner.selected.getItem().getSerial());
      }

      if(action != null) {
         action.consume();
      }
   }
}
