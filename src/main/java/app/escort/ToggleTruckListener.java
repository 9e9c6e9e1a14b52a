/*
 * Click handler for hideTruckButton: flips the screen's trucksShown flag and sets the button text
 * to the action it now offers, 隐藏镖车 (hide) or 显示镖车 (show).
 */
package app.escort;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ToggleTruckListener implements PacketListener {
    final EscortScreen outer;

    ToggleTruckListener(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        this.outer.trucksShown = !this.outer.trucksShown;
        if (this.outer.trucksShown) {
            this.outer.hideTruckButton.setText("隐藏镖车");
        } else {
            this.outer.hideTruckButton.setText("显示镖车");
        }
    }
}
