/*
 * Reward-button handler for a rank tile. For an entry with a count of 1 that the current profile
 * owns, it opens the stronghold detail panel. For any other entry it shows the reward summary.
 * Both RankWindow calls do nothing until that window has received its rank block.
 */
package app.stronghold;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class RankRewardAction implements PacketListener {
   final RankPanel panel;

   RankRewardAction(RankPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.panel.entry != null) {
         ActorData data = this.panel.entry.getData();
         if(data.getCount() == 1 && data.getOwnerId() == GameSession.INSTANCE.getProfile().getId()) {
            RankWindow.getInstance().showDetail(this.panel.entry);
         } else {
            RankWindow.getInstance().showRewardInfo(this.panel.entry);
         }
      }

      action.finish();
   }
}
