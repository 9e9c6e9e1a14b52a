/*
 * Shows a form for paying with a card number and password. It has a description, an amount banner,
 * a set of denomination buttons and two numeric inputs, all inside a scroll area above a fixed pay
 * button. Choosing a denomination runs onAmountSelected and then showAmount, which rewrites the
 * banner and keeps the amount in a field. A pay click reads that field and both inputs, then
 * forwards the request to the PayRequestListener. initViews must have built amountText before
 * showAmount runs, and its final call to showAmount(100) relies on that.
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

public class ChinaUnicomPayView extends PaymentSubView implements OnClickListener, AmountSelectListener {

	private StartPayButton payButton;
	private TextView amountText;
	private EditText cardNumberField;
	private EditText passwordField;

	/**
	 * Holds the amount submitted on pay. Zero counts as no selection, and initViews starts it at
	 * 100.
	 */
	private int amount;
	/**
	 * Set through setListener. If it is null, a click that passes validation is dropped.
	 */
	private PayRequestListener listener;

	public ChinaUnicomPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChinaUnicomPayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChinaUnicomPayView(Context context, SdkState state, String title) {
		super(context, state, title);
	}

	private void showAmount(int amount) {
		// Format arguments in order: amount, amount times the rate, currency name, game name,
		// login account. For example, 30 at a rate of 10 supplies 30 and 300.
		String amountInfo = String.format(payInfo.getAmountFormat(), amount, amount * payInfo.getRate(),
				payInfo.getCurrencyName(), payInfo.getGameName(), payInfo.getUser().getLoginAccount());

		// Renders the formatted text as HTML, so markup in the format string takes effect.
		amountText.setText(Html.fromHtml(amountInfo));
		// Kept in step with the banner, so the amount paid is the amount displayed.
		this.amount = amount;
	}

	@Override
	public final void onAmountSelected(int value) {
		// The denomination group calls this after initViews registers the view as its listener.
		showAmount(value);
	}

	@Override
	protected final void initViews(Context context) {
		// Pixel value of 5dp, the base unit for the spacing below.
		int dp_5 = DensityUtil.dip2px(context, 5);

		/** 支付按钮 **/
		payButton = new StartPayButton(context);
		// The scroll view's ABOVE rule refers to id 6, so both values must be changed together.
		payButton.setId(6);
		RelativeLayout.LayoutParams payButtonParams = new LayoutParams(DensityUtil.dip2px(context, 220), DensityUtil
				.dip2px(context, 50));
		payButtonParams.setMargins(dp_5, dp_5, dp_5, dp_5);
		payButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		payButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(payButtonParams);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		/** 滚动控制器 **/
		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Keeps the scrolling content from running under the pay button.
		scrollViewParams.addRule(RelativeLayout.ABOVE, 6);
		scrollView.setLayoutParams(scrollViewParams);
		addView(scrollView);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(relativeLayout);
		
		TextView description = new TextView(context);
		// The inner views stack through BELOW rules on ids 1 to 5: description, banner,
		// denomination group, card number frame, password frame. Reusing or renumbering an id
		// breaks the stacking.
		description.setId(1);
		RelativeLayout.LayoutParams descriptionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.setMargins(dp_5, dp_5, dp_5, dp_5);
		description.setLayoutParams(descriptionParams);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		description.setText(Html.fromHtml(payInfo.getDescription()));
		relativeLayout.addView(description);

		/** 金额 **/
		amountText = new TextView(context);
		amountText.setId(2);
		RelativeLayout.LayoutParams amountTextParams = null;
		// Landscape lets the banner wrap its content. Portrait fixes it at 100dp and centres the
		// text vertically.
		if(GameSdk.isLandscape()){
			 amountTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else{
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
		AmountButtonGroup amountSelectorGroup = new AmountButtonGroupChinaUnicom(context);
		amountSelectorGroup.setId(3);
		RelativeLayout.LayoutParams amountSelectorGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		amountSelectorGroupParams.setMargins(dp_5, dp_5, dp_5, dp_5);
		amountSelectorGroupParams.addRule(RelativeLayout.BELOW, 2);
		amountSelectorGroup.setLayoutParams(amountSelectorGroupParams);
		amountSelectorGroup.setPadding(dp_5 * 2, dp_5, dp_5 * 2, dp_5);
		// Each denomination press reaches onAmountSelected.
		amountSelectorGroup.setAmountListener(this);
		relativeLayout.addView(amountSelectorGroup);

		/** 卡号 **/
		FrameLayout cardNumberGroup = new FrameLayout(context);
		cardNumberGroup.setId(4);
		Drawable cardNumberGroupBackground = DrawableLoader.getNinePatchDrawable("edit_text.9.png");
		cardNumberGroup.setBackgroundDrawable(cardNumberGroupBackground);
		RelativeLayout.LayoutParams cardNumberGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
				.dip2px(context, 40));
		cardNumberGroupParams.setMargins(dp_5 * 2, dp_5, dp_5 * 2, 0);
		cardNumberGroupParams.addRule(RelativeLayout.BELOW, 3);
		cardNumberGroup.setLayoutParams(cardNumberGroupParams);

		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		cardNumberLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		cardNumberLabel.setText("卡号:");
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberLabel.setTextColor(0xFF000000);
		cardNumberGroup.addView(cardNumberLabel);

		cardNumberField = new EditText(context);
		cardNumberField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Left padding of 45dp places typed digits to the right of the label, which is inset by
		// 10dp.
		cardNumberField.setPadding(DensityUtil.dip2px(context, 45), 0, DensityUtil.dip2px(context, 6), 0);
		// A clear background lets the frame's nine-patch show as the field's border.
		cardNumberField.setBackgroundColor(0x00000000);
		cardNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The Next action moves on to the password field. The password field uses Done.
		cardNumberField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberGroup.addView(cardNumberField);

		relativeLayout.addView(cardNumberGroup);

		/** 密码输入框 **/
		FrameLayout passwordGroup = new FrameLayout(context);
		passwordGroup.setId(5);
		Drawable passwordGroupBackground = DrawableLoader.getNinePatchDrawable("edit_text.9.png");
		passwordGroup.setBackgroundDrawable(passwordGroupBackground);
		RelativeLayout.LayoutParams passwordGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
				.dip2px(context, 40));
		passwordGroupParams.addRule(RelativeLayout.BELOW, 4);
		passwordGroupParams.setMargins(dp_5 * 2, DensityUtil.dip2px(context, 5), dp_5 * 2, dp_5 * 3);
		passwordGroup.setLayoutParams(passwordGroupParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(0xFF000000);
		passwordGroup.addView(passwordLabel);

		passwordField = new EditText(context);
		passwordField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		passwordField.setPadding(DensityUtil.dip2px(context, 45), 0, DensityUtil.dip2px(context, 6), 0);
		passwordField.setBackgroundColor(0x00000000);
		passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Hides the password digits as they are entered.
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordGroup.addView(passwordField);

		relativeLayout.addView(passwordGroup);
		
		// Starts the form with an amount of 100, so paying is possible without pressing a
		// denomination.
		showAmount(100);
	}

	public final void setListener(PayRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is handled. Validation stops at the first problem (no amount, no
		// card number, no password) with a short toast naming what is missing.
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

			if (null != listener) {
				// title is inherited from the superclass, which receives it through the third
				// constructor.
				listener.onPayRequest(title, amount, cardNumber, cardPassword);
			}
		}
	}

}
