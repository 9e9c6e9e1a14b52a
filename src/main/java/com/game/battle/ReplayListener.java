/*
 * Replay button: rewinds the bound session, decodes it into fresh PlayerData and restarts
 * BattleScene with it. With no session bound, it only consumes the tap.
 */
package com.game.battle;

import app.battle.BattleScene;
import app.profile.PlayerData;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ReplayListener implements PacketListener {
    final AutoBattleScreen screen;

    ReplayListener(AutoBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        if (this.screen.session != null) {
            // Rewinding is needed because bind already read the packet once.
            this.screen.session.rewind();
            this.screen.battleData = new PlayerData();
            this.screen.session.deliverTo(this.screen.battleData);
            BattleScene.getInstance().start(this.screen.battleData);
        }

        action.consume();
    }
}
