/*
 * Click listener for the reward dialog's confirm button: it closes the shared
 * RewardDialog.instance and consumes the event.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DialogCloseListener implements PacketListener {
    final RewardDialog dialog;

    DialogCloseListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action event) {
        RewardDialog.instance.close();
        event.consume();
    }
}
