/*
 * Sends packet 16425 for the item in its public field, with the item's extra value as secondary,
 * primary 1 and flags 3. It then calls ConnectionHelper with 16425 and 16432 and consumes the
 * action.
 */
package app.bag;

import app.blocks2.Attribute;
import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

public final class ItemUseAction implements PacketListener {

   /**
    * Must be set before the action fires; a null item throws NullPointerException at getExtra.
    */
   public Enchantment item;


   @Override
   public final void onPacket(Action action) {
      Packet packet = Packet.newOutgoing((short)16425);
      Attribute request;
      (request = new Attribute()).setSecondary(this.item.getExtra());
      request.setPrimary((byte)1);
      request.addFlags(3);
      packet.writeBody(request);
      GameEngine.getInstance().getConnection().send(packet);
      ConnectionHelper.sendWithValue((short)16425, (short)16432);
      action.consume();
   }
}
