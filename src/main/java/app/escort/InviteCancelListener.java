/*
 * Withdraws a pending escort invite. It sends the friend's record with the cancel opcode, then
 * closes and clears FriendPanel's waiting panel.
 */
package app.escort;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class InviteCancelListener implements PacketListener {
	
	final InviteItem outer;
	
	InviteCancelListener(final InviteItem item) {
		this.outer = item;
	}
	
	@Override
	public final void onPacket(Action action) {
		final Packet req = Packet.newOutgoing((short) 13326);
		// Flags are reset the same way as for the invite request before the record is written.
		outer.data.clearFlags();
		outer.data.enableCode();
		req.writeBody(outer.data);
		GameEngine.getInstance().getConnection().send(req);
		// Requires a pending invite, since waitingPanel is unregistered directly.
		outer.outer.waitingPanel.unregister();
		outer.outer.waitingPanel = null;
		// The action can be null, so it is finished only when present.
		if (action != null) {
			action.finish();
		}
	}
}
