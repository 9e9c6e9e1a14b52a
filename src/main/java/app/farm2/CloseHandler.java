/*
 * Unregisters the shared FarmScreen.instance, not the stored farmScreen field, when the close
 * button is clicked, then consumes the click action.
 */
package app.farm2;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseHandler implements PacketListener
{
    final FarmScreen farmScreen;

    CloseHandler(FarmScreen farmScreen)
    {
        this.farmScreen = farmScreen;
    }

    @Override
    public final void onPacket(Action action)
    {
        FarmScreen.instance.unregister();
        action.consume();
    }
}
