package app.partner.ui;

import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

/**
 * The 卸下 button, and a long press on an equipment slot of the own window: sends 8209 for the
 * selected equipment with primary 0 (the worn slots; ItemEquipListener sends 1, the bag), the
 * member's type as value and the slot as secondary.
 */
final class UnloadListener implements PacketListener {

   final TeamWindow owner;

   UnloadListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      Enchantment slot = this.owner.equipPanel.getSelectedEquipment();
      if(slot != null) {
         Attribute request = new Attribute();
         request.setValue(this.owner.equipPanel.member.getType());
         request.setPrimary((byte)0);
         request.setSecondary(slot.getExtra());
         request.addFlags(0x7);
         Packet packet = Packet.newOutgoing((short)8209);
         packet.writeBody(request);
         GameEngine.getInstance().getConnection().send(packet);
         this.owner.clearSelection();
      }

      if(action != null) {
         action.consume();
      }
   }
}
