/*
 * Detail-button handler for a rank tile. An entry whose data count is exactly 1 opens a team
 * window: the player's own team when the owner id matches the profile id, or the owner's team
 * otherwise. Any other count shows the entry's text summary.
 */
package app.stronghold;

import app.codec.records.ActorData;
import app.partner.ui.TeamWindow;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class RankDetailAction implements PacketListener {
   final RankPanel panel;

   RankDetailAction(RankPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.panel.entry != null) {
         ActorData data = this.panel.entry.getData();
         if(data.getCount() == 1) {
            if(data.getOwnerId() == GameSession.INSTANCE.getProfile().getId()) {
               TeamWindow.ownInstance.show();
            } else {
               TeamWindow.open(data.getOwnerId());
            }
         } else {
            RankWindow.showEntryInfo(this.panel.entry);
         }
      }

      action.finish();
   }
}
