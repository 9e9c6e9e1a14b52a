/*
 * Handles the upgrade button. Only while the button is active does it send the row's skill as a
 * request with opcode 8227, followed by ConnectionHelper.sendWithValue with 8227 and 8228. In
 * every case the event is then marked complete.
 */
package game.spirit;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SpiritUpgradeAction implements PacketListener
{
  final SpiritSkillItem item;

  SpiritUpgradeAction(SpiritSkillItem item)
  {
    this.item = item;
  }

    @Override
    public final void onPacket(Action event)
    {
        if (this.item.upgradeButton.isActive()) {
            Packet packet = Packet.newOutgoing((short) 8227);
            this.item.skill.clearFlags();
            this.item.skill.markKind();
            packet.writeBody(this.item.skill);
            GameEngine.getInstance().getConnection().send(packet);
            ConnectionHelper.sendWithValue((short) 8227, (short) 8228);
        }
        event.complete();
    }
}
