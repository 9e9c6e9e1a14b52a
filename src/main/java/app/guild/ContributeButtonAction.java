/*
 * Sends one contribution request to the server when its button's listener fires while the button
 * is active. It writes the stored item type into a ShortRecord, packs that record into an outgoing
 * packet with opcode 8230 and sends it over the engine connection.
 */
package app.guild;

import app.codec.records.ShortRecord;
import app.widget.ButtonView;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import ui.widget.Component;

final class ContributeButtonAction extends AbstractPacketListener {
    final WorshipPanel owner;
    short itemType;

    public ContributeButtonAction(WorshipPanel panel, Component comp, short type) {
        super(comp);
        this.owner = panel;
        this.itemType = type;
    }

    @Override
    public final void onPacket(Action action) {
        // The cast relies on the constructor's component being a ButtonView, as it is when
        // RewardTierPanel passes its contribute button.
        ButtonView btn = (ButtonView) this.target;
        if (btn.isActive()) {
            // Disable the button so the request is sent only once
            btn.setActive(false);
            Packet packet = Packet.newOutgoing((short) 8230);
            ShortRecord rec = new ShortRecord();
            rec.setValue(this.itemType);
            rec.enableValue();
            packet.writeBody(rec);
            GameEngine.getInstance().getConnection().send(packet);
        }

        // The action is consumed whether or not a request went out, so a press on an inactive
        // button is also swallowed.
        action.consume();
    }
}
