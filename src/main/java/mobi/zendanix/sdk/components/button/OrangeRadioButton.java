/*
 * RadioButton drawn with orange nine-patches: both constructors call applyBackground, which loads
 * normal and pressed images through DrawableLoader and passes them, with a disabled image, to
 * ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class OrangeRadioButton extends RadioButton {

	/**
	 * Only AttributeSet constructors exist, so this button is created through layout inflation or
	 * with explicit attributes, not from a Context alone.
	 */
	public OrangeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public OrangeRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	private void applyBackground() {

		Drawable normalState = DrawableLoader
				.loadNinePatch("orange_button_normal.9.png");
		Drawable pressedState = DrawableLoader
				.loadNinePatch("orange_button_pressed.9.png");
		// The disabled state reuses the normal image.
		Drawable disabledState = DrawableLoader
				.loadNinePatch("orange_button_normal.9.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);

	}
}
