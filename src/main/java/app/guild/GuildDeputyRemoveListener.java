/*
 * Gets the member at a fixed index in the dialog's member list. Only while the dialog's mode is 0
 * does it open a confirm box whose accept handler is a GuildPositionChangeListener in mode 0 for
 * that member's serial. In any other mode nothing is shown and the action is not consumed.
 */
package app.guild;

import app.obnofen.GuildRecord;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class GuildDeputyRemoveListener implements PacketListener {
    final AssignRoleDialog owner;
    private int memberIndex;
    
    public GuildDeputyRemoveListener(final AssignRoleDialog owner, final int memberIndex) {
        this.owner = owner;
        this.memberIndex = memberIndex;
    }
    
    public final void onPacket(final Action action) {
        // The lookup runs before the mode check, so the index must be in range even when mode is
        // not 0.
        final GuildRecord guildMember = (GuildRecord) owner.members.get(this.memberIndex);
        if (this.owner.mode == 0) {
            MessageBox.createConfirm("\u786e\u5b9a\u64a4\u9500" + guildMember.getName() + "\u7684\u526f\u5e2e\u4e3b\u4e4b\u4f4d\u5417?", new GuildPositionChangeListener(guildMember.getSerial(), (byte)0), null);
        }
    }
}
