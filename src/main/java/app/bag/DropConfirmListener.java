/*
 * Sends the drop request once the confirm box is accepted. It packs the owning DropItemListener's
 * slot extra and type into an Attribute and sends it as packet 8213. It then empties the slot
 * locally without waiting for a reply.
 */
package app.bag;

import app.blocks2.Attribute;
import app.blocks2.Item;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class DropConfirmListener implements PacketListener {
    final DropItemListener owner;

    DropConfirmListener(DropItemListener dropItemListener) {
        this.owner = dropItemListener;
    }

    @Override
    public final void onPacket(Action action) {
        Attribute param = new Attribute();
        param.setSecondary(this.owner.item.getExtra());
        param.setPrimary(this.owner.type);
        param.addFlags(0x3);
        Packet packet = Packet.newOutgoing((short) 8213);
        packet.writeBody(param);
        GameEngine.getInstance().getConnection().send(packet);
        this.owner.item.setItem((Item) null);
    }
}
