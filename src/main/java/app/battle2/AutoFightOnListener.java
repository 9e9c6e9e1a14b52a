/*
 * Listens for changes to the auto battle checkbox: when registry state 47 is set, it keeps the box
 * checked and lets the view send the idle actor forward; otherwise it shows a message and forces
 * the box back to unchecked.
 */
package app.battle2;

import com.game.battle.MessageBox;
import app.config.StateRegistry;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AutoFightOnListener implements PacketListener {
    final BossWarView owner;

    AutoFightOnListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        if (StateRegistry.instance
                .getState((short) 47)) {
            owner.autoCheckbox.setChecked(true);
            owner.autoAttackIfReady();
        } else {
            MessageBox.show("VIP3开启此功能！");
            owner.autoCheckbox.setChecked(false);
        }
        event.consume();
    }
}
