/*
 * Button whose background is a StateListDrawable built here from orange nine-patches instead of
 * through ButtonStyler; each constructor calls applyStateBackground after super, and its
 * setBackgroundDrawable replaces any background read from XML attributes.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;

public class OrangeButton extends Button {

	public OrangeButton(Context context) {
		super(context);

		applyStateBackground();
	}

	public OrangeButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyStateBackground();
	}

	public OrangeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyStateBackground();
	}

	private void applyStateBackground() {
		Drawable normalDrawable = DrawableLoader
				.loadNinePatch("orange_button_normal.9.png");
		Drawable pressedDrawable = DrawableLoader
				.loadNinePatch("orange_button_pressed.9.png");
		Drawable disableDrawable = DrawableLoader
				.loadNinePatch("orange_button_normal.9.png");
		Drawable selectedDrawable = DrawableLoader
				.loadNinePatch("orange_button_selected.9.png");

		// StateListDrawable picks the first entry whose states all hold, so order decides: an
		// enabled button that is both selected and pressed shows the selected image.
		StateListDrawable backgroundDrawable = new StateListDrawable();
		backgroundDrawable.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_enabled }, selectedDrawable);
		backgroundDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		backgroundDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, pressedDrawable);
		backgroundDrawable.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);

		// Only a disabled view reaches the entries after the enabled one: a disabled but focused
		// button shows the pressed image, and the empty set matches everything else.
		backgroundDrawable.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		backgroundDrawable.addState(new int[] {}, disableDrawable);

		setBackgroundDrawable(backgroundDrawable);
	}
}
