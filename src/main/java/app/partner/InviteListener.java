/*
 * Handles the invite button: sends message 8278 with an ItemInfo body carrying partnerCode and
 * marked by enableCode, calls ConnectionHelper.sendWithValue with 8278 and 8279, then closes the
 * dice window and consumes the click.
 */
package app.partner;

import app.net.packet.ItemInfo;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.network.Packet;
import d.a.listener.PacketListener;

final class InviteListener implements PacketListener
{
    final PartnerDiceView view;
    InviteListener(final PartnerDiceView view) {
        super();
        this.view=view;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final Packet outgoing = Packet.newOutgoing((short)8278);
        final ItemInfo itemInfo = new ItemInfo();
        // partnerCode comes from onOption option 0 and is zero before that.
        itemInfo.setCode(this.view.partnerCode);
        itemInfo.enableCode();
        outgoing.writeBody(itemInfo);
        GameEngine.getInstance().getConnection().send(outgoing);
        ConnectionHelper.sendWithValue((short)8278, (short)8279);
        this.view.close();
        action.consume();
    }
}
