package app.partner.ui;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

/**
 * Reply 8256 to the 8249 request of a window showing another team: the team replaces the
 * id-only record, then the item asked for by openWithId, if any, is preselected.
 */
final class TeamInfoListener implements PacketListener {

   final TeamWindow owner;

   TeamInfoListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      EntryRecord team = new EntryRecord();
      ((PacketMessage)action).packet.deliverTo(team);
      this.owner.setTeam(team);
      TeamWindow.selectPendingItem(this.owner);
      action.consume();
   }
}
