/*
 * Click handler for OccupyPanel's buttonA that acts only while the button is active. It sends
 * 13576, the id hide() also sends, when stats.isRealmoneyAuto() holds, and 13572 otherwise. Unlike
 * ExitClickListener, it does not consume the action.
 */
package app.ui.occupy;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

 final class ScoreClickListener implements PacketListener {
  final OccupyPanel owner;
  ScoreClickListener(OccupyPanel panel) {
    this.owner = panel;
  }
  @Override
  public final void onPacket(Action action) {
    if (this.owner.buttonA.isActive())
      if (this.owner.stats.isRealmoneyAuto())
        com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13576));
      else
        com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13572));
  }
}
