/*
 * Plain Button subclass with no styling of its own, offering only the AttributeSet constructors,
 * so it cannot be built from a Context alone.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class OptionButton extends Button {

	public OptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
