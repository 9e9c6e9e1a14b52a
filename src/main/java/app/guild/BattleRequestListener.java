/*
 * Click handler for one rank slot: each callback logs a debug line and passes the battle index
 * stored at construction to GuildBattleScreen.sendBattleQuery.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.bridatro.logging.Logger;

public final class BattleRequestListener implements PacketListener {
  final ObnoFenPanel owner;
  private byte battleIndex;

  public BattleRequestListener(ObnoFenPanel owner, byte battleIndex) {
    this.owner = owner;
    this.battleIndex = battleIndex;
  }

  @Override
  public final void onPacket(Action action) {
    Logger.debug("请求对战信息");
    GuildBattleScreen.sendBattleQuery(battleIndex);
  }
}
