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

  ItemUseListener2(BagScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onPacket(Action action)
  {
    // The action must be a PacketMessage; its packet is decoded into an Attribute.
    PacketMessage message = (PacketMessage)action;
    Attribute result = new Attribute();
    message.packet.deliverTo(result);
    result.getMessage();
    Logger.error(">>>>>>>>>>>>>>>>>>>:::::::::::" + result.getMessage());
    // Only a non-null message is shown. The message overlay gets the action menu's position first
    // and then the text.
    if (result.getMessage() != null)
    {
      this.screen.messageOverlay.setBounds(this.screen.actionMenu.getBounds());
      this.screen.messageOverlay.addEntry(result.getMessage());
    }
    if (action != null)
      action.recycle();
  }
}
