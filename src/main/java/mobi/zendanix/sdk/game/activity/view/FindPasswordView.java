/*
 * Builds the first password-recovery step as a fixed-size panel. It holds a title bar with a back
 * button, an account field for users with a bound mailbox, a verify button, and an underlined text
 * that leads to other recovery methods. setup creates the views and keeps references to the
 * clickable views and the input. onClick compares the clicked view against those references and
 * reports the choice through a single StatusCallback set by setListener. The codes sent are 1 with
 * the typed account, 2 for other methods and 3 for back, the last two with an empty string.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.LoginReturnButton;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;

public class FindPasswordView extends BasicView implements View.OnClickListener {
	public FindPasswordView(Context context) {
		super(context);
	}

	public FindPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Receives the user's choice as a numeric code plus text. It is null until setListener is
	 * called, and onClick checks it before doing anything else.
	 */
	private StatusCallback listener;

	private Button verifyButton;
	private Button backButton;
	/**
	 * Read only when verify is pressed; its text is passed on unchanged, so surrounding spaces
	 * reach the listener.
	 */
	private EditText accountInput;
	/**
	 * Kept as a field because onClick identifies the other-methods tap by comparing against this
	 * reference.
	 */
	private TextView otherMethodView;

	private final int codeTypeA = 3;
	private final int codeTypeB = 4;
	private boolean isSubmitting = false;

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
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), DensityUtil.dipToPx(context, 240.0F));
		panel.setLayoutParams(panelParams);
		panel.setBackgroundDrawable(DrawableLoader.loadDrawable("login_bg.9.png"));
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundColor(Color.WHITE);
		outerFrame.addView(panel);
		// One spacing step of 5 dp in pixels; the margins below use one or two steps.
		int unit = DensityUtil.dipToPx(context, 5.0F);
		RelativeLayout titleBar = new RelativeLayout(context);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 300.0F), DensityUtil.dipToPx(context, 40.0F));
		titleBar.setLayoutParams(titleBarParams);
		panel.addView(titleBar);
		// Pinned to the left edge of the title bar; onClick reports its press as code 3.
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
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleParams);
		titleText.setText("找回密码");
		titleText.setTextColor(Color.rgb(255, 102, 0));
		titleText.setId(4);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		titleBar.addView(titleText);

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), DensityUtil.dipToPx(context, 200.0F));
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		panel.addView(contentLayout);

		LinearLayout emailTipRow = new LinearLayout(context);
		RelativeLayout.LayoutParams emailTipRowParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 30.0F));
		emailTipRow.setOrientation(LinearLayout.HORIZONTAL);
		emailTipRow.setLayoutParams(emailTipRowParams);
		emailTipRow.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(emailTipRow);

		TextView emailTipText = new TextView(context);
		RelativeLayout.LayoutParams emailTipParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		emailTipParams.setMargins(unit, unit, unit, unit);
		emailTipText.setLayoutParams(emailTipParams);
		emailTipText.setText("1.已绑定邮箱,通过邮箱验证找回");
		emailTipText.setTextColor(Color.BLACK);
		emailTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		emailTipRow.addView(emailTipText);
		// The frame stacks the label and the input in the same 280 by 40 dp box over a text-field
		// background, so the two appear as one field.
		FrameLayout accountFrame = new FrameLayout(context);
		accountFrame.setBackgroundDrawable(DrawableLoader.loadDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams accountFrameParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 40.0F));
		accountFrame.setLayoutParams(accountFrameParams);
		contentLayout.addView(accountFrame);

		TextView accountLabel = new TextView(context);
		LinearLayout.LayoutParams accountLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		accountLabel.setLayoutParams(accountLabelParams);
		accountLabel.setPadding(DensityUtil.dipToPx(context, 10.0F), 0, 0, 0);
		accountLabel.setText("账号:");
		accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		accountLabel.setGravity(Gravity.CENTER_VERTICAL);
		accountLabel.setTextColor(Color.BLACK);
		accountFrame.addView(accountLabel);

		// The input overlays the label; left padding keeps typed text clear of it
		this.accountInput = new EditText(context);
		LinearLayout.LayoutParams accountInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.accountInput.setLayoutParams(accountInputParams);
		// If the label text or its size grows, this 65 dp padding must grow with it, or typed text
		// will run under the label.
		this.accountInput.setPadding(DensityUtil.dipToPx(context, 65.0F), 0, 0, 0);
		// A transparent background lets the frame's drawable show through as the field outline.
		this.accountInput.setBackgroundColor(Color.TRANSPARENT);
		this.accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// Done only finishes editing; no editor-action listener is set, so verification still
		// requires the button.
		this.accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		accountFrame.addView(this.accountInput);

		// Its press runs the empty-account check in onClick before code 1 is reported.
		this.verifyButton = new StartPayButton(context);
		LinearLayout.LayoutParams verifyButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 40.0F));
		verifyButtonParams.setMargins(0, unit * 2, 0, unit * 2);
		this.verifyButton.setLayoutParams(verifyButtonParams);
		this.verifyButton.setOnClickListener(this);
		this.verifyButton.setText("验证身份");
		contentLayout.addView(this.verifyButton);

		// The row reads as one sentence built from three TextViews; only the middle one is
		// clickable.
		LinearLayout otherMethodRow = new LinearLayout(context);
		otherMethodRow.setLayoutParams(new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 30.0F)));
		otherMethodRow.setOrientation(LinearLayout.HORIZONTAL);
		otherMethodRow.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(otherMethodRow);

		TextView otherMethodPrefix = new TextView(context);
		RelativeLayout.LayoutParams otherMethodPrefixParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		otherMethodPrefixParams.setMargins(unit, unit * 2, unit, unit);
		otherMethodPrefix.setLayoutParams(otherMethodPrefixParams);
		otherMethodPrefix.setText("2.未绑定邮箱,通过");
		otherMethodPrefix.setTextColor(Color.BLACK);
		otherMethodPrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		otherMethodRow.addView(otherMethodPrefix);
		this.otherMethodView = new TextView(context);
		RelativeLayout.LayoutParams otherMethodParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.otherMethodView.setLayoutParams(otherMethodParams);
		this.otherMethodView.setText("其他方式");
		this.otherMethodView.setTextColor(Color.rgb(23, 131, 216));
		this.otherMethodView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		// Bold and underline are set on the view's paint rather than through spans, so the whole
		// text is styled. The tap is handled by onClick, not by a link span.
		TextPaint otherMethodPaint = this.otherMethodView.getPaint();
		otherMethodPaint.setFakeBoldText(true);
		otherMethodPaint.setUnderlineText(true);
		this.otherMethodView.setOnClickListener(this);
		otherMethodRow.addView(this.otherMethodView);

		TextView otherMethodSuffix = new TextView(context);
		RelativeLayout.LayoutParams otherMethodSuffixParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		otherMethodSuffix.setLayoutParams(otherMethodSuffixParams);
		otherMethodSuffix.setText("找回");
		otherMethodSuffix.setTextColor(Color.BLACK);
		otherMethodSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		otherMethodRow.addView(otherMethodSuffix);
	}

	public final void setListener(StatusCallback statusCallback) {
		this.listener = statusCallback;
	}

	@Override
	public void onClick(View v) {
		if (this.listener != null)
			if (v == this.verifyButton) {
				// Only an exactly empty field is rejected; a single space, for example, passes and
				// is sent as the account. On rejection the toast goes through the shared GameSdk
				// instance and no code is sent.
				if (this.accountInput.getText().toString().equals("")) {
					GameSdk.requireInstance().showToast("账号不能为空");
				} else {
					listener.onStatus(1, this.accountInput.getText().toString());

				}
			} else if (v == this.otherMethodView) {
				listener.onStatus(2, "");
			} else if (v == this.backButton)
				listener.onStatus(3, "");
	}
}
