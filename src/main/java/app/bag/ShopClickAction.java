/*
 * Handler behind the bag panel's organize button. It calls ConnectionHelper with 8215 and 8216,
 * then sends packet 8215 with primary 1 and flags 1, and consumes the tap.
 */
package app.bag;

import app.blocks2.Attribute;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

final class ShopClickAction implements PacketListener {

   final BagPanel panel;


   ShopClickAction(BagPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      ConnectionHelper.sendWithValue((short)8215, (short)8216);
      Attribute request = new Attribute();
      request.setPrimary((byte)1);
      request.addFlags(1);
      Packet packet = Packet.newOutgoing((short)8215);
      packet.writeBody(request);
      GameEngine.getInstance().getConnection().send(packet);
      action.consume();
   }
}
