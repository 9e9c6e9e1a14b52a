/*
 * Payment page built entirely in initViews: a bottom pay button and, above it, a scrolling column
 * with a text from payInfo.getAppId(), an amount summary, an AmountButtonGroupUnionPay, a notice
 * line, a bank list heading and a bank list image sized from the screen width. Amounts come in
 * through onAmountSelected, which refreshes the summary and stores the amount. A pay click
 * forwards the title and stored amount to the listener given by setListener, unless the amount is
 * 0.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

/**
 * 银联支付View
 */
public class UnionPayView extends PaymentSubView implements OnClickListener,
		AmountSelectListener {

	private TextView summaryText;
	private StartPayButton payButton;

	private AmountPayListener listener;

	/**
	 * Amount last shown in the summary; 0 stands for no usable amount and blocks payment in
	 * onClick.
	 */
	private int amount;

	public UnionPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UnionPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnionPayView(Context context, SdkState payInfo, String title) {
		super(context, payInfo, title);
	}

	/**
	 * Fills the pattern from payInfo.getAppKey() with the amount, that amount multiplied by
	 * getMaxAttempts(), getExtra(), getToken() and the user's name, and shows it as HTML. With
	 * amount 20 and a multiplier of 10, the second argument is 200.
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
		// The pay button's id 5 is set before this rule, so the scroll area stops right above the
		// button instead of covering it.
		scrollViewLp.addRule(RelativeLayout.ABOVE, payButton.getId());
		scrollView.setLayoutParams(scrollViewLp);
		addView(scrollView);

		// A ScrollView holds a single direct child, so all scrolling widgets live in this
		// RelativeLayout and their BELOW rules use ids 1 to 7 inside it.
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
		// A ready SDK lets the summary wrap its text; otherwise it is fixed at 100dp tall with
		// vertically centred text.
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

		// The declared type is AmountButtonGroup, so the same id, layout and setAmountListener
		// hookup apply to this subclass.
		AmountButtonGroup amountGroup = new AmountButtonGroupUnionPay(context,
				payInfo);
		amountGroup.setId(3);
		LayoutParams amountGroupLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountGroupLp.setMargins(defaultMargin, defaultMargin, defaultMargin,
				defaultMargin);
		amountGroupLp.addRule(RelativeLayout.BELOW, summaryText.getId());
		amountGroup.setLayoutParams(amountGroupLp);
		amountGroup.setPadding(defaultMargin * 2, defaultMargin,
				defaultMargin * 2, defaultMargin);
		amountGroup.setAmountListener(this);
		content.addView(amountGroup);

		TextView msg = new TextView(context);
		msg.setId(4);
		msg.setTextColor(0xFF996C11);
		// The daily-limit notice is display text only; the amount check in onClick looks only for
		// 0.
		msg.setText("温馨提示：银联每日限额为2000元");
		msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		LayoutParams msgLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		msgLp.setMargins(defaultMargin, 0, defaultMargin, defaultMargin);
		msgLp.addRule(RelativeLayout.BELOW, amountGroup.getId());
		msg.setLayoutParams(msgLp);
		content.addView(msg);

		TextView bankListTitle = new TextView(context);
		bankListTitle.setId(6);
		bankListTitle.setTextColor(0xFFFFFFFF);
		bankListTitle.setBackgroundColor(0xFF888888);
		bankListTitle.setText("储蓄卡支付支持以下银行的储蓄卡");
		bankListTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		LayoutParams bankListTitleLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankListTitleLp.setMargins(defaultMargin, defaultMargin, defaultMargin,
				defaultMargin);
		bankListTitleLp.addRule(RelativeLayout.BELOW, msg.getId());
		bankListTitle.setLayoutParams(bankListTitleLp);
		bankListTitle.setPadding(defaultMargin, defaultMargin, defaultMargin,
				defaultMargin);
		content.addView(bankListTitle);

		// 设置银行列表图片
		// 根据屏幕宽度设置大小
		DisplayMetrics displayMetrics = context.getApplicationContext()
				.getResources().getDisplayMetrics();
		// Image width is the screen width minus 150dp, and height keeps a 772:356 ratio;
		// multiplying before dividing matters, because 356 / 772 alone is 0 in integer math. On a
		// 1080px-wide screen where 150dp converts to 450px, width is 630 and height is 630 * 356 /
		// 772 = 290.
		int width = displayMetrics.widthPixels
				- DensityUtil.dipToPx(context, 150);
		int height = width * 356 / 772;

		ImageView bankListView = new ImageView(context);
		bankListView.setId(7);
		bankListView.setImageDrawable(DrawableLoader
				.loadDrawable("unionpay_bank_list.png"));
		// With adjustViewBounds and these max sizes, the drawable scales within the
		// width-by-height box while keeping its own proportions.
		bankListView.setAdjustViewBounds(true);
		bankListView.setMaxWidth(width);
		bankListView.setMaxHeight(height);
		LayoutParams bankListViewLp = new LayoutParams(width, height);
		bankListViewLp.addRule(RelativeLayout.BELOW, bankListTitle.getId());
		bankListViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bankListViewLp.addRule(RelativeLayout.ALIGN_TOP);
		bankListView.setLayoutParams(bankListViewLp);
		content.addView(bankListView);

		// Called last because showAmount writes to summaryText; 100 is the starting amount.
		showAmount(100);
	}

	/**
	 * The only place in this class where listener is set; until it is called, pay clicks with a
	 * nonzero amount do nothing.
	 */
	public final void setListener(AmountPayListener listener) {
		this.listener = listener;
	}

	/**
	 * Reacts only to the pay button: amount 0 shows a toast asking for a denomination, and any
	 * other amount goes to onPay with title as the payType argument.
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
