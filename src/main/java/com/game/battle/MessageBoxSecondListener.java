/*
 * Shared confirm handler of a message box: runs primaryCallback when set, then unregisters the box
 * and finishes the action.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MessageBoxSecondListener implements PacketListener {
  final MessageBox dialog;

  MessageBoxSecondListener(MessageBox dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onPacket(Action action) {
    if (dialog.primaryCallback != null) {
      dialog.primaryCallback.onPacket(action);
    }
    dialog.unregister();
    action.finish();
  }
}
