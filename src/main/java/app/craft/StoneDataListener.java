/*
 * Receives 16435 data packets for GemPage. It creates the shared bundle on first use, lets the
 * packet fill it, then redraws through showBundle. The action is always cast to PacketMessage and
 * finished, so it must be non-null.
 */
package app.craft;

import app.blocks2.ItemBundle;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class StoneDataListener implements PacketListener
{
    final GemPage page;
    
    StoneDataListener(final GemPage page) {
        this.page = page;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final Packet packet = ((PacketMessage)action).packet;
        packet.getSubcode();
        if (this.page.bundle == null) {
            this.page.bundle = new ItemBundle();
        }
        packet.deliverTo(this.page.bundle);
        this.page.showBundle();
        action.finish();
    }
}
