/*
 * Handles the reset button: with a partner selected and the button active, it sends an opcode 8264
 * request, zeroes the panel's pending slotLevels and sets pendingUse. Every path consumes the
 * click.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import app.codec.records.ActorData;
import app.codec.records.Header;

final class ResetListener implements PacketListener {
    final PillPanel panel;

    ResetListener(PillPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action)
    {
        ActorData partner = TeamWindow.ownInstance.getSelectedPartner();
        if (partner == null) {
            action.consume();
        } else {
            if (this.panel.resetButton.isActive()) {
                // Turned off before sending, so further clicks do nothing until UseSlotListener
                // re-enables it.
                this.panel.resetButton.setActive(false);
                Packet packet = Packet.newOutgoing((short) 8264);
                Header header = new Header();
                // Single-bit mode from the selected row, e.g. index 3 gives 1 << 3 = 8; extra
                // carries the partner id.
                header.setMode((byte) (1 << this.panel.selectedIndex));
                header.setExtra(partner.getId());
                header.markModeAndExtra();
                packet.writeBody(header);
                GameEngine.getInstance().getConnection().send(packet);
                for (int i = 0; i < this.panel.slotLevels.length; i++) {
                    this.panel.slotLevels[i] = 0;
                }
                this.panel.pendingUse = true;
            }
            action.consume();
        }
    }
}
