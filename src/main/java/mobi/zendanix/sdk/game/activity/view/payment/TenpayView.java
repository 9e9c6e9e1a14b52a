/*
 * Payment page that builds all its widgets in initViews: a pay button pinned to the bottom and,
 * above it, a scrolling column with a text from payInfo.getAppId(), an amount summary, an amount
 * button group and a message line. Amounts arrive through onAmountSelected, which rewrites the
 * summary and stores the amount. onClick then hands that stored amount and the title to the
 * AmountPayListener, unless the amount is 0.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.game.GameSdk;

public class TenpayView extends PaymentSubView implements OnClickListener,
		AmountSelectListener {

	/**
	 * Created in initViews and written by showAmount, so showAmount cannot run before initViews.
	 */
	private TextView summaryText;
	private StartPayButton payButton;

	private AmountPayListener listener;

	/**
	 * Last amount passed to showAmount; 0 is what the text watcher reports for empty, too small or
	 * unparsable input, and onClick refuses to pay with it.
	 */
	private int amount;

	public TenpayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TenpayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Uses payInfo.getAppKey() as the String.format pattern, filled with the amount, the amount
	 * times getMaxAttempts(), getExtra(), getToken() and the user's name, then renders the result
	 * as HTML. For amount 50 and a getMaxAttempts() of 10, the second argument is 500.
	 */
	private void showAmount(int amount) {
		String text = String.format(payInfo.getAppKey(), amount, amount
				* payInfo.getMaxAttempts(), payInfo.getExtra(),
				payInfo.getToken(), payInfo.getUser().getName());
		summaryText.setText(Html.fromHtml(text));
		this.amount = amount;
	}

	@Override
	public final void onAmountSelected(int amount) {
		showAmount(amount);
	}

	@Override
	protected final void initViews(Context context) {
		// 默认边距
		final int defaultMargin = DensityUtil.dipToPx(context, 5);

		payButton = new StartPayButton(context);
		payButton.setId(5);
		LayoutParams payButtonLp = new LayoutParams(DensityUtil.dipToPx(context, 220),
				DensityUtil.dipToPx(context, 50));
		payButtonLp.setMargins(defaultMargin, defaultMargin, defaultMargin,
				defaultMargin);
		payButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		payButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(payButtonLp);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		ScrollView scrollView = new ScrollView(context);
		LayoutParams scrollViewLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The pay button got id 5 before this rule is added, so the scroll view ends just above it
		// and the button stays visible while the content scrolls.
		scrollViewLp.addRule(RelativeLayout.ABOVE, payButton.getId());
		scrollView.setLayoutParams(scrollViewLp);
		addView(scrollView);

		// A ScrollView takes a single direct child, so every content widget goes into this
		// RelativeLayout, and ids 1 to 4 are resolved within it.
		RelativeLayout content = new RelativeLayout(context);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scrollView.addView(content);

		TextView appId = new TextView(context);
		appId.setId(1);
		LayoutParams appIdLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		appIdLp.setMargins(defaultMargin, defaultMargin, defaultMargin,
				defaultMargin);
		appId.setLayoutParams(appIdLp);
		appId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		appId.setText(Html.fromHtml(payInfo.getAppId()));
		content.addView(appId);

		summaryText = new TextView(context);
		summaryText.setId(2);
		LayoutParams summaryTextLp = null;
		// When GameSdk.isReady() is true the summary wraps its text; otherwise it gets a fixed
		// 100dp height with the text centred vertically.
		if (GameSdk.isReady()) {
			summaryTextLp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			summaryTextLp = new LayoutParams(LayoutParams.MATCH_PARENT,
					DensityUtil.dipToPx(context, 100));
			summaryText.setGravity(Gravity.CENTER_VERTICAL);
		}
		summaryTextLp.setMargins(defaultMargin * 2, defaultMargin,
				defaultMargin * 2, defaultMargin);
		summaryTextLp.addRule(RelativeLayout.BELOW, appId.getId());
		summaryText.setPadding(defaultMargin * 2, defaultMargin * 2,
				defaultMargin * 2, defaultMargin * 2);
		summaryText.setLayoutParams(summaryTextLp);
		summaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		summaryText.setBackgroundColor(0xFFFF7C00);
		content.addView(summaryText);

		AmountButtonGroup amountGroup = new AmountButtonGroup(context, payInfo);
		amountGroup.setId(3);
		LayoutParams amountGroupLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountGroupLp.setMargins(defaultMargin, defaultMargin, defaultMargin,
				defaultMargin);
		amountGroupLp.addRule(RelativeLayout.BELOW, summaryText.getId());
		amountGroup.setLayoutParams(amountGroupLp);
		amountGroup.setPadding(defaultMargin * 2, defaultMargin,
				defaultMargin * 2, defaultMargin);
		// This view is passed to setAmountListener; onAmountSelected is its AmountSelectListener
		// method, and it refreshes the summary.
		amountGroup.setAmountListener(this);
		content.addView(amountGroup);

		TextView msg = new TextView(context);
		msg.setId(4);
		msg.setTextColor(0xFF996C11);
		msg.setText("");
		msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		LayoutParams msgLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		msgLp.setMargins(defaultMargin, 0, defaultMargin, defaultMargin);
		msgLp.addRule(RelativeLayout.BELOW, amountGroup.getId());
		msg.setLayoutParams(msgLp);
		content.addView(msg);

		// Runs last because showAmount needs summaryText; the page starts with 100 as a payable
		// amount.
		showAmount(100);
	}

	/**
	 * Only the pay button is handled. Amount 0 shows a toast asking for a denomination; otherwise
	 * title is passed as onPay's payType argument, and nothing happens while listener is null.
	 */
	@Override
	public void onClick(View v) {
		if (v == payButton) {
			if (amount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
			} else if (listener != null) {
				listener.onPay(title, amount);
			}
		}
	}

}
