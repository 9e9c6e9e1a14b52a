/*
 * A centered-text button used as a selectable amount choice. Every constructor calls initButton,
 * so each one starts with a white background. setAmountSelected then switches between white text
 * on orange and black text on white.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class AmountButton extends Button {

	public AmountButton(Context context) {
		super(context);

		initButton();
	}

	public AmountButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initButton();
	}

	public AmountButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initButton();
	}

	private void initButton() {
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xffffffff);
	}

	// 按选中状态设置文字颜色和背景色
	public void setAmountSelected(boolean selected) {
		this.setTextColor(selected ? 0xffffffff : 0xff000000);
		this.setBackgroundColor(selected ? 0xffff7c00 : 0xffffffff);
	}
}
