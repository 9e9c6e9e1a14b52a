/*
 * Runs when the confirm link of ChallengeAction's low-space popup is chosen. It hides that popup
 * through the shared screen field and enters the challenge.
 */
package app.peltenor;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ConfirmAction implements PacketListener {
   final ChallengeAction parent;

   ConfirmAction(ChallengeAction parent) {
      this.parent = parent;
   }

   @Override
   public final void onPacket(Action action) {
      this.parent.screen.popup.hide();
      PelteNorListPanel.enterChallenge(this.parent.screen);
      action.finish();
   }
}
