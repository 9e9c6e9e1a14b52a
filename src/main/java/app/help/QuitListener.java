/*
 * Click handler for the main menu's quit button; it asks the ExitController singleton to exit the
 * game and consumes the click.
 */
package app.help;

import com.game.app.ExitController;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class QuitListener implements PacketListener {
   final MainMenuScreen screen;

   QuitListener(MainMenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onPacket(Action actionEvent) {
      ExitController.getInstance().exitGame();
      actionEvent.consume();
   }
}
