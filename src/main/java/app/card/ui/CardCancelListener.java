/*
 * Closes its card page when invoked; CardBindPage registers it for opcode 16413, the same opcode
 * the submit sends.
 */
package app.card.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CardCancelListener implements PacketListener
{
    final CardBindPage page;
    
    CardCancelListener(final CardBindPage page) {
        this.page = page;
    }
    
    @Override
    public final void onPacket(final Action message) {
        this.page.close();
    }
}
