/*
 * Shows a label with an icon and flips a checked flag on each click through its CheckBoxListener,
 * which then calls the checked or unchecked listener. setChecked only sets the flag and calls
 * neither.
 */
package app.widget;

import android.graphics.Bitmap;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import d.a.listener.PacketListener;
import ui.widget.Component;

/**
 * Checkbox widget with icon-label display and checked/unchecked listeners.
 */
public final class CheckBox extends Component {

	/**
	 * Package-private so CheckBoxListener can read the flag and both listeners directly.
	 */
	boolean checked;
	PacketListener checkedListener;
	PacketListener uncheckedListener;
	private final IconLabel model = new IconLabel((byte) 0);
	private final PacketListener clickListener = new CheckBoxListener(this);

	public CheckBox() {
		this("checkBox");
	}

	private CheckBox(String label) {
		this(label, 16, null, null);
	}

	/**
	 * The label is measured first at the model's prior text size, then again after the size is
	 * set. Layout is marked dirty when the width changed or the layout wraps its content.
	 */
	public CheckBox(String label, int textSize, Bitmap checkedIcon, Bitmap uncheckedIcon) {
		this.checked = false;
		this.checkedListener = null;
		this.uncheckedListener = null;
		this.setContent(model);
		this.model.textColor = -1;
		this.setLabel(label);
		this.model.textSize = textSize;
		this.model.measure();
		if (this.getLayoutParams().isWrapping())
			this.markDirty();
		this.model.setIcons(checkedIcon, uncheckedIcon);
		this.setClickListener(clickListener);
	}

	public final void setCheckedListener(PacketListener listener) {
		this.checkedListener = listener;
	}

	public final void setAlignment(HorizontalAlign align) {
		this.model.setHAlign(align);
	}

	public final void setVerticalAlignment(VerticalAlign align) {
		this.model.setVAlign(align);
	}

	public final void setLabel(String label) {
		this.model.text = label;
		this.model.measure();
		if (this.getLayoutParams().widthChanged)
			this.markDirty();
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final void setUncheckedListener(PacketListener listener) {
		this.uncheckedListener = listener;
	}

	public final boolean isChecked() {
		return this.checked;
	}
}
