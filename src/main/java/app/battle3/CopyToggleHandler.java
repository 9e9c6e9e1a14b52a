/*
 * Click handler for ScanPage's copy row. It flips sellCopies and redraws the checkbox with bitmap
 * 1024 when on or 1025 when off, the same pair that showResult uses.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;

final class CopyToggleHandler implements PacketListener {
    final ScanPage page;
    CopyToggleHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        // The flag is sent later as the locked field of the scan request.
        page.sellCopies = !page.sellCopies;
        if (page.sellCopies) {
            page.copyCheckbox.setImage(new BitmapOverlay(BitmapStore.getBackground(1024)));
        } else {
            page.copyCheckbox.setImage(new BitmapOverlay(BitmapStore.getBackground(1025)));
        }
        action.complete();
    }
}
