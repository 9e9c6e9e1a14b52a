/*
 * Button drawn with the login PNG images: every constructor calls applyBackground after super,
 * which loads the normal and pressed images with DrawableLoader and passes them, with a disabled
 * image, to ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class LoginButton extends Button {

	public LoginButton(Context context) {
		super(context);

		applyBackground();
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyBackground();
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyBackground();
	}

	/**
	 * Called last in each constructor, so ButtonStyler runs only after the superclass has read the
	 * XML attributes.
	 */
	private void applyBackground() {
		Drawable normalState = DrawableLoader.loadDrawable("login_normal.png");
		Drawable pressedState = DrawableLoader.loadDrawable("login_pressed.png");
		// The disabled state reuses the normal image.
		Drawable disabledState = DrawableLoader.loadDrawable("login_normal.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);
	}

}
