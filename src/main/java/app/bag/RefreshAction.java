/*
 * Page-change listener for BagPanel that refills the grid. The null check covers
 * PageBar.setCurrentPage, which notifies without an action.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RefreshAction implements PacketListener {

   final BagPanel panel;


   RefreshAction(BagPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      this.panel.refreshItems();
      if(action != null) {
         action.consume();
      }

   }
}
