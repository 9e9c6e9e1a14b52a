/*
 * Replay link handler for one battle record row: it requests that row's fight through
 * GuildBattleScreen.requestBattle, which uses subcode 0.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReplayListener implements PacketListener {

    final BattleRecordItem owner;

    ReplayListener(BattleRecordItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        GuildBattleScreen.requestBattle(this.owner.battleId);
    }
}
