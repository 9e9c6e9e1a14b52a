/*
 * View-report button handler: while the screen's viewReportButton is active, it calls
 * sendBattleRequest with the screen's battleId and subcode 1; otherwise the click does nothing.
 */
package app.guild;

import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ViewReportListener implements PacketListener {

    final GuildBattleScreen owner;

    ViewReportListener(GuildBattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        // While the button is inactive, no request is sent.
        if (this.owner.viewReportButton.isActive()) {
            Logger.debug("查看完成战报");
            GuildBattleScreen.sendBattleRequest(this.owner.battleId, 1);
        }
    }
}
