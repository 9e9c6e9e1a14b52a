package com.game.battle;

import app.battle.BattleScene;
import app.guild.GuildBattleScreen;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class NextBattleListener implements PacketListener {
    final AutoBattleScreen screen;

    NextBattleListener(AutoBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        // The next battle is requested only when the screen is ready and the scene's isFinished
        // is false. Otherwise the tap is just consumed.
        if (this.screen.isReady() && !BattleScene.getInstance().isFinished()) {
            GuildBattleScreen.sendBattleRequest(this.screen.battleData.getCode(), 1);
            BattleScene.getInstance().finish();
        }

        action.consume();
    }
}
