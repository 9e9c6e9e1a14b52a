/*
 * Builds the form for a one-card top-up: a pay button fixed at the bottom and, above it, a
 * scrolling column with a title, an orange amount banner, an amount chooser, and card-number and
 * password fields. The amount chooser calls back onAmountSelected, which rewrites the banner from
 * the SdkState's format string and stores the amount; initViews seeds this with 100. Tapping the
 * pay button checks the amount, the card number and the password in that order. It shows a short
 * toast and stops at the first one that is missing. Otherwise it passes the title, amount, card
 * number and password to the PayRequestListener, if one is set.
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

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;

/**
 * 一卡通支付视图，输入卡号和密码后发起充值请求。
 */
public class JCardPayView extends PaymentSubView implements View.OnClickListener,
		AmountSelectListener {

	/**
	 * 当前选择的充值面额
	 */
	private int amount;
	
	/**
	 * 用来监听充值请求
	 */
	private PayRequestListener listener;

	/**
	 * 展示当前选择的充值面额
	 */
	private TextView amountText;

	/**
	 * 卡号输入框
	 */
	private EditText cardNumberInput;

	/**
	 * 密码输入框
	 */
	private EditText passwordInput;

	/**
	 * 支付按钮
	 */
	private StartPayButton payButton;

	/**
	 * 一卡通支付
	 */
	public JCardPayView(Context context, AttributeSet attrs) {
		// This constructor and the next one reach initViews through PaymentSubView without setting
		// payInfo, while initViews reads payInfo.
		super(context, attrs);
	}

	/**
	 * 一卡通支付
	 */
	public JCardPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 一卡通支付
	 */
	public JCardPayView(Context context, SdkState info, String title) {
		// The base constructor stores info and title before it calls initViews, so the banner, the
		// title text and the later pay request can all use them.
		super(context, info, title);
	}

	/**
	 * 显示选择的面额信息
	 * 
	 * @param amount
	 */
	private void showAmount(int amount) {
		// The format string from payInfo gets five arguments in this order: the amount, the amount
		// times the exchange rate, the currency name, the game name and the user's name. For
		// example, an amount of 50 with a rate of 10 passes 50 and 500 as the first two values.
		String html = String.format(
				payInfo.getAmountFormat(), amount, payInfo.getExchangeRate() * amount,
				payInfo.getCurrencyName(), payInfo.getGameName(), payInfo.getUser().getName());

		// Html.fromHtml parses the formatted string, so the format can carry HTML markup for the
		// banner.
		amountText.setText(Html.fromHtml(html));

		// The amount is stored only after the banner text is set, and onClick refuses a stored
		// amount of 0.
		this.amount = amount;
	}

	@Override
	public final void onAmountSelected(int amount) {
		// Called by the amount chooser, because initViews registers this view with
		// setAmountListener(this).
		showAmount(amount);
	}

	@Override
	protected final void initViews(Context context) {
		// 5 dp converted to pixels; the margins and paddings below are multiples of this value.
		int padding = DensityUtil.dpToPx(context, 5);

		// 创建支付按钮
		payButton = new StartPayButton(context);
		// 设置按钮ID
		payButton.setId(6);
		// 创建按钮布局
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 220), DensityUtil.dpToPx(context,
						50));
		// 设置边距
		btnParams.setMargins(padding, padding, padding, padding);
		// 布局规则
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The button is anchored to the bottom centre and added first, so the scroll view can be
		// placed above it by its id 6.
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
		scrollParams.addRule(RelativeLayout.ABOVE, 6);
		// The ABOVE rule points at id 6, the pay button. The scroll area therefore fills only the
		// space above the button, and the button stays visible while the form scrolls.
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
		// The title shows payInfo.getAppId() parsed as HTML, not the title string given to the
		// constructor. That string is only passed on in the pay request.
		title.setText(Html.fromHtml(payInfo.getAppId()));

		contentContainer.addView(title);

		// 创建显示选中面额的TextView
		amountText = new TextView(context);
		// 设置ID
		amountText.setId(2);

		// 满足条件时使用WRAP_CONTENT，
		// 否则限定高度并垂直居中
		RelativeLayout.LayoutParams amountTextParams;
		// When GameSdk.isReady() is true, the banner wraps its text. Otherwise it has a fixed
		// height of 100 dp with the text centred vertically.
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
		// The column is a chain of BELOW rules by id: title 1, banner 2, chooser 3, card field 4,
		// password field 5. Each id is set before another view's rule refers to it.
		amountTextParams
				.addRule(RelativeLayout.BELOW, title.getId());
		amountText.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		amountText.setLayoutParams(amountTextParams);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// 设置背景颜色为橙色
		amountText.setBackgroundColor(0xFFFF7C00);

		contentContainer.addView(amountText);
		
		// 创建展示面额的领域
		AmountButtonGroup amountChooserContainer = new AmountButtonGroupChinaMobile(context);
		// 设置ID
		amountChooserContainer.setId(3);
		// 设置布局
		RelativeLayout.LayoutParams chooserParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// 布局规则
		chooserParams.setMargins(padding, padding, padding, padding);
		// This form uses the AmountButtonGroupChinaMobile chooser, placed directly under the
		// banner.
		chooserParams.addRule(RelativeLayout.BELOW, amountText.getId());

		// 设置布局
		amountChooserContainer.setLayoutParams(chooserParams);
		// 设置填充
		amountChooserContainer.setPadding(padding * 2, padding, padding * 2,
				padding);
		// Each choice reaches onAmountSelected, which updates both the banner and the stored
		// amount.
		amountChooserContainer.setAmountListener(this);

		// 添加面额选择区域
		contentContainer.addView(amountChooserContainer);
		
		// 创建卡号输入区域
		FrameLayout cardNumberInputContainer = new FrameLayout(context);
		// 设置ID
		cardNumberInputContainer.setId(4);
		// 设置背景
		cardNumberInputContainer.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));

		// 设置布局
		RelativeLayout.LayoutParams cardNumberInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx(context, 40));
		// 设置布局规则
		cardNumberInputParams.setMargins(padding * 2, padding,
				padding * 2, 0);
		cardNumberInputParams.addRule(RelativeLayout.BELOW, amountChooserContainer.getId());

		// 设置布局
		cardNumberInputContainer.setLayoutParams(cardNumberInputParams);

		// 添加“卡号”提示语
		TextView cardNumberTip = new TextView(context);
		// The label and the input share one FrameLayout, so they overlap. The label sits at the
		// left edge with 10 dp of left padding.
		cardNumberTip
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		cardNumberTip.setPadding(DensityUtil.dpToPx(context, 10), 0, 0, 0);
		cardNumberTip.setText("卡号:");
		cardNumberTip.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberTip.setTextColor(Color.BLACK);
		cardNumberInputContainer.addView(cardNumberTip);

		// 添加输入框
		cardNumberInput = new EditText(context);
		cardNumberInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// The 45 dp left padding starts the typed text to the right of the overlapping 卡号: label.
		// The transparent background lets the container's nine-patch image show as the field
		// border.
		cardNumberInput.setPadding(DensityUtil.dpToPx(context, 45), 0,
				DensityUtil.dpToPx(context, 6), 0);
		cardNumberInput.setBackgroundColor(Color.TRANSPARENT);
		// Numeric keyboard only, with a Next action on the keyboard instead of Done.
		cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumberInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		// 添加输入框到容器
		cardNumberInputContainer.addView(cardNumberInput);
		
		contentContainer.addView(cardNumberInputContainer);
		
		// 创建密码输入区域
		FrameLayout passwordInputContainer = new FrameLayout(context);
		// 设置ID
		passwordInputContainer.setId(5);
		// 设置背景
		passwordInputContainer.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));

		// 设置布局
		RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dpToPx(context, 40));
		// 设置布局规则
		passwordInputParams.addRule(RelativeLayout.BELOW, cardNumberInputContainer.getId());
		// The password box gets a 5 dp top margin and a bottom margin of padding * 3 (15 dp),
		// which leaves space at the end of the scroll content.
		passwordInputParams.setMargins(padding * 2, DensityUtil.dpToPx(context,
				5), padding * 2, padding * 3);

		// 设置布局
		passwordInputContainer.setLayoutParams(passwordInputParams);

		// 添加“密码”提示语
		TextView passwordTip = new TextView(context);
		passwordTip
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		passwordTip.setPadding(DensityUtil.dpToPx(context, 10), 0, 0, 0);
		passwordTip.setText("密码:");
		passwordTip.setGravity(Gravity.CENTER_VERTICAL);
		passwordTip.setTextColor(Color.BLACK);

		passwordInputContainer.addView(passwordTip);

		// 添加输入框
		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		passwordInput.setPadding(DensityUtil.dpToPx(context, 45), 0,
				DensityUtil.dpToPx(context, 6), 0);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		// Numeric input masked by PasswordTransformationMethod, so typed digits show as dots; this
		// last field asks for a Done action.
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// 添加输入框到容器
		passwordInputContainer.addView(passwordInput);

		// 添加输入区域到布局
		contentContainer.addView(passwordInputContainer);
		
		// Seeds the banner and the amount with 100, so a tap on the pay button passes the amount
		// check even before the user makes a choice.
		showAmount(100);
	}

	public final void setListener(PayRequestListener listener) {
		// Replaces any earlier listener; with none set, a tap that passes all the checks does
		// nothing more.
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the pay button is handled. The checks run in order and each failing one shows its
		// own short toast and returns.
		if (v == payButton) {
			if (amount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The card number is read exactly as typed, with no trimming, and passed on unchanged.
			String cardNumber = cardNumberInput.getText().toString();
			if (StringUtil.isEmpty(cardNumber)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String password = passwordInput.getText().toString();
			if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Here title is the String field from PaymentSubView, not the local TextView of the
			// same name in initViews.
			if (listener != null)
				listener.onPayRequest(title, amount,cardNumber,password);
		}
	}
}
