/*
 * Click handler for the second option row. Only when mode is 0, it marks checkB, unmarks checkA
 * and sets mode back to 1. The action is finished either way.
 */
package app.peltenor;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

final class SelectOptionBListener implements PacketListener {

    final PelteNorScreen owner;

    SelectOptionBListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        if (this.owner.mode == 0) {
            this.owner.checkB.setImage(CachedDrawableView.obtain("checkbox_select"));
            this.owner.checkA.setImage(CachedDrawableView.obtain("checkbox_normal"));
            this.owner.mode = 1;
        }
        action.finish();
    }
}
