package app.bag;

import app.core.event.Action;
import d.a.listener.PacketListener;
import app.partner.ui.TeamWindow;

/**
 * Listener of the role button. It opens the role page and consumes the click.
 */
final class WarehouseAction implements PacketListener {

   final BagPanel panel;


   WarehouseAction(BagPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      TeamWindow.ownInstance.openRolePage();
      action.consume();
   }
}
