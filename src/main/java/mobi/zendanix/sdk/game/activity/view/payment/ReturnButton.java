/*
 * A Button that styles itself in every constructor by passing the normal, pressed and normal
 * return images to ButtonStyler.applyStateDrawables.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

/**
 * 返回按钮
 */
public class ReturnButton extends Button {

	public ReturnButton(Context context) {
		super(context);

		applyStyle();
	}

	public ReturnButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyStyle();
	}

	public ReturnButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyStyle();
	}

	/**
	 * Called from each constructor, so the style applies whether the button is made in code or
	 * from a layout.
	 */
	private void applyStyle() {
		ButtonStyler.applyStateDrawables(this, DrawableLoader
				.getDrawable("return_normal.png"), DrawableLoader
				.getDrawable("return_pressed.png"), DrawableLoader
				.getDrawable("return_normal.png"));
	}
}
