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

/**
 * Asks for an account name and reports the user's choice through StatusCallback.onStatus. Code 1
 * carries the typed account, code 2 asks for the other recovery methods, and code 3 means go back.
 * The view itself never navigates.
 */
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
	 * This stays null until setListener is called. Until then every click is ignored, including
	 * the empty-account check and its toast.
	 */
	private StatusCallback listener;

	private Button verifyButton;
	private Button backButton;
	private EditText accountInput;
	private TextView otherMethodView;

	private final int codeTypeA = 3;
	private final int codeTypeB = 4;
	private boolean isSubmitting = false;

	@Override
	protected final void setup(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		LinearLayout localLinearLayout1 = new LinearLayout(context);
		// The 330x250 dp grey frame around the 320x240 dp panel leaves a 5 dp border on each side
		// once centred.
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 330.0F), DensityUtil.dipToPx(context, 250.0F));
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localLinearLayout1.setBackgroundColor(Color.rgb(239, 239, 239));
		localLinearLayout1.setGravity(Gravity.CENTER);
		this.addView(localLinearLayout1);
		LinearLayout localLinearLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 320.0F), DensityUtil.dipToPx(context, 240.0F));
		localLinearLayout2.setLayoutParams(localLayoutParams2);
		localLinearLayout2.setBackgroundDrawable(DrawableLoader.loadDrawable("login_bg.9.png"));
		localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
		localLinearLayout2.setBackgroundColor(Color.WHITE);
		localLinearLayout1.addView(localLinearLayout2);
		// This 5 dp value is the base spacing unit for the margins below. For example, the verify
		// button gets 2 units (about 10 dp) above and below.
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
				DensityUtil.dipToPx(context, 320.0F), DensityUtil.dipToPx(context, 200.0F));
		localLinearLayout3.setLayoutParams(localLayoutParams6);
		localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
		localLinearLayout3.setBackgroundColor(Color.WHITE);
		localLinearLayout2.addView(localLinearLayout3);

		LinearLayout localLinearLayout4 = new LinearLayout(context);
		RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 30.0F));
		localLinearLayout4.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout4.setLayoutParams(localLayoutParams7);
		localLinearLayout4.setGravity(Gravity.CENTER_VERTICAL);
		localLinearLayout3.addView(localLinearLayout4);

		TextView localTextView2 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams8.setMargins(i, i, i, i);
		localTextView2.setLayoutParams(localLayoutParams8);
		localTextView2.setText("1.已绑定邮箱,通过邮箱验证找回");
		localTextView2.setTextColor(Color.BLACK);
		localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localLinearLayout4.addView(localTextView2);
		// FrameLayout stacks its children, so the label and the input share the one bordered box
		// drawn by this frame's background.
		FrameLayout localFrameLayout1 = new FrameLayout(context);
		localFrameLayout1.setBackgroundDrawable(DrawableLoader.loadDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 40.0F));
		localFrameLayout1.setLayoutParams(localLayoutParams9);
		localLinearLayout3.addView(localFrameLayout1);

		TextView localTextView3 = new TextView(context);
		LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		localTextView3.setLayoutParams(localLayoutParams10);
		localTextView3.setPadding(DensityUtil.dipToPx(context, 10.0F), 0, 0, 0);
		localTextView3.setText("账号:");
		localTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localTextView3.setGravity(Gravity.CENTER_VERTICAL);
		localTextView3.setTextColor(Color.BLACK);
		localFrameLayout1.addView(localTextView3);

		// The input overlays the label; left padding keeps typed text clear of it
		this.accountInput = new EditText(context);
		LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.accountInput.setLayoutParams(localLayoutParams11);
		// 65 dp has to exceed the label's 10 dp padding plus the width of its text at 15 dp. If
		// the label text or its size grows, raise this value too.
		this.accountInput.setPadding(DensityUtil.dipToPx(context, 65.0F), 0, 0, 0);
		// The background is transparent so the frame's background is the only border, and the
		// field's default background does not draw a second box.
		this.accountInput.setBackgroundColor(Color.TRANSPARENT);
		this.accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// Done only closes the keyboard, because no editor action listener is set. Submitting
		// still requires the verify button.
		this.accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		localFrameLayout1.addView(this.accountInput);

		this.verifyButton = new StartPayButton(context);
		LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 40.0F));
		localLayoutParams12.setMargins(0, i * 2, 0, i * 2);
		this.verifyButton.setLayoutParams(localLayoutParams12);
		this.verifyButton.setOnClickListener(this);
		this.verifyButton.setText("验证身份");
		localLinearLayout3.addView(this.verifyButton);

		LinearLayout localLinearLayout5 = new LinearLayout(context);
		localLinearLayout5.setLayoutParams(new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context, 280.0F), DensityUtil.dipToPx(context, 30.0F)));
		localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout5.setGravity(Gravity.CENTER_VERTICAL);
		localLinearLayout3.addView(localLinearLayout5);

		TextView localTextView4 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams13 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams13.setMargins(i, i * 2, i, i);
		localTextView4.setLayoutParams(localLayoutParams13);
		// The sentence is split over three views in one row so that only the middle word takes
		// clicks.
		localTextView4.setText("2.未绑定邮箱,通过");
		localTextView4.setTextColor(Color.BLACK);
		localTextView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localLinearLayout5.addView(localTextView4);
		this.otherMethodView = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams14 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.otherMethodView.setLayoutParams(localLayoutParams14);
		this.otherMethodView.setText("其他方式");
		this.otherMethodView.setTextColor(Color.rgb(23, 131, 216));
		this.otherMethodView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		// Underline and bold are set on the view's paint, not through spans, so they apply to all
		// text this view shows. Its click comes from the OnClickListener, not from a link span.
		TextPaint localTextPaint = this.otherMethodView.getPaint();
		localTextPaint.setFakeBoldText(true);
		localTextPaint.setUnderlineText(true);
		this.otherMethodView.setOnClickListener(this);
		localLinearLayout5.addView(this.otherMethodView);

		TextView localTextView5 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams15 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		localTextView5.setLayoutParams(localLayoutParams15);
		localTextView5.setText("找回");
		localTextView5.setTextColor(Color.BLACK);
		localTextView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		localLinearLayout5.addView(localTextView5);
	}

	public final void setListener(StatusCallback statusCallback) {
		this.listener = statusCallback;
	}

	@Override
	public void onClick(View v) {
		// This if has no braces, so the whole else-if chain below runs only when a listener is
		// set.
		if (this.listener != null)
			if (v == this.verifyButton) {
				// Only the exact empty string is rejected. An account made of spaces passes the
				// check and is sent on untrimmed.
				if (this.accountInput.getText().toString().equals("")) {
					GameSdk.requireInstance().showToast("账号不能为空");
				} else {
					listener.onStatus(1, this.accountInput.getText().toString());

				}
			} else if (v == this.otherMethodView) {
				// Codes 2 and 3 carry an empty string as their data, never null.
				listener.onStatus(2, "");
			} else if (v == this.backButton)
				listener.onStatus(3, "");
	}
}
