/*
 * Shared close or cancel handler of a message box: runs secondaryCallback when set, then
 * unregisters the box and finishes the action.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class MessageBoxFirstListener implements PacketListener {
  final MessageBox dialog;

  MessageBoxFirstListener(MessageBox dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onPacket(Action action) {
    if (dialog.secondaryCallback != null) {
      dialog.secondaryCallback.onPacket(action);
    }
    dialog.unregister();
    action.finish();
  }
}
