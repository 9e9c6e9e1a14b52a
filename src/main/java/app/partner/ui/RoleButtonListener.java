package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Buttons of the equipment view: 属性 (kind 0) opens the shown member's detailed stats, 对比
 * (kind 1) compares that member of another player's team with the own leader.
 */
final class RoleButtonListener implements PacketListener {

   final CompareView view;
   private final byte kind;

   RoleButtonListener(CompareView view, byte kind) {
      this.view = view;
      this.kind = kind;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.kind == 0) {
         this.view.owner.openDetail();
      } else if(this.view.member != null) {
         CompareDialog.instance.open(this.view.member, this.view.owner.getSelectedIndex(), this.view.owner.team.getId());
      }

      if(action != null) {
         action.consume();
      }
   }
}
