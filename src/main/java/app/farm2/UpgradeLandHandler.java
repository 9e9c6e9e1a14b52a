/*
 * Upgrade-button listener that sends subcode 1 on opcode 1539 with no body. ServerResponseHandler
 * applies the reply's land level and redraws every plot.
 */
package app.farm2;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;

final class UpgradeLandHandler implements PacketListener
{
    final FarmScreen farmScreen;

    UpgradeLandHandler(FarmScreen farmScreen)
    {
        this.farmScreen = farmScreen;
    }

    @Override
    public final void onPacket(Action action)
    {
        Logger.debug("请求升级土地");

        Packet msg = Packet.newOutgoing((short)1539);

        msg.setSubcode((short)1);
        GameEngine.getInstance().getConnection().send(msg);

        ConnectionHelper.sendWithValue((short)1539, (short)1540);
    }
}
