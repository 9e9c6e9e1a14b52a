/*
 * Handles clicks on the auto battle button beside the checkbox. With registry state 47 set, it
 * flips the checkbox and asks the view whether the actor should advance; without it, the box is
 * forced off and a message is shown.
 */
package app.battle2;

import com.game.battle.MessageBox;
import app.config.StateRegistry;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AutoFightToggleListener implements
        PacketListener {
    final BossWarView owner;

    AutoFightToggleListener(BossWarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action event) {
        if (StateRegistry.instance
                .getState((short) 47)) {
            owner.autoCheckbox
                    .setChecked(this.owner.autoCheckbox.isChecked() ? false
                            : true);
            // After a flip to unchecked this call changes nothing, since autoAttackIfReady
            // requires the box to be checked.
            owner.autoAttackIfReady();
        } else {
            MessageBox.show("VIP3开启此功能！");
            owner.autoCheckbox.setChecked(false);
        }
        event.consume();
    }
}
