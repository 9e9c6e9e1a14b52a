package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * The 离队 button: asks whether the selected member should leave the team.
 */
final class LeaveListener implements PacketListener {

   final TeamWindow owner;

   LeaveListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      this.owner.confirmLeave();
      if(action != null) {
         action.consume();
      }
   }
}
