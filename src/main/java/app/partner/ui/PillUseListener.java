package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import app.widget.ButtonView;
import ui.widget.Component;
import com.game.app.GameEngine;
import app.codec.records.TileLayers;

public final class PillUseListener extends AbstractPacketListener {
    private int index;
    private byte tint;
    private byte phase;
    final PillDialog owner;

    public PillUseListener(PillDialog owner, Component target)
    {
        super(target);
        this.owner = owner;
    }

    public final void setParams(int index, byte tint, byte phase)
    {
        this.index = index;
        this.tint = tint;
        this.phase = phase;
    }

    @Override
    public final void onPacket(Action action)
    {
        assert this.index != 0 && this.target instanceof ButtonView;
        if (this.target.isVisible() && ((ButtonView) this.target).isActive()) {
            Packet packet = Packet.newOutgoing((short) 8265);
            TileLayers body = new TileLayers();
            body.setLayer(this.index);
            body.setWalls(this.tint);
            body.setGround(this.phase);
            body.enableLayerFields();
            packet.writeBody(body);
            GameEngine.getInstance().getConnection().send(packet);
        }
    }
}
