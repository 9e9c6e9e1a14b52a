/*
 * Listener that ScanPage binds to incoming code 4100. When stamina is zero and state 19 is set, it
 * replaces any shown tip. With a positive settings value it offers buying stamina under code 19;
 * otherwise it offers training under code 20. Unlike ScanStartHandler, the training tip here
 * depends on state 19, not state 20.
 */
package app.battle3;

import app.config.NamedRecord;
import app.config.StateRegistry;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.notice.TipsPanel;
import game.session.GameSession;

final class StrengthBuyHandler implements PacketListener {
    final ScanPage page;
    StrengthBuyHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        if (GameSession.INSTANCE.getProfile().getStamina() == 0 && StateRegistry.instance.getState((short)19)) {
            // a tip already shown is taken away first, so that it shows again in front
            TipsPanel.INSTANCE.unregister();
            // Each tip is attached to ScanPage.instance and refreshed before register() is called.
            if (StateRegistry.instance.settings.getValue() > 0) {
                NamedRecord tip = new NamedRecord();
                tip.setLabel("购买体力");
                tip.setName("@{#FFFFFFFF}体力不足!通过@{#FF00d8d0}购买体力@{#FFFFFFFF}可以获得大量体力恢复");
                tip.setCode((short)19);
                TipsPanel.INSTANCE.setTip(tip, ScanPage.instance);
                TipsPanel.INSTANCE.refreshView();
                TipsPanel.INSTANCE.register();
            } else {
                NamedRecord tip = new NamedRecord();
                tip.setLabel("打开内修");
                tip.setName("@{#FFFFFFFF}体力不足!通过@{#FF00d8d0}内修@{#FFFFFFFF}仍可增长经验");
                tip.setCode((short)20);
                TipsPanel.INSTANCE.setTip(tip, ScanPage.instance);
                TipsPanel.INSTANCE.refreshView();
                TipsPanel.INSTANCE.register();
            }
        }
    }
}
