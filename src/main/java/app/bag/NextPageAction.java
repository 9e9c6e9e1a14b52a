/*
 * Moves the page bar forward one page, stopping at pageCount. It then notifies the change listener
 * even when the page did not move, and consumes the action.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class NextPageAction implements PacketListener {

   final PageBar panel;


   NextPageAction(PageBar panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      byte page;
      if(this.panel.currentPage < this.panel.pageCount) {
         this.panel.currentPage = page = (byte)(panel.currentPage + 1);
      } else {
         page = this.panel.currentPage;
      }

      this.panel.currentPage = page;
      this.panel.notifyPageChanged(action);
      action.consume();
   }
}
