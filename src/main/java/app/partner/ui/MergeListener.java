package app.partner.ui;

import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

/**
 * The 合成 button of an equipped item: sends 16425 like the bag's ItemUseAction, with primary 0
 * (the worn slots) and the member's type as value. The reply 16432 opens the craft screen.
 */
final class MergeListener implements PacketListener {

   final TeamWindow owner;

   MergeListener(TeamWindow owner) {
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
         Packet packet = Packet.newOutgoing((short)16425);
         packet.writeBody(request);
         GameEngine.getInstance().getConnection().send(packet);
         ConnectionHelper.sendWithValue((short)16425, (short)16432);
      }

      if(action != null) {
         action.consume();
      }
   }
}
