/*
 * Assign-button handler for one AssignRoleDialog row. When clicked, it resolves the member from
 * the stored row index and opens a confirmation box whose confirm listener is a
 * GuildPositionChangeListener carrying the member's serial. Mode 1 passes position code 1 with the
 * leader-transfer text; any other mode passes code 0 with the deputy-promotion text.
 */
package app.guild;

import app.obnofen.GuildRecord;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RoleConfirmListener implements PacketListener {

    final AssignRoleDialog owner;
    /**
     * Row index into owner.members, valid only while the rows match the current list order.
     */
    private int memberIndex;

    public RoleConfirmListener(AssignRoleDialog owner, int memberIndex) {
        this.owner = owner;
        this.memberIndex = memberIndex;
    }

    @Override
    public final void onPacket(Action action) {
        GuildRecord member = (GuildRecord) this.owner.members.get(this.memberIndex);
        if (this.owner.mode == 1) {
            MessageBox.createConfirm("确定要将帮主之位传于" + member.getName() + "吗?", new GuildPositionChangeListener(member.getSerial(), (byte) 1), null);
        } else {
            MessageBox.createConfirm("确定要将" + member.getName() + "提升为副帮主吗?", new GuildPositionChangeListener(member.getSerial(), (byte) 0), null);
        }
    }
}
