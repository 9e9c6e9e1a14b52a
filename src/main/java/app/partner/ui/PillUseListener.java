/*
 * Sends an opcode 8265 request with the partner id, group and slot stored by setParams, but only
 * while its target button is visible and active; PillDialog listens for 8265 and refreshes.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import app.widget.ButtonView;
import ui.widget.Component;
import com.game.app.GameEngine;
import app.codec.records.TileLayers;

public final class PillUseListener extends AbstractPacketListener {
    private int partnerId;
    private byte group;
    private byte slot;
    final PillDialog owner;

    public PillUseListener(PillDialog owner, Component target)
    {
        super(target);
        this.owner = owner;
    }

    /**
     * Must be called before the first event; the assert below expects a non-zero partner id.
     */
    public final void setParams(int partnerId, byte group, byte slot)
    {
        this.partnerId = partnerId;
        this.group = group;
        this.slot = slot;
    }

    @Override
    public final void onPacket(Action action)
    {
        assert this.partnerId != 0 && this.target instanceof ButtonView;
        // The cast throws if the target is not a ButtonView, since the assert only runs when
        // assertions are enabled.
        if (this.target.isVisible() && ((ButtonView) this.target).isActive()) {
            Packet packet = Packet.newOutgoing((short) 8265);
            TileLayers body = new TileLayers();
            body.setLayer(this.partnerId);
            body.setWalls(this.group);
            body.setGround(this.slot);
            body.enableLayerFields();
            packet.writeBody(body);
            GameEngine.getInstance().getConnection().send(packet);
        }
    }
}
