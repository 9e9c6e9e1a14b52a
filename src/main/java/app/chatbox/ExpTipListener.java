/*
 * Rewrites the role panel's experience label as a percentage with one truncated decimal, from the
 * first actor of the session profile. RoleStatePanel registers it for event code 8191.
 */
package app.chatbox;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class ExpTipListener implements PacketListener {
    ExpTipListener(RoleStatePanel panel) {
        this.panel = panel;
    }

    final RoleStatePanel panel;

    @Override
    public final void onPacket(Action event) {
        ActorData character = GameSession.INSTANCE.getProfile().getActors()[0];
        // Example: exp 1234 and max 5000 give 123400000 / 5000 = 24680, so whole is 24 and
        // fraction is 6, shown as 24.6%.
        long percentage = 100 * (long) 1000 * character.getExp() / character.getMaxExp();
        long whole = percentage / 1000;
        long fraction = (percentage - 1000 * whole) / 100;
        panel.expText.setText("经验:" + whole + "." + fraction + "%");
        event.consume();
    }
}
