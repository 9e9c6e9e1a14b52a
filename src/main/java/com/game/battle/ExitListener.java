/*
 * Exit button handler: starts the screen's closing transition, releases the battle scene instance
 * and consumes the tap.
 */
package com.game.battle;

import app.battle.BattleScene;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ExitListener implements PacketListener {
    final AutoBattleScreen screen;

    ExitListener(AutoBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        this.screen.beginClose();
        BattleScene.releaseInstance();
        action.consume();
    }
}
