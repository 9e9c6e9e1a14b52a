/*
 * Exit button handler for the battle screen: it unregisters the screen, shows ObnoFenPanel and
 * calls its requestWarInfo; it does not dismiss the action.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ExitReportListener implements PacketListener {

    final GuildBattleScreen owner;

    ExitReportListener(GuildBattleScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        owner.unregister();
        ObnoFenPanel.INSTANCE.show();
        ObnoFenPanel.requestWarInfo();
    }
}
