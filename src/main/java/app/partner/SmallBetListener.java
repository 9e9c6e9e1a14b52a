/*
 * Handles the small bet button: sends message 8346 with option byte 2 and an ActorData body
 * holding the window's partnerCode and a count of one, then calls ConnectionHelper.sendWithValue
 * with 8346 for both values and consumes the click.
 */
package app.partner;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class SmallBetListener implements PacketListener
{
    final PartnerDiceView view;
    SmallBetListener(final PartnerDiceView view) {
        super();
        this.view=view;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final Packet outgoing = Packet.newOutgoing((short)8346);
        // bigButton sends this same message and body with option 1.
        outgoing.setOption((byte)2);
        final ActorData actorData = new ActorData();
        actorData.setId(this.view.partnerCode);
        actorData.setCount(1);
        outgoing.writeBody(actorData);
        GameEngine.getInstance().getConnection().send(outgoing);
        ConnectionHelper.sendWithValue((short)8346, (short)8346);
        action.consume();
    }
}
