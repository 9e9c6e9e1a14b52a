/*
 * Builds a card payment form: a scrolling column holds a description, an amount banner,
 * denomination buttons, and card number and password fields, and a pay button is pinned beneath
 * it. The denomination group calls onAmountSelected, which redraws the banner through showAmount
 * and records the amount in a field that onClick also reads. A pay click checks that amount and
 * then both fields, and passes title, amount, card number and password to the PayRequestListener
 * given to setListener. showAmount writes to amountText, so it works only after initViews has
 * created that view.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;

public class ChinaTelecomPayView extends PaymentSubView implements OnClickListener, AmountSelectListener {

	private StartPayButton payButton;
	private TextView amountText;
	private EditText cardNumberField;
	private EditText passwordField;

	/**
	 * The amount last shown in the banner. Zero blocks payment in onClick, and initViews seeds it
	 * with 100.
	 */
	private int amount;
	/**
	 * Receives the finished request. While it is null, a valid click does nothing.
	 */
	private PayRequestListener listener;

	public ChinaTelecomPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChinaTelecomPayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChinaTelecomPayView(Context context, SdkState state, String title) {
		super(context, state, title);
	}

	private void showAmount(int amount) {
		// Fills the format string with five values in order: amount, amount times rate, currency
		// name, game name and login account. With a rate of 10, picking 50 passes 50 and 500.
		String amountInfo = String.format(payInfo.getAmountFormat(), amount, amount * payInfo.getRate(),
				payInfo.getCurrencyName(), payInfo.getGameName(), payInfo.getUser().getLoginAccount());
		
		// The format string may carry markup, so the result is rendered as HTML.
		amountText.setText(Html.fromHtml(amountInfo));
		// Storing the amount here keeps the submitted amount equal to the one the banner shows.
		this.amount = amount;
	}

	@Override
	public final void onAmountSelected(int value) {
		// The denomination group registered in initViews calls this, so every button press updates
		// both the banner and the amount onClick will send.
		showAmount(value);
	}

	@Override
	protected final void initViews(Context context) {
		// Pixel size of 5dp. The margins and paddings below are multiples of it.
		int dp_5 = DensityUtil.dip2px(context, 5);

		/** 支付按钮 **/
		payButton = new StartPayButton(context);
		// Id 6 is the anchor of the scroll view's ABOVE rule, so the two values must change
		// together.
		payButton.setId(6);
		RelativeLayout.LayoutParams payButtonParams = new LayoutParams(DensityUtil.dip2px(context, 220),
				DensityUtil.dip2px(context, 50));
		payButtonParams.setMargins(dp_5, dp_5, dp_5, dp_5);
		payButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		payButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(payButtonParams);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		/** 滚动控制器 **/
		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Ends the scroll area above the pay button, so the button stays visible however long the
		// form grows.
		scrollViewParams.addRule(RelativeLayout.ABOVE, 6);
		scrollView.setLayoutParams(scrollViewParams);
		addView(scrollView);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scrollView.addView(relativeLayout);

		TextView description = new TextView(context);
		// Ids 1 to 5 chain the inner views from top to bottom through BELOW rules: description,
		// banner, denominations, card number, password.
		description.setId(1);
		RelativeLayout.LayoutParams descriptionParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(dp_5, dp_5, dp_5, dp_5);
		description.setLayoutParams(descriptionParams);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		description.setText(Html.fromHtml(payInfo.getDescription()));
		relativeLayout.addView(description);

		/** 金额 **/
		amountText = new TextView(context);
		amountText.setId(2);
		RelativeLayout.LayoutParams amountTextParams = null;
		// In landscape the banner wraps its text. In portrait it gets a fixed 100dp height with
		// the text centred vertically.
		if (GameSdk.isLandscape()) {
			amountTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			amountTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 100));
			amountText.setGravity(Gravity.CENTER_VERTICAL);
		}
		amountTextParams.setMargins(dp_5 * 2, dp_5, dp_5 * 2, dp_5);
		amountTextParams.addRule(RelativeLayout.BELOW, 1);
		amountText.setPadding(dp_5 * 2, dp_5 * 2, dp_5 * 2, dp_5 * 2);
		amountText.setLayoutParams(amountTextParams);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		amountText.setBackgroundColor(0xFFFF7C00);
		relativeLayout.addView(amountText);

		/** 按钮组 **/
		AmountButtonGroup amountSelectorGroup = new AmountButtonGroupChinaTelecom(context);
		amountSelectorGroup.setId(3);
		RelativeLayout.LayoutParams amountSelectorGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		amountSelectorGroupParams.setMargins(dp_5, dp_5, dp_5, dp_5);
		amountSelectorGroupParams.addRule(RelativeLayout.BELOW, 2);
		amountSelectorGroup.setLayoutParams(amountSelectorGroupParams);
		amountSelectorGroup.setPadding(dp_5 * 2, dp_5, dp_5 * 2, dp_5);
		// Routes denomination presses to onAmountSelected.
		amountSelectorGroup.setAmountListener(this);
		relativeLayout.addView(amountSelectorGroup);

		/** 卡号 **/
		FrameLayout cardNumberGroup = new FrameLayout(context);
		cardNumberGroup.setId(4);
		Drawable cardNumberGroupBackground = DrawableLoader.getNinePatchDrawable("edit_text.9.png");
		cardNumberGroup.setBackgroundDrawable(cardNumberGroupBackground);
		RelativeLayout.LayoutParams cardNumberGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 40));
		cardNumberGroupParams.setMargins(dp_5 * 2, dp_5, dp_5 * 2, 0);
		cardNumberGroupParams.addRule(RelativeLayout.BELOW, 3);
		cardNumberGroup.setLayoutParams(cardNumberGroupParams);

		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		cardNumberLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		cardNumberLabel.setText("卡号:");
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberLabel.setTextColor(0xFF000000);
		cardNumberGroup.addView(cardNumberLabel);

		cardNumberField = new EditText(context);
		cardNumberField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The 45dp left padding starts the typed text after the label, which sits 10dp in from the
		// frame's edge.
		cardNumberField.setPadding(DensityUtil.dip2px(context, 45), 0, DensityUtil.dip2px(context, 6), 0);
		// The transparent background lets the frame's nine-patch show instead of the field's own.
		cardNumberField.setBackgroundColor(0x00000000);
		cardNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Next moves input on to the password field. The password field ends with Done.
		cardNumberField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberGroup.addView(cardNumberField);

		relativeLayout.addView(cardNumberGroup);

		/** 密码输入框 **/
		FrameLayout passwordGroup = new FrameLayout(context);
		passwordGroup.setId(5);
		Drawable passwordGroupBackground = DrawableLoader.getNinePatchDrawable("edit_text.9.png");
		passwordGroup.setBackgroundDrawable(passwordGroupBackground);
		RelativeLayout.LayoutParams passwordGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 40));
		passwordGroupParams.addRule(RelativeLayout.BELOW, 4);
		passwordGroupParams.setMargins(dp_5 * 2, DensityUtil.dip2px(context, 5), dp_5 * 2, dp_5 * 3);
		passwordGroup.setLayoutParams(passwordGroupParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(0xFF000000);
		passwordGroup.addView(passwordLabel);

		passwordField = new EditText(context);
		passwordField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		passwordField.setPadding(DensityUtil.dip2px(context, 45), 0, DensityUtil.dip2px(context, 6), 0);
		passwordField.setBackgroundColor(0x00000000);
		passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Masks the numeric password while it is typed.
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordGroup.addView(passwordField);

		relativeLayout.addView(passwordGroup);

		// Seeds the banner and the amount with 100, so the form opens ready to pay before any
		// button is pressed.
		showAmount(100);
	}

	public final void setListener(PayRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Handles only the pay button. The checks run in order (amount, card number, password),
		// and the first failure shows a short toast asking for that item and stops.
		if (v == payButton) {
			if (amount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}

			String cardNumber = cardNumberField.getText().toString();
			if (StringUtil.isEmpty(cardNumber)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}

			String cardPassword = passwordField.getText().toString();
			if (StringUtil.isEmpty(cardPassword)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}

			// title is the inherited field; the third constructor passes it to the superclass.
			if (null != listener)
				listener.onPayRequest(title, amount, cardNumber, cardPassword);
		}
	}
}
