/*
 * Builds a StateListDrawable from three drawables and installs it as a view's background.
 */
package mobi.zendanix.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按钮状态背景：按下/获得焦点、正常、不可用。
 */
public final class ButtonStyler {

	private ButtonStyler() {
	}

	public static void applyStateDrawables(View button, Drawable normal, Drawable pressed,
			Drawable disabled) {
		// A StateListDrawable uses the first state set that matches, so the pressed and focused
		// sets must come before the plain enabled set. The empty set, added last, catches every
		// remaining case, which here is a disabled view.
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		background.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, pressed);
		background.addState(new int[] { android.R.attr.state_enabled }, normal);
		background.addState(new int[] {}, disabled);
		button.setBackgroundDrawable(background);
	}
}
