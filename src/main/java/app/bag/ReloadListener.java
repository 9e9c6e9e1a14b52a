package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReloadListener
  implements PacketListener
{
  final BagScreen screen;

  ReloadListener(BagScreen paramBagScreen)
  {
    this.screen = paramBagScreen;
  }

  @Override
  public final void onPacket(Action paramAction)
  {
    // A reload packet rebuilds the whole screen through the same path as closing.
    this.screen.onClose();
    if (paramAction != null)
      paramAction.recycle();
  }
}
