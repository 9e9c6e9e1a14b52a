/*
 * Applies one profile change to the role panel. The event is treated as an ItemCode, and its code
 * selects which widget to rewrite from the session profile: silver, ingots, level, badge level, or
 * stamina bar and text. Any other code leaves the panel unchanged.
 */
package app.chatbox;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.item.ItemCode;
import app.ui.draw.BlinkingText;
import app.ui.draw.LevelBadgeRenderer;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class StatusUpdateListener implements PacketListener {
    StatusUpdateListener(RoleStatePanel panel) {
        this.panel = panel;
    }

    final RoleStatePanel panel;

    @Override
    public final void onPacket(Action event) {
        // The cast holds because RoleStatePanel registers this listener only for codes built with
        // ItemCode.encode.
        ItemCode action = (ItemCode) event;
        EntryRecord entry = GameSession.INSTANCE.getProfile();
        // Level is read from the first actor; the other values come from the profile itself.
        ActorData leader = entry.getActors()[0];
        switch (action.code) {
            // 4096 means silver changed, and silver is shown on silverButton.
            case 4096:
                ((BlinkingText) panel.silverButton.getRenderer())
                        .setText(RoleStatePanel.toText(entry.getSilver()));
                break;
            case 4097:
                ((BlinkingText) panel.goldButton.getRenderer())
                        .setText(RoleStatePanel.toText(entry.getIngots()));
                break;
            case 4098:
                panel.levelLabel.setText(leader.getLevel() + "");
                break;

            case 4099:
                ((LevelBadgeRenderer) panel.rankIcon.getRenderer())
                        .setLevel(entry.getBadgeLevel());
                break;
            // Stamina updates both the bar progress and the "/200" text, matching what refresh
            // writes.
            case 4100:
                panel.powerBar.setProgress(entry.getStamina());
                panel.powerText.setText("体力:" + (int) entry.getStamina() + "/200");
                break;
        }
    }
}
