package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Local event 8198 on the own window: the bag slots changed, so the bag panel rebinds its page and
 * replays its selection. The event is left to other listeners.
 */
final class DetailListener implements PacketListener {

   final TeamWindow owner;

   DetailListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      this.owner.bagPanel.refreshItems();
   }
}
