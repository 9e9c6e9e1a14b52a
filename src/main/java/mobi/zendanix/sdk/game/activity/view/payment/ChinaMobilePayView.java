/*
 * Builds a card payment form: a pay button pinned to the bottom and, above it, a scrolling column
 * of description text, an amount info box, an amount button group, and card number and password
 * fields. The button group reports each chosen amount through onAmountSelected, which calls
 * showAmount to rewrite the info box and store the amount. initViews ends with showAmount(100), so
 * the form starts at 100. A tap on the pay button checks amount, card and password in that order;
 * only if all three pass and a listener was set does it hand title, amount, card and password to
 * that PayRequestListener.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 中国移动支付视图。
 */
public class ChinaMobilePayView extends PaymentSubView implements
		View.OnClickListener, AmountSelectListener {
	
	private StartPayButton payButton;

	private TextView infoText;
	private EditText cardInput;
	private EditText passwordInput;

	/**
	 * Last amount passed to showAmount; it is 0 until initViews runs, and it is the value onClick
	 * checks and sends.
	 */
	private int amount;
	/**
	 * Receives the validated pay request; while it is null, a valid tap does nothing.
	 */
	private PayRequestListener payListener;

	public ChinaMobilePayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChinaMobilePayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChinaMobilePayView(Context context, SdkState sdkState,
			String payName) {
		super(context, sdkState, payName);
	}

	/**
	 * 显示所选金额相关的信息。
	 */
	private void showAmount(int amount) {
		// getAmountFormat() must take its arguments in this order: amount, converted amount,
		// currency name, game name, account name. For example, 100 at a rate of 10 formats 1000 as
		// the second argument.
		String html = String.format(payInfo.getAmountFormat(), amount, amount
				* payInfo.getExchangeRate(), payInfo.getCurrencyName(), payInfo.getGameName(), payInfo.getUser()
				.getName());
		infoText.setText(Html.fromHtml(html));
		// The amount is stored only after the text is set, so if formatting throws, both the box
		// and the stored value keep their previous state.
		this.amount = amount;
	}

	/**
	 * 当充值金额改变时触发。
	 */
	@Override
	public final void onAmountSelected(int amount) {
		// Called by the AmountButtonGroupChinaMobile that initViews registers with
		// setAmountListener; it relies on infoText, which is only assigned in initViews.
		showAmount(amount);
	}

	@Override
	protected final void initViews(Context context) {
		int margin = DensityUtil.dipToPx(context, 5.0f);

		payButton = new StartPayButton(context);
		// Ids 1 to 6 chain the RelativeLayout rules: the scroll view sits above id 6, and each
		// block below it is placed under the one before (2 under 1, 3 under 2, 4 under 3, 5 under
		// 4), so renumbering any of them breaks the stacking.
		payButton.setId(6);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 220.0f), DensityUtil.dipToPx(context, 50.0f));
		params.setMargins(margin, margin, margin, margin);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(params);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Keeps the scrolling form above the pay button, which stays fixed at the bottom.
		scrollViewParams.addRule(RelativeLayout.ABOVE, 6);
		scrollView.setLayoutParams(scrollViewParams);
		addView(scrollView);

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		scrollView.addView(layout);

		TextView textView = new TextView(context);
		textView.setId(1);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(margin, margin, margin, margin);
		textView.setLayoutParams(textParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		textView.setText(Html.fromHtml(this.payInfo.getDescription()));
		layout.addView(textView);

		infoText = new TextView(context);
		infoText.setId(2);

		RelativeLayout.LayoutParams infoParams = null;

		// When GameSdk.isReady() returns true the info box grows with its text; otherwise it is
		// fixed at 100 dip high with the text centred vertically.
		if (GameSdk.isReady()) {
			infoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			infoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 100.0f));
			infoText.setGravity(Gravity.CENTER_VERTICAL);
		}
		infoParams.setMargins(margin * 2, margin, margin * 2, margin);
		infoParams.addRule(RelativeLayout.BELOW, 1);
		infoText.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		infoText.setLayoutParams(infoParams);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		infoText.setBackgroundColor(0xffff7c00);
		layout.addView(infoText);

		AmountButtonGroup group = new AmountButtonGroupChinaMobile(
				context);
		group.setId(3);
		RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		groupParams.setMargins(margin, margin, margin, margin);
		groupParams.addRule(RelativeLayout.BELOW, 2);
		group.setLayoutParams(groupParams);
		group.setPadding(margin * 2, margin, margin * 2, margin);
		group.setAmountListener(this);
		layout.addView(group);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setId(4);
		frameLayout.setBackgroundDrawable(DrawableLoader
				.loadDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 40.0f));
		param.setMargins(margin * 2, margin, margin * 2, 0);
		param.addRule(RelativeLayout.BELOW, 3);
		frameLayout.setLayoutParams(param);

		TextView cardText = new TextView(context);
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		cardText.setLayoutParams(txtParams);
		cardText.setPadding(DensityUtil.dipToPx(context, 10.0f), 0, 0, 0);
		cardText.setText("卡号:");
		cardText.setGravity(Gravity.CENTER_VERTICAL);
		cardText.setTextColor(Color.BLACK);
		frameLayout.addView(cardText);

		cardInput = new EditText(context);
		LinearLayout.LayoutParams cardInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		cardInput.setLayoutParams(cardInputParams);
		// The caption and the input overlap inside the FrameLayout; the 45 dip left padding starts
		// the typed text after the caption, and the transparent background lets the caption and
		// the frame's edit_text.9.png show through.
		cardInput.setPadding(DensityUtil.dipToPx(context, 45.0f), 0,
				DensityUtil.dipToPx(context, 6.0f), 0);
		cardInput.setBackgroundColor(0);
		cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Next moves the keyboard on to the password field, and Done on the password field ends
		// input.
		cardInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		frameLayout.addView(cardInput);
		layout.addView(frameLayout);

		FrameLayout frameLayout2 = new FrameLayout(context);
		frameLayout2.setId(5);
		frameLayout2.setBackgroundDrawable(DrawableLoader
				.loadDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 40.0f));
		param2.addRule(RelativeLayout.BELOW, 4);
		param2.setMargins(margin * 2, DensityUtil.dipToPx(context, 5.0f),
				margin * 2, margin * 3);
		frameLayout2.setLayoutParams(param2);

		TextView pasText = new TextView(context);
		LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		pasText.setLayoutParams(passwordParams);
		pasText.setPadding(DensityUtil.dipToPx(context, 10.0f), 0, 0, 0);
		pasText.setText("密码:");
		pasText.setGravity(Gravity.CENTER_VERTICAL);
		pasText.setTextColor(Color.BLACK);
		frameLayout2.addView(pasText);

		passwordInput = new EditText(context);
		LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		passwordInput.setLayoutParams(passwordInputParams);
		passwordInput.setPadding(DensityUtil.dipToPx(context, 45.0f),
				0, DensityUtil.dipToPx(context, 6.0f), 0);
		passwordInput.setBackgroundColor(0);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Gives a digits-only keyboard, and the password transformation masks each digit entered.
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		frameLayout2.addView(passwordInput);
		layout.addView(frameLayout2);

		// 默认选择100元。
		showAmount(100);
	}

	public final void setPayListener(PayRequestListener listener) {
		// Replaces any earlier listener; only one is kept.
		this.payListener = listener;
	}

	// ------- event --------

	@Override
	public void onClick(View v) {
		// Only the pay button is handled; any other view passed in is ignored.
		if (v == payButton) {
			// 查看支付金额。
			if (amount == 0) {
				// The default of 100 from initViews passes this check; it only stops an amount of
				// 0 that arrived through onAmountSelected.
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// 查看卡号。
			String card = cardInput.getText().toString();
			// Each check shows a short toast and returns at the first failure, so at most one
			// message appears per tap.
			if (StringUtil.isEmpty(card)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// 查看密码。
			String password = passwordInput.getText().toString();
			if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (payListener != null) {
				// title comes from PaymentSubView; card and password are passed on exactly as
				// typed.
				payListener.onPayRequest(this.title, amount, card,
						password);
			}
		}
	}
}
