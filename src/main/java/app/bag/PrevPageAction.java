/*
 * Moves the page bar back one page, never below 1. It then notifies the change listener even if
 * the page stayed the same, and consumes the action.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PrevPageAction implements PacketListener {

   final PageBar panel;


   PrevPageAction(PageBar panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      byte page;
      if(this.panel.currentPage > 1) {
         this.panel.currentPage = page = (byte)(panel.currentPage - 1);
      } else {
         page = this.panel.currentPage;
      }

      this.panel.currentPage = page;
      this.panel.notifyPageChanged(action);
      action.consume();
   }
}
