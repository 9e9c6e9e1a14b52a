/*
 * Decodes an Enchantment, opens CraftScreen, and sets the decoded entry as its selected item. It
 * then calls the screen's onClose and sends a fixed code through ConnectionHelper.sendCode before
 * completing the action.
 */
package com.game.app;

import app.craft.CraftScreen;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.blocks2.Enchantment;

final class SignInHandler implements PacketListener {
    final MessageRouter owner;

    SignInHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        Enchantment payload = new Enchantment();
        packet.deliverTo(payload);
        CraftScreen.INSTANCE.show();
        CraftScreen.INSTANCE.setSelectedItem(payload);
        CraftScreen.INSTANCE.onClose();
        ConnectionHelper.sendCode((short)16432);
        action.complete();
    }
}
