/*
 * Handles a click on an item-options button, where type is that button's action code. Code 1
 * dispatches a feature with the item's count, 3 claims the gift by its timestamp, 4 discards it,
 * and other codes do nothing. Every click then closes the dialog and finishes the action.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.widget.DeferredView;
import app.skill.FeatureAction;
import app.chatbox.MessageBoxPanel;
import app.storage.ItemRecord;

public final class DialogActionListener implements PacketListener {
  private byte type;
  private ItemRecord data;
  private DeferredView dialog;

  public DialogActionListener(byte type, ItemRecord data, MessageBox dialog) {
    this.type = type;
    this.data = data;
    this.dialog = dialog;
  }

  @Override
  public final void onPacket(Action action) {
    switch (type) {
      case 1:
        FeatureAction.dispatchFeature(data.getCount());
        break;
      case 3:
        MessageBoxPanel.claimGift(data.getTimestamp());
        break;
      case 4:
        MessageBoxPanel.discardGift(data.getTimestamp());
    }

    if (dialog != null) {
      if (dialog.isRegistered()) {
        dialog.unregister();
      }
      dialog = null;
    }
    action.finish();
  }
}
