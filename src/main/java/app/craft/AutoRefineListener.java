/*
 * Finishes one strengthen round on EnhancePanel. It refreshes the panel from the item slot's
 * player when there is one, shows the buttons again and clears the tip over the button box. While
 * autoRepeatCount is positive, it decrements the count and re-fires the strengthen button's own
 * listener with a null action, so the rounds chain automatically.
 */
package app.craft;

import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AutoRefineListener implements PacketListener {
    final EnhancePanel window;

    AutoRefineListener(EnhancePanel window) {
        this.window = window;
    }

    @Override
    public final void onPacket(Action action) {
        if (window.itemSlot.getPlayer() != null) {
            window.onServerUpdate(window.itemSlot.getPlayer());
        }
        window.setButtonsVisible(true);
        ForgeScreen.INSTANCE.setTip(window.buttonBox.getBounds(), "");
        Logger.debug("autoTime :" + (int) window.autoRepeatCount);
        // A count of 3 gives three further rounds (3 to 2, 2 to 1, 1 to 0). If the button or its
        // listener is missing, the count is zeroed to stop the chain.
        if (window.autoRepeatCount > 0) {
            window.autoRepeatCount--;
            if (window.strengthenButton != null && window.strengthenButton.getPacketListener() != null) {
                window.strengthenButton.getPacketListener().onPacket(null);
            } else {
                window.autoRepeatCount = 0;
            }
        }
        action.consume();
    }
}
