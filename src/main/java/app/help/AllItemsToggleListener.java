/*
 * Mirrors the all-items checkbox on the settings screen onto every per-item checkbox, so checking
 * it checks them all and unchecking it clears them all. Before the item list has been built the
 * toggles are left alone, but the event is still consumed.
 */
package app.help;

import app.widget.CheckBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AllItemsToggleListener implements PacketListener {
	final SettingsScreen screen;

	AllItemsToggleListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action event) {
		if (this.screen.itemToggles != null) {
			if (this.screen.allToggle.isChecked()) {
				CheckBox[] toggles = this.screen.itemToggles;
				int count = toggles.length;

				for (int index = 0; index < count; ++index) {
					toggles[index].setChecked(true);
				}
			} else {
				CheckBox[] toggles = this.screen.itemToggles;
				int count = toggles.length;

				for (int index = 0; index < count; ++index) {
					toggles[index].setChecked(false);
				}
			}
		}
		event.consume();
	}
}
