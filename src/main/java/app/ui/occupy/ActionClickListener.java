/*
 * Handles packets 13574, 13575 and 13576, which OccupyPanel registers it for. It passes the
 * carried packet to the panel's stats, then refreshes the controls.
 */
package app.ui.occupy;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

 final class ActionClickListener implements PacketListener {
  final OccupyPanel owner;
  ActionClickListener(OccupyPanel panel) {
    this.owner = panel;
  }
  @Override
  public final void onPacket(Action action) {
    ((PacketMessage) action).packet.deliverTo(this.owner.stats);
    this.owner.refresh();
  }
}
