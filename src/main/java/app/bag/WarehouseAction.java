/*
 * Handler for the bag panel's role button: registers the TeamWindow instance and consumes the tap.
 */
package app.bag;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.partner.ui.TeamWindow;

final class WarehouseAction implements PacketListener {

   final BagPanel panel;


   WarehouseAction(BagPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      TeamWindow.ownInstance.register();
      action.consume();
   }
}
