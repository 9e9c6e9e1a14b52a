package app.partner.ui;

import app.chat.ui.ChatPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * The 展示 button of an equipped item: posts the item to the current chat channel, where others
 * open it through the team window.
 */
final class ShowListener implements PacketListener {

   final TeamWindow owner;

   ShowListener(TeamWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      if(this.owner.selected != null && this.owner.selected.getItem() != null) {
         ChatPanel.instance.sendMessage(this.owner.selected);
      }

      if(action != null) {
         action.consume();
      }
   }
}
