/*
 * Builds a fixed-size panel that tells the user how to recover a password. The panel has a title
 * bar with a back button, two numbered tips, a tappable web link, a tappable mail link and a
 * confirm button. setup assembles the whole view tree, and setListener stores one CloseCallback.
 * onClick forwards a press on either button to that callback as a close request. No input is read
 * and nothing is sent from here; the panel only shows text and reports dismissal.
 */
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

public class FindPasswordMethods extends BasicView implements View.OnClickListener {
	/**
	 * Receives the close request from onClick. It stays null until setListener is called, and
	 * while it is null every click is ignored.
	 */
	private CloseCallback listener;
	private Button confirmButton;
	private Button backButton;
	/**
	 * Holds the styled web-link line built in setup; the ranges of its spans decide which
	 * characters are tappable and blue.
	 */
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
		LinearLayout outerFrame = new LinearLayout(context);
		LinearLayout.LayoutParams outerFrameParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 330.0F), DensityUtil.dipToPx(context, 250.0F));
		outerFrame.setLayoutParams(outerFrameParams);
		outerFrame.setBackgroundColor(Color.rgb(239, 239, 239));
		outerFrame.setGravity(Gravity.CENTER);
		this.addView(outerFrame);
		LinearLayout panel = new LinearLayout(context);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context, 320.0F),
				DensityUtil.dipToPx(context, 240.0F));
		panel.setLayoutParams(panelParams);
		panel.setBackgroundDrawable(DrawableLoader.loadDrawable("login_bg.9.png"));
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setOrientation(LinearLayout.VERTICAL);
		outerFrame.addView(panel);
		// Base spacing step of 5 dp in pixels; the paddings below are multiples of it, e.g. unit *
		// 4 is 20 dp and unit * 6 is 30 dp.
		int unit = DensityUtil.dipToPx(context, 5.0F);
		RelativeLayout titleBar = new RelativeLayout(context);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 300.0F), DensityUtil.dipToPx(context, 40.0F));
		titleBar.setLayoutParams(titleBarParams);
		panel.addView(titleBar);
		// The back button is pinned to the left edge of the title bar and registered with this
		// view, so onClick can recognise it by reference.
		this.backButton = new LoginReturnButton(context);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 35.0F), DensityUtil.dipToPx(context, 35.0F));
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.backButton.setLayoutParams(backButtonParams);
		this.backButton.setOnClickListener(this);
		this.backButton.setId(3);
		titleBar.addView(this.backButton);
		TextView titleText = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centring in the RelativeLayout keeps the title in the middle of the bar, independent of
		// the back button at its left.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleParams);
		titleText.setText("找回密码");
		titleText.setTextColor(Color.rgb(255, 102, 0));
		titleText.setId(4);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		titleBar.addView(titleText);
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), DensityUtil.dipToPx(context, 205.0F));
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		panel.addView(contentLayout);
		TextView webTipText = new TextView(context);
		RelativeLayout.LayoutParams webTipParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Tip lines use a 20 dp left inset, while the link lines below use 30 dp, so each link
		// reads as indented under its tip.
		webTipText.setPadding(unit * 4, unit, unit, unit);
		webTipText.setLayoutParams(webTipParams);
		webTipText.setText("1.您可以通过手机或电脑");
		webTipText.setId(2);
		webTipText.setTextColor(Color.BLACK);
		webTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		contentLayout.addView(webTipText);
		this.linkText = new SpannableString("访问www.portal.example找回密码");
		// Grey is applied to the whole string first. The blue span added afterwards over the link
		// range draws over it, so only the prefix and suffix stay grey.
		this.linkText.setSpan(new ForegroundColorSpan(Color.rgb(105, 105, 105)), 0,
				this.linkText.length(), 33);
		// The address sits between the two-character prefix and the four-character suffix
		URLSpan siteUrlSpan = new URLSpan("http://www.portal.example");
		// The URL span and the blue span use the same range from 2 to length - 4, so they cover
		// exactly the same characters; editing either end of the text means changing both offsets
		// together.
		this.linkText.setSpan(siteUrlSpan, 2, this.linkText.length() - 4, 33);
		this.linkText.setSpan(new ForegroundColorSpan(Color.rgb(23, 131, 216)), 2,
				this.linkText.length() - 4, 33);
		TextView siteLinkView = new TextView(context);
		RelativeLayout.LayoutParams siteLinkParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		siteLinkView.setPadding(unit * 6, unit, unit, unit);
		siteLinkView.setLayoutParams(siteLinkParams);
		siteLinkView.setText(this.linkText);
		siteLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		siteLinkView.setId(3);
		// Without LinkMovementMethod the URLSpan would be styled text only; this movement method
		// makes a tap on the span open its target.
		siteLinkView.setMovementMethod(LinkMovementMethod.getInstance());
		contentLayout.addView(siteLinkView);
		TextView contactTipText = new TextView(context);
		RelativeLayout.LayoutParams contactTipParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		contactTipText.setPadding(unit * 4, unit, unit, unit);
		contactTipText.setLayoutParams(contactTipParams);
		contactTipText.setText("2.您也可以通过以下方式联系我们");
		contactTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		contactTipText.setId(4);
		contactTipText.setTextColor(Color.BLACK);
		contentLayout.addView(contactTipText);
		SpannableString emailText = new SpannableString("客服邮箱:service@helpdesk.example");
		emailText.setSpan(new ForegroundColorSpan(Color.rgb(105, 105, 105)), 0,
				emailText.length(), 33);
		// The mail address follows the five-character label
		URLSpan mailUrlSpan = new URLSpan("mailto:service@helpdesk.example");
		// Index 5 skips the label and its colon, so the mail link and its blue colour run to the
		// end of the string, and the earlier grey span stays visible only on the label.
		emailText.setSpan(mailUrlSpan, 5, emailText.length(), 33);
		emailText.setSpan(new ForegroundColorSpan(Color.rgb(23, 131, 216)), 5,
				emailText.length(), 33);
		TextView emailView = new TextView(context);
		RelativeLayout.LayoutParams emailViewParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		emailView.setPadding(unit * 6, unit, unit * 2, unit);
		emailView.setLayoutParams(emailViewParams);
		emailView.setText(emailText);
		emailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		emailView.setId(5);
		emailView.setMovementMethod(LinkMovementMethod.getInstance());
		contentLayout.addView(emailView);
		// Its click goes to this view's onClick, which treats it exactly like the back button.
		this.confirmButton = new StartPayButton(context);
		LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 35.0F));
		confirmButtonParams.setMargins(0, unit, 0, unit);
		this.confirmButton.setLayoutParams(confirmButtonParams);
		this.confirmButton.setOnClickListener(this);
		this.confirmButton.setText("知道了");
		contentLayout.addView(this.confirmButton);
	}

	public final void setListener(CloseCallback closeCallback) {
		this.listener = closeCallback;
	}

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
