/*
 * Calls the panel's onClose hook on click; it neither unregisters the panel nor finishes the
 * action.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class PanelDismissListener implements PacketListener {
  final ContainerPanel panel;

  PanelDismissListener(ContainerPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onPacket(Action action) {
    panel.onClose();
  }
}
