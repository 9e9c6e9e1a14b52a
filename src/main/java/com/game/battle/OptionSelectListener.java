/*
 * Answers a server query with the index of the clicked button. It refills the query message, sends
 * it as the body of a new outgoing packet, then closes the dialog.
 */
package com.game.battle;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import message.dialog.QueryMessage;

final class OptionSelectListener implements PacketListener {
  byte index;
  QueryMessage data;
  MessageBox dialog;

  public OptionSelectListener(byte index, QueryMessage data, MessageBox dialog) {
    this.index = index;
    this.data = data;
    this.dialog = dialog;
  }

  @Override
  public final void onPacket(Action action) {
    // Without a positive session id, nothing is sent and the dialog stays open; the action is
    // still finished.
    if (data.getSessionId() > 0) {
      Packet response = Packet.newOutgoing((short) 28675);
      data.clear();

      data.setReturnValue(index);
      // The checkbox state goes back as 2 when checked and 1 otherwise, and flag 16 is added only
      // when the checkbox exists.
      if (dialog.dontShowAgain != null) {
        data.setNextNotConfirmState(
            dialog.dontShowAgain.isChecked() ? (byte) 2 : (byte) 1);
        data.addFlags(16);
      }

      data.addFlags(9);
      response.writeBody(data);

      if (dialog.dontShowAgain != null) {
        dialog.dontShowAgain.isChecked();
      }

      GameEngine.getInstance().getConnection().send(response);
      // Clicking a button whose text is 返回 or 取消 also resets the ConnectionHelper channel.
      if ("返回".equals(dialog.buttons[index].getText())
          || "取消".equals(dialog.buttons[index].getText())) {
        ConnectionHelper.disconnect();
      }
      dialog.unregister();
    }
    action.finish();
  }
}
