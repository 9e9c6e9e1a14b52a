/*
 * Click handler for MainPanel's toggle. It starts collapsing from state 0 or expanding from state
 * 1, and ignores clicks while state 2 or 3 is running.
 */
package app.ui.menu;

import engine.core.action.Action;
import d.a.listener.PacketListener;

 final class ToggleListener implements PacketListener {
  final MainPanel owner;

  ToggleListener(MainPanel panel) {
    this.owner = panel;
  }
  @Override
  public final void onPacket(Action action) {
    if (this.owner.state == 0)
      this.owner.setState((byte) 2);
    else if (this.owner.state == 1)
      this.owner.setState((byte) 3);
  }
}
