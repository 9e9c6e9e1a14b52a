/*
 * A Button with white text and start-pay images for its states, applied in every constructor
 * through applyStyle; both payment forms above use it as their pay button.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

/**
 * 支付按钮
 */
public class StartPayButton extends Button {

	public StartPayButton(Context context) {
		super(context);

		applyStyle();
	}

	public StartPayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyStyle();
	}

	public StartPayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyStyle();
	}

	private void applyStyle() {
		// The text colour is set first. The state images are then loaded from DrawableLoader by
		// file name, with the normal image passed before and after the pressed one.
		setTextColor(Color.WHITE);
		
		ButtonStyler.applyStateDrawables(this, DrawableLoader
				.getDrawable("start_pay_button_normal.png"), DrawableLoader
				.getDrawable("start_pay_button_pressed.png"), DrawableLoader
				.getDrawable("start_pay_button_normal.png"));
	}
}
