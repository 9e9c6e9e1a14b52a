/*
 * Button with a fixed label and the title_back nine-patch; both constructors call applyTitleStyle,
 * which sets the text and passes the images to ButtonStyler.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.ButtonStyler;

public class TitleBackButton extends Button {

	public TitleBackButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyTitleStyle();
	}

	public TitleBackButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyTitleStyle();
	}

	private void applyTitleStyle() {
		// Set after super, so this label replaces any text from the layout XML.
		setText("返回");

		// Every state loads title_back.9.png, so the background looks the same whether the button
		// is pressed, disabled or idle.
		Drawable normalState = DrawableLoader.loadNinePatch("title_back.9.png");
		Drawable pressedState = DrawableLoader
				.loadNinePatch("title_back.9.png");
		Drawable disabledState = DrawableLoader
				.loadNinePatch("title_back.9.png");

		ButtonStyler.applyStateDrawables(this, normalState, pressedState,
				disabledState);
	}

}
