/*
 * Challenge-button handler for a rank tile. When the button is active and the tile has an entry,
 * it asks RankWindow for the entry's slot by tag, which is subcode 3 of packet 1547.
 */
package app.stronghold;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class RankChallengeAction implements PacketListener {
   final RankPanel panel;

   RankChallengeAction(RankPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.panel.challengeButton.isActive() && this.panel.entry != null) {
         RankWindow.requestRankSlot(this.panel.entry.getTag());
      }

      action.finish();
   }
}
