package app.partner.ui;

import app.codec.records.GridData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

final class SelectListener implements PacketListener {

	final app.partner.ui.DetailWindow DetailWindow_this;
	SelectListener(DetailWindow DetailWindow_this) {
    this.DetailWindow_this=DetailWindow_this;
 	}
  
  
   @Override
   public final void onPacket(Action action) {
      GridData data = new GridData();
      ((PacketMessage)action).packet.deliverTo(data);

      // Replies for another team are left unconsumed and do not touch pendingItem.
      if(data.getCount() == this.DetailWindow_this.owner.team.getId()) {
         this.DetailWindow_this.pendingItem = data;
         this.DetailWindow_this.refresh();
         action.consume();
      }

      
   }
}
