package app.craft;

import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AutoRefineListener implements PacketListener {
    final CraftWindow window;

    AutoRefineListener(CraftWindow window) {
        this.window = window;
    }

    @Override
    public final void onPacket(Action action) {
        if (window.itemSlot.getSelected() != null) {
            window.onServerUpdate(window.itemSlot.getSelected());
        }
        window.setButtonsVisible(true);
        ForgeScreen.INSTANCE.setTip(window.buttonBox.getGlobalRect(), "");
        Logger.debug("autoTime :" + (int) window.stateFlag);
        if (window.stateFlag > 0) {
            window.stateFlag--;
            if (window.strengthenButton != null && window.strengthenButton.getOnClick() != null) {
                window.strengthenButton.getOnClick().onPacket(null);
            } else {
                window.stateFlag = 0;
            }
        }
        action.consume();
    }
}
