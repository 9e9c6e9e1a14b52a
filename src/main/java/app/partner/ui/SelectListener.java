/*
 * Receives stats replies for a DetailWindow, decodes each into a GridData and keeps only the one
 * whose count field equals the owner team's id.
 */
package app.partner.ui;

import app.codec.records.GridData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;

final class SelectListener implements PacketListener {

	final app.partner.ui.DetailWindow window;
	SelectListener(DetailWindow window) {
    this.window=window;
 	}
  
  
   @Override
   public final void onPacket(Action action) {
      GridData data = new GridData();
      ((PacketMessage)action).packet.deliverTo(data);

      // Replies for another team are left unconsumed and do not touch statGrid.
      if(data.getCount() == this.window.owner.team.getId()) {
         // statGrid is stored first because refresh reads it.
         this.window.statGrid = data;
         this.window.refresh();
         action.consume();
      }

      
   }
}
