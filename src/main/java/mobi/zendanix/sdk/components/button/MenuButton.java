/*
 * Button drawn with orange nine-patch images: each constructor calls applyBackground, which first
 * sets the normal orange image directly as the background and then passes normal, pressed and
 * disabled nine-patches to ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class MenuButton extends Button {

	public MenuButton(Context context) {
		super(context);
		applyBackground();
	}

	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public MenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	private void applyBackground() {

		setBackgroundDrawable(DrawableLoader
				.loadNinePatch("orange_button_normal.9.png"));

		Drawable normalState = DrawableLoader
				.loadNinePatch("orange_button_normal.9.png");
		// The pressed image comes from the orange1 set, not from the orange set used for the
		// normal and disabled slots.
		Drawable pressedState = DrawableLoader
				.loadNinePatch("orange1_button_pressed.9.png");
		// The disabled state reuses the normal image.
		Drawable disabledState = DrawableLoader
				.loadNinePatch("orange_button_normal.9.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);
	}

}
