/*
 * Handles item-use replies for the own TeamWindow. It decodes an Attribute, logs its message and,
 * when the message is present, shows it in the effects overlay over the action menu.
 */
package app.partner.ui;

import app.blocks2.Attribute;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import com.bridatro.logging.Logger;

final class UseItemListener implements PacketListener {

	final app.partner.ui.TeamWindow owner;
	UseItemListener(TeamWindow owner) {
    this.owner=owner;
 	}
  
  
   @Override
   public final void onPacket(Action action) {
      PacketMessage message = (PacketMessage)action;
      Attribute attribute = new Attribute();
      message.packet.deliverTo(attribute);
      attribute.getMessage();
      Logger.error(">>>>>>>>>>>>>>>>>>>:::::::::::" + attribute.getMessage());
      if(attribute.getMessage() != null) {
         // Bounds are copied before the entry is added, so the text is placed over the menu.
         owner.effects.setBounds(owner.actionMenu.getBounds());
         owner.effects.addEntry(attribute.getMessage());
      }

      if(action != null) {
         action.consume();
      }

    
   }
}
