/*
 * Handles the submit button: with a partner selected and the button active, it sends an opcode
 * 8262 request, then disables the button until an 8262 or 8263 message re-enables it. Every path
 * consumes the click.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import app.codec.records.Header;

final class SubmitListener implements PacketListener {
    final PillPanel panel;

    SubmitListener(PillPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action)
    {
        if (TeamWindow.ownInstance.getSelectedPartner() == null) {
            action.consume();
        } else {
            if (this.panel.submitButton.isActive()) {
                Packet packet = Packet.newOutgoing((short) 8262);
                Header header = new Header();
                // Same encoding as ResetListener: a single-bit row mode, e.g. index 0 gives mode
                // 1, and the partner id as extra.
                header.setMode((byte) (1 << this.panel.selectedIndex));
                header.setExtra(TeamWindow.ownInstance.getSelectedPartner().getId());
                header.markModeAndExtra();
                packet.writeBody(header);
                GameEngine.getInstance().getConnection().send(packet);
                this.panel.submitButton.setActive(false);
            }
            action.consume();
        }
    }
}
