/*
 * Offers the member panel's non-regular members in the role dialog with mode 0, or shows a message
 * box when getNonRegularMembers returns null.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.obnofen.GuildRecord;
import com.game.battle.MessageBox;

final class TransferToMemberHandler implements PacketListener
{
	final GuildScreen owner;
	
	TransferToMemberHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		final GuildRecord[] members = ((GuildMemberPanel)this.owner.tabView.getPanel(1)).getNonRegularMembers();
		if (members == null) {
			MessageBox.show("\u4f60\u7684\u5e2e\u4f1a\u76ee\u524d\u8fd8\u6ca1\u6709\u5176\u4ed6\u6210\u5458\u3002");
		}
		else {
			// Opened before setMembers fills it; an empty, non-null array still opens it.
			AssignRoleDialog.INSTANCE.open();
			AssignRoleDialog.INSTANCE.setMembers((byte)0, members);
		}
		action.complete();
	}
}
