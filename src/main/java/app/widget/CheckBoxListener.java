/*
 * Click handler for a CheckBox. It flips the flag first, so the listener called matches the new
 * state: an unchecked box that is clicked becomes checked and calls the checked listener.
 */
package app.widget;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CheckBoxListener implements PacketListener {

	final CheckBox checkBox;

	CheckBoxListener(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public final void onPacket(Action event) {
		this.checkBox.setChecked(!this.checkBox.checked);
		if (this.checkBox.checked) {
			if (this.checkBox.checkedListener != null)
				this.checkBox.checkedListener.onPacket(event);
		} else if (this.checkBox.uncheckedListener != null) {
			this.checkBox.uncheckedListener.onPacket(event);
		}
	}
}
