package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Local event 8191 on the own window: the profile was updated, so the title, the member list and
 * the selected member's equipment are rebuilt from it. The event is left to other listeners.
 */
final class GridListener implements PacketListener {

   final TeamWindow owner;

   GridListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      this.owner.onClose();
   }
}
