/*
 * Shows a payment page: a scrollable column with the description, an orange amount summary, an
 * amount picker group and a notice, above a pay button fixed at the bottom. initViews builds this
 * tree from the inherited payInfo. The picker reports each choice through onAmountSelected, which
 * calls showAmount to rewrite the summary and record selectedAmount. A pay-button click passes the
 * inherited title and selectedAmount to paymentListener. initViews ends by preselecting 100, so a
 * payment can start without the user picking an amount.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.util.DensityUtil;

public class AlipayView extends PaymentSubView implements View.OnClickListener,
		AmountSelectListener {

	private TextView amountText;
	private StartPayButton payButton;
	private AmountPayListener paymentListener;

	/**
	 * Stays 0 until showAmount runs. After initViews it holds 100 until a different amount is
	 * picked.
	 */
	private int selectedAmount;

	public AlipayView(Context context, SdkState state, String title) {
		super(context, state, title);
	}

	public AlipayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlipayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fills the amount format with amount, exchange rate times amount, coin name, game name and
	 * account name, in that order. For example, a rate of 10 and an amount of 100 give 1000 as the
	 * second value. payInfo.getUser() must not be null, and amountText must already exist.
	 */
	private void showAmount(int amount) {
		String text = String.format(payInfo.getAmountFormat(), amount,
				payInfo.getExchangeRate() * amount, payInfo.getCurrencyName(),
				payInfo.getGameName(), payInfo.getUser().getName());

		amountText.setText(Html.fromHtml(text));

		this.selectedAmount = amount;
	}

	@Override
	public void onAmountSelected(int amount) {
		showAmount(amount);
	}

	@Override
	protected void initViews(Context context) {
		int margin = DensityUtil.dpToPx(context, 5);

		payButton = new StartPayButton(context);
		// Numeric ids 1–5 link the RelativeLayout rules. The scroll view refers to id 5, and each
		// content view refers to the id of the view above it, so ids must not be reused among
		// these siblings.
		payButton.setId(5);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 220),
				DensityUtil.dpToPx(context, 50));

		params.setMargins(margin, margin, margin, margin);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		payButton.setLayoutParams(params);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);

		// The button is added to this view itself, not to the scroll content, so it stays visible
		// at the bottom center while the content scrolls.
		addView(payButton);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// 滚动区域位于支付按钮(id 5)之上
		scrollLayoutParams.addRule(RelativeLayout.ABOVE, 5);

		scrollView.setLayoutParams(scrollLayoutParams);

		addView(scrollView);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

		// A ScrollView takes a single child, so all scrolling content goes into this
		// RelativeLayout.
		scrollView.addView(relativeLayout);

		TextView description = new TextView(context);
		description.setId(1);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);

		description.setLayoutParams(params);

		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		description.setText(Html.fromHtml(payInfo.getDescription()));

		relativeLayout.addView(description);

		amountText = new TextView(context);
		amountText.setId(2);

		// When GameSdk.isReady() is true, the summary wraps its text. Otherwise it gets a fixed
		// 100 dp height with its text centered vertically.
		if (GameSdk.isReady()) {
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					DensityUtil.dpToPx(context, 100));
			amountText.setGravity(Gravity.CENTER_VERTICAL);
		}
		params.setMargins(margin * 2, margin, margin * 2, margin);
		// The content forms a vertical chain: description (1), then summary (2), then picker (3),
		// then notice (4).
		params.addRule(RelativeLayout.BELOW, 1);
		amountText.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		amountText.setLayoutParams(params);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		amountText.setBackgroundColor(0xffff7c00);

		relativeLayout.addView(amountText);

		AmountButtonGroup amountGroup = new AmountButtonGroup(context, payInfo);
		amountGroup.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, margin);
		params.addRule(RelativeLayout.BELOW, 2);
		amountGroup.setLayoutParams(params);
		amountGroup.setPadding(margin * 2, margin, margin * 2, margin);
		// The group calls onAmountSelected back on this view, which keeps the summary and
		// selectedAmount in step with the picked button.
		amountGroup.setAmountListener(this);

		relativeLayout.addView(amountGroup);

		TextView notice = new TextView(context);
		notice.setId(4);
		notice.setTextColor(0xff996c11);
		notice.setText("支付宝银行卡限额为500元每月，可以把银联的款充入支付宝帐号再做支付将没有金额限制。如果您没有支付宝帐号可以登录www.alipay.com申请.如有问题可拨打：13000000000咨询客服");
		notice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, margin);
		params.addRule(RelativeLayout.BELOW, 3);

		notice.setLayoutParams(params);

		relativeLayout.addView(notice);

		// This must run after amountText is assigned, because showAmount writes to it. It also
		// sets the starting selection to 100.
		showAmount(100);
	}

	public void setPaymentListener(AmountPayListener paymentListener) {
		this.paymentListener = paymentListener;
	}

	@Override
	public void onClick(View v) {
		if (v == payButton) {
			// Only exactly 0 is rejected, with a short toast and no callback. Any other value,
			// negative ones included, is forwarded.
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
			} else {
				if (paymentListener != null) {
					paymentListener.onPay(title, selectedAmount);
				}
			}
		}
	}
}
