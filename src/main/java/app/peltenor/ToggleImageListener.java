package app.peltenor;

import app.overlay.shape.BitmapOverlay;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.image.cache.BitmapStore;

final class ToggleImageListener implements PacketListener {

    final PelteNorScreen owner;

    ToggleImageListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        // Flips the flag before choosing the image, so bitmap 1024 shows when toggled becomes true
        // and 1025 when false, the same pairing setSweepStage uses.
        this.owner.toggled = !this.owner.toggled;
        if (this.owner.toggled) {
            this.owner.imageToggle.setImage(new BitmapOverlay(BitmapStore.getBackground(1024)));
        } else {
            this.owner.imageToggle.setImage(new BitmapOverlay(BitmapStore.getBackground(1025)));
        }
        action.finish();
    }
}
