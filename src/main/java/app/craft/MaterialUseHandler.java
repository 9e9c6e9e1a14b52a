/*
 * Button handler for an enhance panel. If the button is active and an item is set, it checks the
 * cost from LevelCurve.computeBonus against the profile's silver, and the item's rank against the
 * first hero's level. It then sends the item in packet 8229 and locks the panel's buttons. It also
 * writes the panel's autoRepeatCount, which becomes 4 after a send when fiveTimes is set.
 */
package app.craft;

import app.blocks2.Item;
import app.blocks2.LevelCurve;
import app.codec.records.EntryRecord;
import app.widget.ButtonView;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import game.session.GameSession;
import ui.widget.Component;

final class MaterialUseHandler extends AbstractPacketListener {
	final EnhancePanel panel;
	private boolean fiveTimes;
	private Item item;

	public MaterialUseHandler(EnhancePanel panel,Component target) {
		this(panel,target, false);
	}

	public MaterialUseHandler(EnhancePanel panel,Component target, boolean fiveTimes) {
		super(target);
		this.panel = panel;
		this.fiveTimes = fiveTimes;
	}
	public final void setItem(Item item){
		this.item=item;
	}

	@Override
	public final void onPacket(Action callback) {
		ButtonView button = (ButtonView) target;
		if (!button.isActive()||item==null) {
			if (callback != null)
				callback.run();
			return;
		}
		// A cost of zero or less sends nothing and resets autoRepeatCount, and so does a cost
		// above the silver on hand. When the rank is not below the hero's level, nothing is sent
		// and autoRepeatCount is left unchanged.
		int cost = LevelCurve.computeBonus(item);
		if (cost > 0) {
			EntryRecord profile = GameSession.INSTANCE.getProfile();
			if (cost > profile.getSilver()) {
				panel.autoRepeatCount = 0;
			} else if (item.getRequirement().getRank() < profile.getHeroes()[0].getLevel()) {
				// The item's flags are reset and then flag 1 is added before the item is written
				// as the packet body.
				item.clearFlags();
				item.addFlags(1);
				Packet packet = Packet.newOutgoing((short) 8229);
				packet.writeBody(item);
				GameEngine.getInstance().getConnection().sendPacket(packet);
				button.setActive(false);
				panel.setButtonsVisible(false);
				// Without fiveTimes, autoRepeatCount is set to 0 only when a callback exists.
				if (fiveTimes) {
					panel.autoRepeatCount = 4;
				} else if (callback != null) {
					panel.autoRepeatCount = 0;
				}
			}
		} else {
			panel.autoRepeatCount = 0;
		}
		if(callback!=null)callback.run();
	}
}
