/*
 * Shows a stamina tip on TipsPanel, anchored to PelteNorScreen.instance, when the action bound in
 * PelteNorScreen's constructor to ItemCode 4100 arrives. The tip appears only while the profile's
 * stamina is zero and StateRegistry contains id 19.
 */
package app.peltenor;

import app.config.NamedRecord;
import app.config.StateRegistry;
import app.notice.TipsPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class BuyStaminaListener implements PacketListener {

    final PelteNorScreen owner;

    BuyStaminaListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        if (GameSession.INSTANCE.getProfile().getStamina() == 0 && StateRegistry.instance.containsId((short) 19)) {
            // A positive settings count selects the tip with code 19. Otherwise the code-20 tip is
            // shown, which still requires id 19 to be present.
            if (StateRegistry.instance.settings.getCount() > 0) {
                final NamedRecord tip = new NamedRecord();
                tip.setLabel("\u8d2d\u4e70\u4f53\u529b");
                tip.setName("@{#FFFFFFFF}\u4f53\u529b\u4e0d\u8db3!\u901a\u8fc7@{#FF00d8d0}\u8d2d\u4e70\u4f53\u529b@{#FFFFFFFF}\u53ef\u4ee5\u83b7\u5f97\u5927\u91cf\u4f53\u529b\u6062\u590d");
                tip.setCode((short) 19);
                // The tip is set before refreshView and register, so the panel is refreshed with
                // the new record before it is registered.
                TipsPanel.INSTANCE.setTip(tip, PelteNorScreen.instance);
                TipsPanel.INSTANCE.refreshView();
                TipsPanel.INSTANCE.register();
            } else {
                final NamedRecord tip = new NamedRecord();
                tip.setLabel("\u6253\u5f00\u5185\u4fee");
                tip.setName("@{#FFFFFFFF}\u4f53\u529b\u4e0d\u8db3!\u901a\u8fc7@{#FF00d8d0}\u5185\u4fee@{#FFFFFFFF}\u4ecd\u53ef\u589e\u957f\u7ecf\u9a8c");
                tip.setCode((short) 20);
                TipsPanel.INSTANCE.setTip(tip, PelteNorScreen.instance);
                TipsPanel.INSTANCE.refreshView();
                TipsPanel.INSTANCE.register();
            }
        }
    }
}
