/*
 * Click handler for one item checkbox in the settings list. Unchecking the item also unchecks the
 * all-items checkbox, while checking it leaves that box unchanged. The item's label chooses which
 * GuideState value is recorded as a tap.
 */
package app.help;

import app.guide.GuideState;
import app.widget.CheckBox;
import com.bridatro.logging.Logger;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ItemSelectListener implements PacketListener {
	final SettingsScreen screen;
	String itemName;
	CheckBox toggle;

	public ItemSelectListener(SettingsScreen screen, CheckBox toggle, String itemName) {
		this.screen = screen;
		this.toggle = toggle;
		this.itemName = itemName;
	}

	@Override
	public final void onPacket(Action event) {
		if (!this.toggle.isChecked()) {
			this.screen.allToggle.setChecked(false);
		}
		Logger.debug("des>>>>>>" + itemName);
		// Three specific labels map to stateNone, stateDone and stateNormal; any other label
		// records -1.
		if ("丹药直接服用".equals(itemName)) {
			GuideState.recordTap(GuideState.stateNone);
		} else if("洗炼刷新属性".equals(itemName)) {
			GuideState.recordTap(GuideState.stateDone);
		} else if ("境界卦象觉醒".equals(itemName)) {
			GuideState.recordTap(GuideState.stateNormal);
		} else {
			GuideState.recordTap(-1);
		}
		event.consume();
	}
}
