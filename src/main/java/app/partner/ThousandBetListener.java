/*
 * Handles the thousand button: sends message 8346 with option byte 3 and an ActorData body holding
 * the window's partnerCode and a count of one, then calls ConnectionHelper.sendWithValue with 8346
 * for both values and consumes the click.
 */
package app.partner;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class ThousandBetListener implements PacketListener
{
    final PartnerDiceView view;
    ThousandBetListener(final PartnerDiceView view) {
        super();
        this.view=view;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final Packet outgoing = Packet.newOutgoing((short)8346);
        // The thousand x10 button sends this same message and body with option 4.
        outgoing.setOption((byte)3);
        final ActorData actorData = new ActorData();
        actorData.setId(this.view.partnerCode);
        actorData.setCount(1);
        outgoing.writeBody(actorData);
        GameEngine.getInstance().getConnection().send(outgoing);
        ConnectionHelper.sendWithValue((short)8346, (short)8346);
        action.consume();
    }
}
