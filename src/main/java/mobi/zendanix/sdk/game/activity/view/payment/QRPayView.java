/*
 * Builds the QR payment form: a pay button fixed at the bottom and a scrolling column with a
 * title, an orange amount banner, an amount chooser built from the SdkState, and a scaled tips
 * image. Choosing an amount calls onAmountSelected, which rewrites the banner and stores the
 * amount; initViews seeds this with 100. The pay button refuses an amount of 0 with a toast.
 * Otherwise it hands the title and amount to the AmountPayListener, if one is set.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
 * 二维码支付视图，选择面额后发起充值请求。
 */
public class QRPayView extends PaymentSubView implements View.OnClickListener,
		AmountSelectListener {

	/**
	 * 当前选择的充值面额
	 */
	private int amount;
	
	/**
	 * 用来监听充值请求
	 */
	private AmountPayListener listener;

	/**
	 * 展示当前选择的充值面额
	 */
	private TextView amountText;

	/**
	 * 支付按钮
	 */
	private StartPayButton payButton;

	/**
	 * 二维码支付
	 */
	public QRPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 二维码支付
	 */
	public QRPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 二维码支付
	 */
	public QRPayView(Context context, SdkState info, String title) {
		// The base constructor sets payInfo and title before initViews runs; the title text and
		// the chooser both need payInfo.
		super(context, info, title);
	}

	/**
	 * 显示选择的面额信息
	 * 
	 * @param amount
	 */
	private void showAmount(int amount) {
		// Formats the banner the same way as the one-card form: amount, amount times the exchange
		// rate, currency name, game name, then user name. An amount of 30 at a rate of 10 passes
		// 30 and 300.
		String html = String.format(
				payInfo.getAmountFormat(), amount, payInfo.getExchangeRate() * amount,
				payInfo.getCurrencyName(), payInfo.getGameName(), payInfo.getUser().getName());

		amountText.setText(Html.fromHtml(html));

		// Stored after the text is updated; onClick checks this value against 0.
		this.amount = amount;
	}

	@Override
	public final void onAmountSelected(int amount) {
		// Reached through the chooser's setAmountListener(this) in initViews.
		showAmount(amount);
	}

	@Override
	protected final void initViews(Context context) {
		// 5 dp in pixels, the base unit for the margins and paddings below.
		int padding = DensityUtil.dpToPx(context, 5);

		// 创建支付按钮
		payButton = new StartPayButton(context);
		// 设置按钮ID
		payButton.setId(4);
		// 创建按钮布局
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 220), DensityUtil.dpToPx(context,
						50));
		// 设置边距
		btnParams.setMargins(padding, padding, padding, padding);
		// 布局规则
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Anchored at the bottom centre with id 4, so the scroll view can be placed above it.
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(btnParams);
		payButton.setText("立即支付");

		// 注册按钮点击处理
		payButton.setOnClickListener(this);

		// 添加按钮到容器
		addView(payButton);

		// 创建滚动条
		ScrollView sv = new ScrollView(context);
		// 设置滚动条的布局
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// 滚动条布局规则
		scrollParams.addRule(RelativeLayout.ABOVE, 4);
		// The ABOVE rule uses id 4, the pay button, so the scroll area ends where the button
		// begins.
		sv.setLayoutParams(scrollParams);
		// 添加滚动条
		addView(sv);

		// 创建滚动区域内容容器
		RelativeLayout contentContainer = new RelativeLayout(context);
		// 设置容器布局
		RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentContainer.setLayoutParams(contentContainerParams);

		// 添加滚动区域
		sv.addView(contentContainer);

		// 创建Title
		TextView title = new TextView(context);
		// 设置ID
		title.setId(1);

		// 设置、添加标题
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(padding, padding, padding, padding);
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The title text comes from payInfo.getAppId() as HTML, not from the constructor's title
		// string.
		title.setText(Html.fromHtml(payInfo.getAppId()));

		contentContainer.addView(title);

		// 创建显示选中面额的TextView
		amountText = new TextView(context);
		// 设置ID
		amountText.setId(2);

		// 满足条件时使用WRAP_CONTENT，
		// 否则限定高度并垂直居中
		RelativeLayout.LayoutParams amountTextParams;
		// The banner wraps its text when GameSdk.isReady() is true. Otherwise it is fixed at 100
		// dp with the text centred vertically.
		if (GameSdk.isReady()) {
			amountTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			amountTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					DensityUtil.dpToPx(context, 100));
			amountText.setGravity(Gravity.CENTER_VERTICAL);
		}
		// 设置布局规则
		amountTextParams.setMargins(padding * 2, padding, padding * 2, padding);
		// BELOW rules chain the column by id: title 1, banner 2, chooser 3, tips image 5.
		amountTextParams
				.addRule(RelativeLayout.BELOW, title.getId());
		amountText.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		amountText.setLayoutParams(amountTextParams);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// 设置背景颜色为橙色
		amountText.setBackgroundColor(0xFFFF7C00);

		contentContainer.addView(amountText);
		
		// 创建展示面额的领域
		AmountButtonGroup amountChooserContainer = new AmountButtonGroupUnionPay(context, payInfo);
		// 设置ID
		amountChooserContainer.setId(3);
		// 设置布局
		RelativeLayout.LayoutParams chooserParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// 布局规则
		chooserParams.setMargins(padding, padding, padding, padding);
		// Unlike the one-card form, this chooser is built with payInfo, so its choices come from
		// the SdkState.
		chooserParams.addRule(RelativeLayout.BELOW, amountText.getId());

		// 设置布局
		amountChooserContainer.setLayoutParams(chooserParams);
		// 设置填充
		amountChooserContainer.setPadding(padding * 2, padding, padding * 2,
				padding);
		// Routes each choice to onAmountSelected, which updates the banner and the stored amount.
		amountChooserContainer.setAmountListener(this);

		// 添加面额选择区域
		contentContainer.addView(amountChooserContainer);
		
		// 提示图片按 1010x600 的比例缩放
		final int pixelWidth = context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels - DensityUtil.dpToPx(context, 150);
        // The image width is the screen width minus 150 dp, and the height keeps a 1010:600 ratio
        // with integer division. For example, a 1080 px screen at density 2 gives 1080 - 300 = 780
        // px wide and 780 * 600 / 1010 = 463 px high.
        final int pixelHeight = pixelWidth * 600 / 1010;
        
		ImageView tipsImage = new ImageView(context);
        tipsImage.setId(5);
        
        tipsImage.setImageDrawable(DrawableLoader
                .getDrawable("qrpay_tips.jpg"));
        RelativeLayout.LayoutParams tipsImageRes = new RelativeLayout.LayoutParams(
                pixelWidth,
                pixelHeight);
        // The image is centred under the chooser.
        tipsImageRes.addRule(RelativeLayout.BELOW, amountChooserContainer.getId());

        tipsImageRes.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsImage.setLayoutParams(tipsImageRes);
        // adjustViewBounds together with these maximum sizes keeps the picture inside the computed
        // box while it keeps its own aspect ratio.
        tipsImage.setAdjustViewBounds(true);

        tipsImage.setMaxWidth(pixelWidth);
        tipsImage.setMaxHeight(pixelHeight);
        contentContainer.addView(tipsImage);
		
		// Seeds 100, so paying works before any choice is made.
		showAmount(100);
	}

	public final void setListener(AmountPayListener listener) {
		// Replaces any earlier listener; without one, a valid tap does nothing more.
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is handled, and the only check is a non-zero amount.
		if (v == payButton) {
			if (amount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// title is the String field from PaymentSubView passed to the constructor.
			if (listener != null)
				listener.onPay(title, amount);
		}
	}
}
