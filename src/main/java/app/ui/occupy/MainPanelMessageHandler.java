/*
 * Handles packets registered under code 13569. Each packet is decoded into a fresh
 * CombatAttributes, and its sub tier, names, flag, extra, amount and tier are pushed into the
 * panel's event list. Each id is then written as "+n" into the attribute slots. For subcodes 1 and
 * 2, when a slot is selected, the overlay is moved over that slot and gets an entry.
 */
package app.ui.occupy;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import ui.widget.Component;
import app.attributes.CombatAttributes;

final class MainPanelMessageHandler implements PacketListener {
	MainPanelMessageHandler(MainPanel self) {
		this.owner = self;
	}
	
	@Override
	public final void onPacket(Action e) {
		// The cast requires the action to be a PacketMessage.
		Packet packet = ((PacketMessage) e).packet;
		
		CombatAttributes profile = new CombatAttributes();
		packet.deliverTo(profile);
		
		this.owner.eventList.setSlotNames(profile.getSubTier(), profile.getNames());
		this.owner.eventList.setActive(profile.isEnabled());
		this.owner.eventList.setSlotMaxValue(profile.getSubTier(), profile.getExtra());
		this.owner.eventList.setSlotCurrentValue(profile.getSubTier(), profile.getAmount());
		this.owner.eventList.setLabelText(profile.getTier());
		
		short[] ids = profile.getIds();
		
		// Bounded by both lengths: with 5 ids and 7 slots, slots 0 to 4 are updated and slots 5
		// and 6 keep their previous text.
		for (int i = 0; i < ids.length && i < this.owner.slots.length; ++i) {
			this.owner.slots[i].setValueText("+" + ids[i]);
		}
		
		SlotView slot = this.owner.eventList.findSelectedSlot();
		
		// With no selected slot, or a subcode other than 1 or 2, the overlay is left unchanged.
		if (slot != null) {
			if (packet.getSubcode() == 1) {
				this.owner.infoPanel.setBounds(slot.getBounds());
				this.owner.infoPanel.addEntry("");
			}
			else if (packet.getSubcode() == 2) {
				this.owner.infoPanel.setBounds(slot.getBounds());
				this.owner.infoPanel.addEntry("");
			}
		}
	}
	
	final MainPanel owner;
}
