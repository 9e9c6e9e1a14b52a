/*
 * Sends an escort invite to the row's friend and opens a waiting panel with a cancel button. The
 * panel is stored in FriendPanel.waitingPanel, where InviteCancelListener or
 * InviteResponseListener later close it and reset it to null.
 */
package app.escort;

import com.game.app.GameEngine;
import com.game.battle.LoadingPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.widget.ButtonView;

final class InviteSendListener implements PacketListener {
	
	final InviteItem outer;
	
	InviteSendListener(final InviteItem item) {
		this.outer = item;
	}

	@Override
	public final void onPacket(Action action) {
		final Packet req = Packet.newOutgoing((short) 13327);
		outer.data.clearFlags();
		outer.data.enableCode();
		req.writeBody(outer.data);
		GameEngine.getInstance().getConnection().send(req);
		outer.outer.waitingPanel = new LoadingPanel();
		
		String name = outer.data.getName();
		// The cart color and name come from EscortPanel's current nail index, so the message names
		// the cart currently selected there.
		String color = "@{#"
				+ EscortPanel.nailColors[EscortPanel.INSTANCE.currentNailIndex]
				+ "}";
		String nailName = EscortPanel.nailNames[EscortPanel.INSTANCE.currentNailIndex];
		// Same value as name, so the message shows the friend's name twice.
		String helper = outer.data.getName();
		
		ButtonView cancelButton = new ButtonView("取消邀请");
		cancelButton.setFixedSize(100, 36);
		// The same cancel listener is also passed to show below.
		cancelButton.setListener(outer.cancelListener);
		
		outer.outer.waitingPanel.show("@{#FFFFFFFF}你请求了好友" + "@{#FFFFFF00}" + name
				+ "@{#FFFFFFFF}帮助护送你的" + color + nailName
				+ "@{#FFFFFFFF},正在等待" + "@{#FFFFFF00}" + helper
				+ "@{#FFFFFFFF}的回应。", "后自动取消邀请", cancelButton, outer.cancelListener);
		outer.outer.waitingPanel.show();
		
		action.finish();
	}
}
