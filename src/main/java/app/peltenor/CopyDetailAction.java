/*
 * Opens the screen's shared info panel for one copy definition. It binds the data first, so the
 * panel's height is set before PopupManager shows it centred.
 */
package app.peltenor;

import android.graphics.Rect;
import app.data3.ItemDefinition;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CopyDetailAction implements PacketListener {
   final PelteNorListPanel screen;
   ItemDefinition data;

   CopyDetailAction(PelteNorListPanel screen, ItemDefinition data) {
      this.screen = screen;
      this.data = data;
   }

   @Override
   public final void onPacket(Action action) {
      this.screen.infoPanel.bindData(this.data);
      // The centre point is taken from the static PelteNorListPanel.instance, not from the screen
      // field.
      Rect bounds = PelteNorListPanel.instance.getBounds();
      PopupManager.getInstance().showAt(this.screen.infoPanel, bounds.centerX(), bounds.centerY(), HorizontalAlign.Center, VerticalAlign.Center);
      action.finish();
   }
}
