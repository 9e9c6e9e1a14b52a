/*
 * Button whose background comes from the dropdown_btn PNG images, applied by applyBackground at
 * the end of both constructors through DrawableLoader and ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class DropDownButton extends Button {

	/**
	 * No Context-only constructor exists, so this button can only be created with an AttributeSet,
	 * as layout inflation does.
	 */
	public DropDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyBackground();
	}

	public DropDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyBackground();
	}

	private void applyBackground() {
		Drawable normalState = DrawableLoader
				.loadDrawable("dropdown_btn_normal.png");
		Drawable pressedState = DrawableLoader
				.loadDrawable("dropdown_btn_press.png");
		// The disabled state reuses the normal image.
		Drawable disabledState = DrawableLoader
				.loadDrawable("dropdown_btn_normal.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);
	}
}
