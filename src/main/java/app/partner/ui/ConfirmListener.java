/*
 * On an opcode 8262 message, re-enables the submit button that SubmitListener turned off when
 * sending, and consumes the message.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConfirmListener implements PacketListener {
    final PillPanel panel;

    ConfirmListener(PillPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action)
    {
        this.panel.submitButton.setActive(true);
        action.consume();
    }
}
