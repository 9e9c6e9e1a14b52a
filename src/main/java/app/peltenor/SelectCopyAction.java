/*
 * Sweep-button handler. When a copy is assigned and is stackable, it gives that copy to ScanPage
 * and shows the page, then finishes the action.
 */
package app.peltenor;

import app.battle3.ScanPage;
import app.data3.ItemDefinition;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SelectCopyAction implements PacketListener {
   ItemDefinition copy;
   final PelteNorListPanel screen;

   private SelectCopyAction(PelteNorListPanel screen) {
      this.screen = screen;
   }

   /**
    * The byte argument is not read, and copy stays null until the caller assigns it.
    */
   SelectCopyAction(PelteNorListPanel screen, byte unused) {
      this(screen);
   }

   @Override
   public final void onPacket(Action action) {
      if(this.copy != null && this.copy.getStackable()) {
         ScanPage.instance.showResult(this.copy);
         ScanPage.instance.show();
      }

      action.finish();
   }
}
