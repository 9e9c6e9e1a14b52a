/*
 * Click handler for the sort button. It builds an Attribute with primary 2 and value 1, writes it
 * into an outgoing packet with code 8215, and sends it over the engine connection. It then
 * recycles the click action, so it expects a non-null action.
 */
package app.bag;

import app.blocks2.Attribute;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class SortRequestListener
  implements PacketListener
{
  final BagScreen screen;

  SortRequestListener(BagScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onPacket(Action action)
  {
    Attribute request = new Attribute();
    request.setPrimary((byte)2);
    request.setValue(1);
    Packet packet = Packet.newOutgoing((short)8215);
    packet.writeBody(request);
    GameEngine.getInstance().getConnection().send(packet);
    action.recycle();
  }
}
