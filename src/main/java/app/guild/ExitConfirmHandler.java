/*
 * Asks for confirmation with a message built around the current guild's name and passes
 * disbandHandler as the confirm listener, so confirming runs DisbandHandler's leave request. The
 * action completes at once, before any answer.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.game.battle.MessageBox;

final class ExitConfirmHandler implements PacketListener
{
	final GuildScreen owner;
	
	ExitConfirmHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		MessageBox.createConfirm("\u786e\u5b9a\u8981\u9000\u51fa" + this.owner.guild.getName() + "\u5e2e\u4f1a\u5417?", this.owner.disbandHandler, null);
		action.complete();
	}
}
