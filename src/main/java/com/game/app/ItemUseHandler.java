/*
 * Decodes an ObnoFenGuildBattle record, makes sure GuildBattleScreen is showing, and then passes
 * the record to it as a result.
 */
package com.game.app;

import app.guild.GuildBattleScreen;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.obnofen.ObnoFenGuildBattle;

final class ItemUseHandler implements PacketListener {
    final MessageRouter owner;

    ItemUseHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        ObnoFenGuildBattle dataEntry = new ObnoFenGuildBattle();
        packet.deliverTo(dataEntry);
        // show only runs when the screen is hidden, so an open screen is not reshown; showResult
        // runs in both cases.
        if(!GuildBattleScreen.INSTANCE.isShowing()) {
            GuildBattleScreen.INSTANCE.show();
        }

        GuildBattleScreen.INSTANCE.showResult(dataEntry);
    }
}
