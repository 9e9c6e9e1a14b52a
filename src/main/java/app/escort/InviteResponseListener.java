/*
 * Handles the friend's reply to an escort invite. It reads an ItemDetails from the packet, closes
 * the waiting panel and acts on the rank field. Rank 0 shows an accepted message and closes the
 * friend window, rank 1 shows a refused message, and any other value only finishes. Other opcodes
 * just finish the action.
 */
package app.escort;

import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.codec.records.ItemDetails;

final class InviteResponseListener implements PacketListener {
	
	final FriendPanel outer;
	
	InviteResponseListener(final FriendPanel panel) {
		this.outer = panel;
	}
	
	@Override
	public final void onPacket(Action action) {
		Packet packet = ((PacketMessage) action).packet;
		switch (packet.getOpcode()) {
		case 13328:
			ItemDetails details = new ItemDetails();
			packet.deliverTo(details);
			// Expects a pending invite. waitingPanel is set by InviteSendListener and cleared on cancel or
			// after one reply.
			outer.waitingPanel.unregister();
			outer.waitingPanel = null;
			int flag = details.getRank();
			switch (flag) {
			case 0:
				MessageBox.show("@{#FFFFFF00}" + details.getName() + "@{#FFFFFFFF}同意了你的邀请!");
				outer.unregister();
				action.finish();
				return;
			case 1:
				MessageBox.show("@{#FFFFFF00}" + details.getName() + "@{#FFFFFFFF}拒绝了你的邀请!");
				action.finish();
				return;
			default:
				action.finish();
				return;
			}
		default:
			break;
		}
		action.finish();
	}
}
