/*
 * Handles opcode 8263 messages for the pill panel: copies the header's left, top and right fields
 * into slotLevels, enables both buttons, redraws the panel and clears pendingUse.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.codec.records.Header;

final class UseSlotListener implements PacketListener {
    final PillPanel panel;

    UseSlotListener(PillPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action)
    {
        PacketMessage message = (PacketMessage) action;
        // Any other opcode falls through untouched, and unlike the click listeners, this method
        // never consumes the message.
        switch (message.packet.getOpcode()) {
            case 8263: {
                Header header = new Header();
                message.packet.deliverTo(header);
                this.panel.slotLevels[0] = header.getLeft();
                this.panel.slotLevels[1] = header.getTop();
                this.panel.slotLevels[2] = header.getRight();
                this.panel.resetButton.setActive(true);
                // Runs after slotLevels is filled, so the totals show the new deltas.
                this.panel.refresh();
                this.panel.submitButton.setActive(true);
                this.panel.pendingUse = false;
                break;
            }
            default:
                break;
        }
    }
}
