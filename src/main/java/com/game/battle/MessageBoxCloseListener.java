/*
 * Closes the given message box on click and finishes the action, with no callback; addLink uses it
 * when no action is supplied.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MessageBoxCloseListener implements PacketListener {
  final MessageBox dialog;

  MessageBoxCloseListener(MessageBox dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onPacket(Action action) {
    dialog.unregister();
    action.finish();
  }
}
