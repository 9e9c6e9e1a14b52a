/*
 * Builds a credit card payment screen that asks only for an amount. A scrolling column shows a
 * description, an amount banner, denomination buttons built from payInfo, a fixed tip line and an
 * image of supported banks, above a pinned pay button. A denomination press goes through
 * onAmountSelected to showAmount, which updates the banner and the amount field. A pay click sends
 * title and amount to the AmountPayListener. No card details are collected here.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;

public class CreditCardPayView extends PaymentSubView implements OnClickListener,
	AmountSelectListener {

    private StartPayButton payButton;
    private TextView amountText;
    /**
     * Receives title and amount on pay. Nothing is sent while it is null.
     */
    private AmountPayListener listener;

    /**
     * Amount that will be paid. Zero blocks payment, and initViews seeds it with 100.
     */
    private int amount;

    public CreditCardPayView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public CreditCardPayView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public CreditCardPayView(Context context, SdkState state, String title) {
	super(context, state, title);
    }

    private void showAmount(int amount) {
	// Fills the format with amount, amount times rate, currency name, game name and login account,
	// in that order. At a rate of 10, choosing 20 passes 20 and 200.
	String amountInfo = String.format(payInfo.getAmountFormat(), amount, amount
		* payInfo.getRate(), payInfo.getCurrencyName(), payInfo.getGameName(),
		payInfo.getUser().getLoginAccount());

	amountText.setText(Html.fromHtml(amountInfo));
	// Set after the banner text, so the paid amount matches the displayed one.
	this.amount = amount;
    }

    @Override
    public final void onAmountSelected(int value) {
	// Called by the denomination group that initViews registers.
	showAmount(value);
    }

    @Override
    protected final void initViews(Context context) {
	int dp_5 = DensityUtil.dip2px(context, 5);

	/** 支付按钮 **/
	payButton = new StartPayButton(context);
	// Id 5 is the anchor of the scroll view's ABOVE rule, so the two must stay equal.
	payButton.setId(5);
	RelativeLayout.LayoutParams payButtonParams = new LayoutParams(
		DensityUtil.dip2px(context, 220), DensityUtil.dip2px(context, 50));
	payButtonParams.setMargins(dp_5, dp_5, dp_5, dp_5);
	payButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	payButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	payButton.setLayoutParams(payButtonParams);
	payButton.setText("立即支付");
	payButton.setOnClickListener(this);
	addView(payButton);

	/** 滚动控制器 **/
	ScrollView scrollView = new ScrollView(context);
	RelativeLayout.LayoutParams scrollViewParams = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	scrollViewParams.addRule(RelativeLayout.ABOVE, 5);
	scrollView.setLayoutParams(scrollViewParams);
	addView(scrollView);

	RelativeLayout relativeLayout = new RelativeLayout(context);
	relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	scrollView.addView(relativeLayout);

	TextView description = new TextView(context);
	// Inner ids run 1, 2, 3, 4, 6, 7 down the column through BELOW rules. Id 5 belongs to the pay
	// button outside the scroll view.
	description.setId(1);
	RelativeLayout.LayoutParams descriptionParams = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	descriptionParams.setMargins(dp_5, dp_5, dp_5, dp_5);
	description.setLayoutParams(descriptionParams);
	description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	description.setText(Html.fromHtml(payInfo.getDescription()));
	relativeLayout.addView(description);

	/** 金额 **/
	amountText = new TextView(context);
	amountText.setId(2);
	LayoutParams amountTextParams = null;
	// Landscape wraps the banner height. Portrait uses 100dp with the text centred vertically.
	if (GameSdk.isLandscape()) {
	    amountTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
		    LayoutParams.WRAP_CONTENT);
	} else {
	    amountTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
		    DensityUtil.dip2px(context, 100));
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
	AmountButtonGroup amountSelectorGroup = new AmountButtonGroupUnionPay(
		context, payInfo);
	amountSelectorGroup.setId(3);
	RelativeLayout.LayoutParams amountSelectorGroupParams = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	amountSelectorGroupParams.setMargins(dp_5, dp_5, dp_5, dp_5);
	amountSelectorGroupParams.addRule(RelativeLayout.BELOW, 2);
	amountSelectorGroup.setLayoutParams(amountSelectorGroupParams);
	amountSelectorGroup.setPadding(dp_5 * 2, dp_5, dp_5 * 2, dp_5);
	amountSelectorGroup.setAmountListener(this);
	relativeLayout.addView(amountSelectorGroup);

	/** 温馨提示 **/
	TextView tips = new TextView(context);
	tips.setId(4);
	tips.setTextColor(0xFF996C11);
	// A static note about a daily limit for credit cards.
	tips.setText("温馨提示：信用卡每日限额为2000元");
	tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	RelativeLayout.LayoutParams tipsParams = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	tipsParams.setMargins(dp_5, 0, dp_5, dp_5);
	tipsParams.addRule(RelativeLayout.BELOW, 3);
	tips.setLayoutParams(tipsParams);
	relativeLayout.addView(tips);

	/** 支持银行 **/
	TextView bankListTitle = new TextView(context);
	bankListTitle.setId(6);
	bankListTitle.setTextColor(0xFFFFFFFF);
	bankListTitle.setBackgroundColor(0xFF888888);
	bankListTitle.setText("信用卡支付支持以下银行的信用卡");
	tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	RelativeLayout.LayoutParams bankListTitleParams = new LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	bankListTitleParams.setMargins(dp_5, dp_5, dp_5, dp_5);
	bankListTitleParams.addRule(RelativeLayout.BELOW, 4);
	bankListTitle.setLayoutParams(bankListTitleParams);
	bankListTitle.setPadding(dp_5, dp_5, dp_5, dp_5);
	relativeLayout.addView(bankListTitle);

	// Image width is the screen width minus 150dp. Height scales by 356/772 to keep the image's
	// proportions. If the screen is 1080px wide and 150dp comes to 450px, the width is 630 and the
	// height is 630*356/772, which truncates to 290.
	int width = context.getApplicationContext().getResources()
		.getDisplayMetrics().widthPixels
		- DensityUtil.dip2px(context, 150);
	int height = width * 356 / 772;

	ImageView bankList = new ImageView(context);
	bankList.setId(7);
	bankList.setImageDrawable(DrawableLoader.getDrawable("creditcard_bank_list.png"));
	// Together with the max width and height, this keeps the drawable within the computed box at
	// its own aspect ratio.
	bankList.setAdjustViewBounds(true);
	bankList.setMaxWidth(width);
	bankList.setMaxHeight(height);
	LayoutParams bankListParams = new RelativeLayout.LayoutParams(width,
		height);
	bankListParams.addRule(RelativeLayout.BELOW, 6);
	bankListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	bankListParams.addRule(RelativeLayout.ALIGN_TOP);
	bankList.setLayoutParams(bankListParams);

	relativeLayout.addView(bankList);

	// Opens the form with an amount of 100 already selected and displayed.
	showAmount(100);
    }

    public final void setListener(AmountPayListener listener) {
	this.listener = listener;
    }

    @Override
    public void onClick(View v) {
	// Only the pay button is handled. A zero amount shows a short toast and stops.
	if (v == payButton) {
	    if (amount == 0) {
		Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
		return;
	    }

	    if (null != listener) {
		listener.onPay(title, amount);
	    }
	}
    }
}
