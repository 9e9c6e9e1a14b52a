/*
 * Button drawn with the more PNG images: each constructor calls applyBackground after super, which
 * loads normal and pressed images through DrawableLoader and hands them, with a disabled image, to
 * ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class MoreButton extends Button {

	public MoreButton(Context context) {
		super(context);

		applyBackground();
	}

	public MoreButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyBackground();
	}

	public MoreButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyBackground();
	}

	/**
	 * Differs from LoginButton only in the image file names it loads.
	 */
	private void applyBackground() {
		Drawable normalState = DrawableLoader.loadDrawable("more_normal.png");
		Drawable pressedState = DrawableLoader.loadDrawable("more_pressed.png");
		// The disabled state reuses the normal image.
		Drawable disabledState = DrawableLoader.loadDrawable("more_normal.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);
	}

}
