/*
 * View-report click handler: unregisters the signup panel, sends ObnoFenPanel's war-info request,
 * then finishes the action.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ViewWarListener implements PacketListener {
  final ObnoFenSignupPanel panel;

  ViewWarListener(ObnoFenSignupPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onPacket(Action action) {
    panel.unregister();
    ObnoFenPanel.requestWarInfo();
    action.finish();
  }
}
