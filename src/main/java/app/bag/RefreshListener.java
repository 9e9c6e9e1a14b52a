/*
 * Packet handler that asks the bag screen's BagPanel to refresh its items, and does nothing before
 * onInit has created the panel.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RefreshListener
  implements PacketListener
{
  final BagScreen screen;

  RefreshListener(BagScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onPacket(Action action)
  {
    if (this.screen.bagPanel != null)
      this.screen.bagPanel.refreshItems();
  }
}
