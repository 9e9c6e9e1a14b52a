/*
 * Hit-tests pointer input against the screen's shared entries and opens BountyPanel at the pointer
 * for the first entry hit. Touches are finished and ignored while EscortPanel or GuardPanel is
 * registered.
 */
package app.escort;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import java.util.concurrent.CopyOnWriteArrayList;

final class MapTouchListener implements PacketListener {
    final EscortScreen outer;

    MapTouchListener(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        PointerEvent pointerEvent = (PointerEvent) action;
        if (EscortPanel.INSTANCE.isRegistered()) {
            action.finish();
        } else if (GuardPanel.INSTANCE.isRegistered()) {
            action.finish();
        } else if (pointerEvent.y > GuardEntry.Y_RANGE[0] && pointerEvent.y < GuardEntry.Y_RANGE[1] + 150) {
            for (GuardEntry guardEntry : this.outer.entries) {
                // The hit box runs along x from remaining and along y from yOffset; the first
                // matching entry wins.
                if (pointerEvent.x > guardEntry.remaining && pointerEvent.x < guardEntry.remaining + guardEntry.width && pointerEvent.y > guardEntry.yOffset && pointerEvent.y < guardEntry.yOffset + guardEntry.height) {
                    BountyPanel.instance.showFor(guardEntry.info, pointerEvent.x, pointerEvent.y);
                    return;
                }
            }
        }
    }
}
