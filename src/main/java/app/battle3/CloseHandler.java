/*
 * Listener that ScanPage binds to incoming code 12293. It calls ConnectionHelper.disconnect() and
 * then completes the action, skipping completion when the action is null.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.game.battle.ConnectionHelper;

final class CloseHandler implements PacketListener {
    final ScanPage page;
    CloseHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        ConnectionHelper.disconnect();
        if (action != null) {
            action.complete();
        }
    }
}
