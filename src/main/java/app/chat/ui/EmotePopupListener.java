/*
 * Opens the emote picker at the top-right corner of its anchor. The corner is read from the
 * anchor's bounds on each press, so the anchor's current position is used.
 */
package app.chat.ui;

import android.graphics.Rect;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import ui.widget.Component;

public final class EmotePopupListener implements PacketListener
{
    private Component anchor;
    
    public EmotePopupListener(final Component anchor) {
        this.anchor = null;
        this.anchor = anchor;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final Rect bounds = this.anchor.getBounds();
        EmotePicker.instance.showAt(bounds.right, bounds.top);
    }
}
