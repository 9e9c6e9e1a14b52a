/*
 * Offers the member panel's vice leaders in the role dialog with mode 1, or shows a message box
 * when getViceLeaders returns null.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.obnofen.GuildRecord;
import com.game.battle.MessageBox;

final class TransferToDeputyHandler implements PacketListener
{
	final GuildScreen owner;
	
	TransferToDeputyHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		final GuildRecord[] viceLeaders = ((GuildMemberPanel)this.owner.tabView.getPanel(1)).getViceLeaders();
		if (viceLeaders == null) {
			MessageBox.show("\u5e2e\u4e3b\u53ea\u80fd\u8f6c\u8ba9\u7ed9\u526f\u5e2e\u4e3b\uff0c\u4f60\u7684\u5e2e\u4f1a\u76ee\u524d\u8fd8\u6ca1\u6709\u526f\u5e2e\u4e3b\u3002");
		}
		else {
			// A non-null but empty array still opens the dialog. The dialog is opened before
			// setMembers fills it.
			AssignRoleDialog.INSTANCE.open();
			AssignRoleDialog.INSTANCE.setMembers((byte)1, viceLeaders);
		}
		action.complete();
	}
}
