/*
 * Dispatches skill replies by opcode. 13393 carries the full list, which replaces SkillData's
 * entries and sets loaded before the panel is rebuilt; 13394 carries slot updates that
 * applyUpdates merges. Any other opcode is only finished.
 */
package app.skill2;

import app.codec.containers.ItemList;
import app.codec.containers.SlotList;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SkillActionHandler implements PacketListener {
	final SkillPanel panel;

	SkillActionHandler(SkillPanel skillPanel) {
		this.panel = skillPanel;
	}

	@Override
	public final void onPacket(Action action) {
		Packet packet = ((PacketMessage) action).packet;
		SlotList slot;
		switch (packet.getOpcode()) {
			case 13393: {
				ItemList items = new ItemList();
				packet.deliverTo(items);
				SkillData.instance.load(items);
				SkillData.instance.loaded = true;
				this.panel.onClose();
				break;
			}
			// Being the last case, this needs no break to stay out of other branches.
			case 13394: {
				slot = new SlotList();
				packet.deliverTo(slot);
				SkillData.instance.applyUpdates(slot);
			}
		}
		action.finish();
	}
}
