/*
 * Handles an action by closing the shared BrilaTiaScreen instance, not the stored screen field,
 * and then consumes the action.
 */
package app.brilatia;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseWindowListener implements PacketListener
{
    final BrilaTiaScreen screen;
    
    CloseWindowListener(final BrilaTiaScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onPacket(final Action message) {
        BrilaTiaScreen.instance.close();
        message.consume();
    }
}
