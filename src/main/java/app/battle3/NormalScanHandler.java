/*
 * Click handler for the round-count row. From mode 0 it swaps the two checkbox images and sets
 * selectMode to 1; in mode 1 it only completes the action.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

final class NormalScanHandler implements PacketListener {
    final ScanPage page;
    NormalScanHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        if (page.selectMode == (byte)0) {
            page.scanCheckbox.setImage(CachedDrawableView.obtain("checkbox_select"));
            page.strengthCheckbox.setImage(CachedDrawableView.obtain("checkbox_normal"));
            page.selectMode = (byte)1;
        }
        action.complete();
    }
}
