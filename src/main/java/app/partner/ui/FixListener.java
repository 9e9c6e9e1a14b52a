/*
 * Confirm action that TeamWindow.confirmLeave hands to the message box. It takes the member at the
 * list's selected position, prepares it, marks it with request type 1 and sends it as the body of
 * an outgoing 8280 packet.
 */
package app.partner.ui;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class FixListener implements PacketListener {

	final app.partner.ui.TeamWindow owner;
	
	FixListener(TeamWindow owner) {
    this.owner=owner;
	}

   @Override
   public final void onPacket(Action action) {
      int selectedIndex = owner.memberList.getSelectedIndex();
      Packet packet = Packet.newOutgoing((short)8280);
      ActorData member = owner.team.getMembers()[selectedIndex];
      member.prepare();
      member.setRequestType(1);
      packet.writeBody(member);
      GameEngine.getInstance().getConnection().send(packet);
      if(action != null) {
         action.consume();
      }

      
   }
}
