package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.LoginReturnButton;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;

/**
 * A fixed-size panel listing ways to recover a password. Its only state is the close callback, and
 * both of its buttons end in the same close call.
 */
public class FindPasswordMethods extends BasicView implements View.OnClickListener {
	private CloseCallback listener;
	private Button confirmButton;
	private Button backButton;
	private SpannableString linkText;
	private final int optionOne = 1;
	private final int optionTwo = 2;
	private final int optionThree = 3;
	private final int optionFour = 4;
	private final int optionFive = 5;
	private final int optionSix = 6;
	private final int retryLimit = 5;
	private final int codeLength = 3;
	private final int marginSteps = 4;

	public FindPasswordMethods(android.content.Context context) {
		super(context);
	}

	public FindPasswordMethods(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPasswordMethods(android.content.Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void setup(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		LinearLayout localLinearLayout1 = new LinearLayout(context);
		// The grey outer frame is 330x250 dp and the white panel inside it is 320x240 dp. Centred,
		// that leaves a 5 dp grey border on every side, since (330 - 320) / 2 = 5 and (250 - 240)
		// / 2 = 5.
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 330.0F), DensityUtil.dipToPx(context, 250.0F));
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localLinearLayout1.setBackgroundColor(Color.rgb(239, 239, 239));
		localLinearLayout1.setGravity(Gravity.CENTER);
		this.addView(localLinearLayout1);
		LinearLayout localLinearLayout2 = new LinearLayout(context);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context, 320.0F),
				DensityUtil.dipToPx(context, 240.0F));
		localLinearLayout2.setLayoutParams(localLayoutParams2);
		localLinearLayout2.setBackgroundDrawable(DrawableLoader.loadDrawable("login_bg.9.png"));
		localLinearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
		localLinearLayout2.setBackgroundColor(Color.WHITE);
		localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout1.addView(localLinearLayout2);
		int i = DensityUtil.dipToPx(context, 5.0F);
		RelativeLayout localRelativeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 300.0F), DensityUtil.dipToPx(context, 40.0F));
		localRelativeLayout.setLayoutParams(localLayoutParams3);
		localLinearLayout2.addView(localRelativeLayout);
		this.backButton = new LoginReturnButton(context);
		RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 35.0F), DensityUtil.dipToPx(context, 35.0F));
		localLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		localLayoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
		this.backButton.setLayoutParams(localLayoutParams4);
		this.backButton.setOnClickListener(this);
		this.backButton.setId(3);
		localRelativeLayout.addView(this.backButton);
		TextView localTextView1 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
		localTextView1.setLayoutParams(localLayoutParams5);
		localTextView1.setText("找回密码");
		localTextView1.setTextColor(Color.rgb(255, 102, 0));
		localTextView1.setId(4);
		localTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		localRelativeLayout.addView(localTextView1);
		LinearLayout localLinearLayout3 = new LinearLayout(context);
		LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), DensityUtil.dipToPx(context, 205.0F));
		localLinearLayout3.setLayoutParams(localLayoutParams6);
		localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
		localLinearLayout3.setBackgroundColor(Color.WHITE);
		localLinearLayout2.addView(localLinearLayout3);
		TextView localTextView2 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		localTextView2.setPadding(i * 4, i, i, i);
		localTextView2.setLayoutParams(localLayoutParams7);
		localTextView2.setText("1.您可以通过手机或电脑");
		localTextView2.setId(2);
		localTextView2.setTextColor(Color.BLACK);
		localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localLinearLayout3.addView(localTextView2);
		this.linkText = new SpannableString("访问www.portal.example找回密码");
		// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is
		// inserted at its edges. This grey span covers the whole string and acts as the default
		// colour.
		this.linkText.setSpan(new ForegroundColorSpan(Color.rgb(105, 105, 105)), 0,
				this.linkText.length(), 33);
		// The address sits between the two-character prefix and the four-character suffix
		URLSpan localURLSpan = new URLSpan("http://www.portal.example");
		// The offsets count chars of the literal above. If the prefix or suffix wording changes, 2
		// and 4 must change here and on the colour span below.
		this.linkText.setSpan(localURLSpan, 2, this.linkText.length() - 4, 33);
		// This blue span is added after the grey one, so it is applied later and wins over the
		// link range. The rest of the line stays grey.
		this.linkText.setSpan(new ForegroundColorSpan(Color.rgb(23, 131, 216)), 2,
				this.linkText.length() - 4, 33);
		TextView localTextView3 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		localTextView3.setPadding(i * 6, i, i, i);
		localTextView3.setLayoutParams(localLayoutParams8);
		localTextView3.setText(this.linkText);
		localTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localTextView3.setId(3);
		// Without LinkMovementMethod the URLSpan is still drawn, but taps on it do nothing.
		localTextView3.setMovementMethod(LinkMovementMethod.getInstance());
		localLinearLayout3.addView(localTextView3);
		TextView localTextView4 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		localTextView4.setPadding(i * 4, i, i, i);
		localTextView4.setLayoutParams(localLayoutParams9);
		localTextView4.setText("2.您也可以通过以下方式联系我们");
		localTextView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localTextView4.setId(4);
		localTextView4.setTextColor(Color.BLACK);
		localLinearLayout3.addView(localTextView4);
		SpannableString localSpannableString = new SpannableString("客服邮箱:service@helpdesk.example");
		localSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(105, 105, 105)), 0,
				localSpannableString.length(), 33);
		// The mail address follows the five-character label
		URLSpan localURLSpan2 = new URLSpan("mailto:service@helpdesk.example");
		// The span runs to the end of the string, so the whole address is the tap target. The 5
		// must follow any change to the label's length.
		localSpannableString.setSpan(localURLSpan2, 5, localSpannableString.length(), 33);
		localSpannableString.setSpan(new ForegroundColorSpan(Color.rgb(23, 131, 216)), 5,
				localSpannableString.length(), 33);
		TextView localTextView5 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams10 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		localTextView5.setPadding(i * 6, i, i * 2, i);
		localTextView5.setLayoutParams(localLayoutParams10);
		localTextView5.setText(localSpannableString);
		localTextView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localTextView5.setId(5);
		// This is needed here as well, or the mailto span would not respond to taps.
		localTextView5.setMovementMethod(LinkMovementMethod.getInstance());
		localLinearLayout3.addView(localTextView5);
		this.confirmButton = new StartPayButton(context);
		LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 35.0F));
		// Margins of one unit above and below separate the button from the contact line and the
		// panel's bottom edge.
		localLayoutParams11.setMargins(0, i, 0, i);
		this.confirmButton.setLayoutParams(localLayoutParams11);
		this.confirmButton.setOnClickListener(this);
		this.confirmButton.setText("知道了");
		localLinearLayout3.addView(this.confirmButton);
	}

	/**
	 * Passing null is allowed. Clicks are then ignored and the panel stays open.
	 */
	public final void setListener(CloseCallback closeCallback) {
		this.listener = closeCallback;
	}

	/**
	 * Confirm and back behave the same: both only ask the callback to close. Clicks before a
	 * callback is set, and clicks on any other view, do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (this.listener != null) {
			if (v == this.confirmButton)
				this.listener.onClose();
			else if ((v == this.backButton))
				this.listener.onClose();
		}
	}
}
