/*
 * Click handler for the spend-all-stamina row, the mirror of NormalScanHandler. From any positive
 * selectMode it swaps the checkbox images and sets mode 0, which makes the scan request send kind
 * 99.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

final class SelectScanHandler implements PacketListener {
    final ScanPage page;
    SelectScanHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        if (page.selectMode > (byte)0) {
            page.strengthCheckbox.setImage(CachedDrawableView.obtain("checkbox_select"));
            page.scanCheckbox.setImage(CachedDrawableView.obtain("checkbox_normal"));
            page.selectMode = (byte)0;
        }
        action.complete();
    }
}
