/*
 * Click handler for the first option row. When mode is above 0, it swaps the checkbox images to
 * mark option A and sets mode to 0. The action is finished either way.
 */
package app.peltenor;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

final class SelectOptionAListener implements PacketListener {

    final PelteNorScreen owner;

    SelectOptionAListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        if (this.owner.mode > 0) {
            this.owner.checkA.setImage(CachedDrawableView.obtain("checkbox_select"));
            this.owner.checkB.setImage(CachedDrawableView.obtain("checkbox_normal"));
            this.owner.mode = 0;
        }
        action.finish();
    }
}
