/*
 * A button for one payment method that carries that method's string key. setChecked switches it
 * between two shared background images and between black and white text.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;

public class PaywayButton extends Button {
	
	/**
	 * Both images are static, so every PaywayButton shares the same two Drawable instances.
	 */
	private static final Drawable normalBackground = DrawableLoader.getDrawable("payway_normal.png");
	
	private static final Drawable pressedBackground = DrawableLoader.getDrawable("payway_pressed.png");
	
	/**
	 * Set by PaywayButtonGroup and handed to its listener when this button is tapped.
	 */
	private String key;
	
	public PaywayButton(Context context) {
		super(context);
		
		setBackgroundDrawable(normalBackground);
	}

	public PaywayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setBackgroundDrawable(normalBackground);
	}

	public PaywayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setBackgroundDrawable(normalBackground);
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Checked shows white text on the pressed image; unchecked goes back to black text on the
	 * normal image.
	 */
	public final void setChecked(boolean checked) {
		setTextColor(checked ? Color.WHITE : Color.BLACK);
		setBackgroundDrawable(checked ? pressedBackground : normalBackground);
	}
}
