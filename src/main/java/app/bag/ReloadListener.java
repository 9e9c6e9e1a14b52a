/*
 * Packet handler that reruns BagScreen.onClose to rebuild the unit list, grid page and title, then
 * recycles the incoming action.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReloadListener
  implements PacketListener
{
  final BagScreen screen;

  ReloadListener(BagScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onPacket(Action action)
  {
    this.screen.onClose();
    if (action != null)
      action.recycle();
  }
}
