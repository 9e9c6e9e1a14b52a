/*
 * Shared checked and unchecked handler for OccupyPanel's check box. While either auto flag in
 * stats is set, it puts the box back to stats.isAuto() and shows a toast instead of sending.
 * Otherwise it sends 13575, one of the ids ActionClickListener is registered for.
 */
package app.ui.occupy;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

 final class OccupyClickListener implements PacketListener {
  final OccupyPanel owner;
  OccupyClickListener(OccupyPanel panel) {
    this.owner = panel;
  }
  @Override
  public final void onPacket(Action action) {
    if (this.owner.stats.isGamemoneyAuto() || this.owner.stats.isRealmoneyAuto()){
      this.owner.actionButton.setChecked(this.owner.stats.isAuto());
      com.game.app.GameEngine.getInstance();
      GameEngine.showToast("\u6b63\u5728\u5360\u535c\u4e2d,\u8bf7\u5148\u505c\u6b62\u5360\u535c.");
    }
    else {
      com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13575));
    }
  }
}
