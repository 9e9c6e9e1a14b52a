package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * The 对比 button of another player's team: compares the shown member with the own leader.
 */
final class CompareOpenListener implements PacketListener {

   final CompareView view;

   CompareOpenListener(CompareView view) {
      this.view = view;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.view.member != null) {
         CompareDialog.instance.open(this.view.member, this.view.owner.getSelectedIndex(), this.view.owner.team.getId());
      }

      if(action != null) {
         action.consume();
      }
   }
}
