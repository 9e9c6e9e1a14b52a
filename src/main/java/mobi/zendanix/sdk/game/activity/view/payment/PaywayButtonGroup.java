/*
 * Shows a scrollable vertical column of PaywayButtons, one per key, with at most one of them
 * checked. The keyed constructor maps the known keys to Chinese labels. buildButtons then creates
 * a button for each key, styles some labels with spans, and stores each button in the buttons map.
 * A tap checks the new button, unchecks the old one and reports the tapped key to the
 * ResultCallback. select does the same highlighting from code without calling the listener.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.game.GameSdk;

public class PaywayButtonGroup extends ScrollView implements View.OnClickListener {

	private String[] keys;

	/**
	 * The one checked button; null until the first select or tap.
	 */
	private PaywayButton selectedButton;

	/**
	 * Key to label text. Only the keyed constructor fills it; the layout constructor leaves it
	 * null and builds no buttons, since its key array is empty.
	 */
	private Map labels;

	private Map buttons;

	private ResultCallback listener;

	public PaywayButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A layout gives no payways, so the group starts with no buttons.
		keys = new String[0];
		buttons = new HashMap();

		buildButtons(context);
	}

	public PaywayButtonGroup(Context context, String[] keys) {
		super(context);

		this.keys = keys;

		labels = new HashMap();
		labels.put("creditcard", "信用卡");
		labels.put("unionpay", "储蓄卡");
		labels.put("qrpay", "大额支付");
		labels.put("alipay", "支付宝\n快捷支付");
		labels.put("alipay_wap", "支付宝\n银行卡支付");
		labels.put("china_mobile", "移动话费卡");
		labels.put("china_telecom", "电信话费卡");
		labels.put("china_unicom", "联通话费卡");
		labels.put("jcard", "骏网一卡通");

		buttons = new HashMap();

		buildButtons(context);
	}

	private void buildButtons(Context context) {
		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.VERTICAL);
		buttonContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		buttonContainer.setBackgroundColor(0xFFF6F3EC);

		// 添加按钮容器
		addView(buttonContainer);

		// Buttons are created in the order of the keys array.
		for (String key : this.keys) {
			PaywayButton button = new PaywayButton(context);
			if (GameSdk.isReady())
				button.setLayoutParams(new FrameLayout.LayoutParams(
						DensityUtil.dpToPx(context, 100),
						FrameLayout.LayoutParams.WRAP_CONTENT));
			else
				button.setLayoutParams(new FrameLayout.LayoutParams(
						DensityUtil.dpToPx(context, 100),
						FrameLayout.LayoutParams.WRAP_CONTENT));
			// A key that has no entry in labels gets null text, so its button shows no label.
			button.setText((CharSequence) labels.get(key));
			button.setTextColor(Color.BLACK);
			button.setKey(key);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(this);

			// Each button is stored before the key checks below, so select can find it by its key.
			buttons.put(key, button);

			if ("creditcard".equals(key)) {
				// 需要添加一个提示
				Drawable promote = DrawableLoader.getDrawable("promote.png");
				// The icon gets 20 dp square bounds, which is the size the ImageSpan draws it at.
				promote.setBounds(0, 0, DensityUtil.dpToPx(context, 20),
						DensityUtil.dpToPx(context, 20));

				// Three extra characters are appended for the ImageSpan to cover. The label then
				// shows the 3-character 信用卡 at 14 dp, and the icon takes the place of characters 3
				// to 6.
				String origin = (String) labels.get(key) + "bot";

				SpannableString spannedText = new SpannableString(origin);
				spannedText.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannedText.setSpan(new ImageSpan(promote), 3, origin.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(spannedText);

			} else if ("alipay".equals(key)) {
				String origin = (String) labels.get(key);
				SpannableString spannedText = new SpannableString(origin);
				spannedText.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 支付宝\n快捷支付 has 8 characters. Range 0-3 is 支付宝 at 14 dp, index 3 is the newline,
				// and range 4-8 is 快捷支付 in grey at 10 dp.
				spannedText.setSpan(new AbsoluteSizeSpan(10, true), 4, 8,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannedText.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 8,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(spannedText);
			} else if ("alipay_wap".equals(key)) {
				String origin = (String) labels.get(key);
				SpannableString spannedText = new SpannableString(origin);
				spannedText.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 支付宝\n银行卡支付 has 9 characters, so the small grey range runs from 4 to 9.
				spannedText.setSpan(new AbsoluteSizeSpan(10, true), 4, 9,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannedText.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 9,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				button.setText(spannedText);
			} else if ("tenpay".equals(key)) {
				// 财付通的按钮不显示
				continue;
			}

			// The tenpay key skips this add through continue, so its button is kept in the buttons
			// map but never shown.
			buttonContainer.addView(button);
		}
	}

	/**
	 * Highlights a button from code without notifying the listener. Unknown keys and the key
	 * already selected are ignored.
	 */
	public final void select(String key) {
		PaywayButton button = (PaywayButton) buttons.get(key);

		if (button != null && button != selectedButton) {
			button.setChecked(true);

			if (null != selectedButton) {
				selectedButton.setChecked(false);
			}

			this.selectedButton = button;
		}
	}

	public final void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof PaywayButton) {
			PaywayButton button = (PaywayButton) v;

			// Tapping the selected button again changes nothing and sends no callback.
			if (button == selectedButton)
				return;

			button.setChecked(true);

			if (null != selectedButton)
				selectedButton.setChecked(false);

			selectedButton = button;

			// The listener receives the button's key, not its label.
			if (listener != null)
				listener.onResult(button.getKey());
		}
	}
}
