/*
 * Confirm callback built by ExpansionPrompt. When the dialog is accepted, it sends packet 8297
 * with the expansion kind as the primary value, the target slot as the secondary value, and flags
 * 3.
 */
package app.bag;

import app.blocks2.Attribute;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class ExpandConfirmAction implements PacketListener {

   byte kind;
   byte slot;


   ExpandConfirmAction(byte kind, byte slot) {
      this.kind = kind;
      this.slot = slot;
   }

   @Override
   public final void onPacket(Action action) {
      Attribute request = new Attribute();
      request.setSecondary(this.slot);
      request.setPrimary(this.kind);
      request.addFlags(3);
      Packet packet = Packet.newOutgoing((short)8297);
      packet.writeBody(request);
      GameEngine.getInstance().getConnection().send(packet);
   }
}
