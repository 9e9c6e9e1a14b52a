/*
 * Button drawn with the orange1 nine-patch images: each constructor calls applyBackground once
 * super returns, loading normal, pressed and disabled nine-patches through DrawableLoader and
 * handing them to ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class Orange1Button extends Button {

	public Orange1Button(Context context) {
		super(context);

		applyBackground();
	}

	public Orange1Button(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyBackground();
	}

	public Orange1Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyBackground();
	}

	private void applyBackground() {
		Drawable normalState = DrawableLoader
				.loadNinePatch("orange1_button_normal.9.png");
		Drawable pressedState = DrawableLoader
				.loadNinePatch("orange1_button_pressed.9.png");
		// Unlike OrangeButton, which reuses its normal image, this button fills the disabled slot
		// with the shared button_disable nine-patch.
		Drawable disabledState = DrawableLoader
				.loadNinePatch("button_disable.9.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);
	}

}
