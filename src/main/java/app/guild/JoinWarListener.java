/*
 * Join-button click handler: sends the signup packet only while that button is active, and
 * finishes the action in both cases.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class JoinWarListener implements PacketListener {
  final ObnoFenSignupPanel panel;

  JoinWarListener(ObnoFenSignupPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onPacket(Action action) {
    if (panel.joinButton.isActive()) {
      ObnoFenSignupPanel.sendSignup();
    }
    action.finish();
  }
}
