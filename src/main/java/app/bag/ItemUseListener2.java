package app.bag;

import app.blocks2.Attribute;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import com.bridatro.logging.Logger;

final class ItemUseListener2
  implements PacketListener
{
  final BagScreen screen;

  ItemUseListener2(BagScreen paramBagScreen)
  {
    this.screen = paramBagScreen;
  }

  @Override
  public final void onPacket(Action paramAction)
  {
    // The action must be a PacketMessage; its packet is decoded into an Attribute.
    PacketMessage localS = (PacketMessage)paramAction;
    Attribute localA = new Attribute();
    localS.packet.deliverTo(localA);
    localA.getMessage();
    Logger.error(">>>>>>>>>>>>>>>>>>>:::::::::::" + localA.getMessage());
    // Only a non-null message is shown. The cursor gets the action menu's position first and then
    // the text.
    if (localA.getMessage() != null)
    {
      this.screen.cursor.setBounds(this.screen.actionMenu.getBounds());
      this.screen.cursor.addEntry(localA.getMessage());
    }
    if (paramAction != null)
      paramAction.recycle();
  }
}
