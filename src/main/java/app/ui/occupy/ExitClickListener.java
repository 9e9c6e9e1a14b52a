/*
 * Click handler for OccupyPanel's buttonB that acts only while the button is active but always
 * consumes the action. It sends 13576, the id hide() also sends, when stats.isGamemoneyAuto()
 * holds, and 13570 otherwise.
 */
package app.ui.occupy;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

 final class ExitClickListener implements PacketListener {
  final OccupyPanel owner;
  ExitClickListener(OccupyPanel panel) {
    this.owner = panel;
  }
  @Override
  public final void onPacket(Action action) {
    if (this.owner.buttonB.isActive())
      if (this.owner.stats.isGamemoneyAuto())
        com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13576));
      else
        com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13570));
    action.consume();
  }
}
