/*
 * Tap handler for the list screen's reset button. It sends an outgoing packet with code 1543, and
 * finishes the action, only while that button is active.
 */
package app.peltenor;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class EnterCheckAction implements PacketListener {
   final PelteNorListPanel screen;

   EnterCheckAction(PelteNorListPanel screen) {
      this.screen = screen;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.screen.resetButton.isActive()) {
         Packet packet = Packet.newOutgoing((short)1543);
         GameEngine.getInstance().getConnection().send(packet);
         action.finish();
      }

   }
}
