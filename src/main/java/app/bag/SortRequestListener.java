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

  SortRequestListener(BagScreen paramBagScreen)
  {
    this.screen = paramBagScreen;
  }

  @Override
  public final void onPacket(Action paramAction)
  {
    // Sort request: an Attribute with type 2 and value 1, sent under opcode 8215.
    Attribute localA = new Attribute();
    localA.setPrimary((byte)2);
    localA.setValue(1);
    Packet localMessage = Packet.newOutgoing((short)8215);
    localMessage.writeBody(localA);
    GameEngine.getInstance().getConnection().send(localMessage);
    // Recycles the click action unconditionally, so a non-null action is required.
    paramAction.recycle();
  }
}
