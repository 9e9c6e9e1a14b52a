/*
 * Builds a centered registration panel with three labelled fields (user name, password, repeated
 * password) and a confirm/cancel button row, then turns button clicks into callbacks. setup
 * creates the whole widget tree and keeps the three inputs and two buttons in fields. The setters
 * and getters read and write those inputs directly, so they work only after setup has run. onClick
 * checks the inputs and then calls whichever of the two listeners has been set; an unset listener
 * makes the click do nothing.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

public final class RegisterView extends BasicView implements View.OnClickListener {
	private EditText userNameInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Both listeners stay null until their setters are called, and onClick checks each one for
	 * null before using it.
	 */
	private CancelListener cancelListener;
	private RegisterListener2 registerListener;

	public RegisterView(Activity activity) {
		super(activity);
	}

	@Override
	protected void setup(Context context) {
		// Wrap-content sizing lets this view shrink to the fixed-size panel inside it, and the
		// centering gravity on the next line places that panel in the middle.
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		setGravity(Gravity.CENTER);

		// The outer gray panel is 330x250 dp and holds an inner 320x240 dp panel centered in it.
		// This leaves a gray border of (330-320)/2 = 5 dp on each side and top and bottom.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dpToPx(context, 330), DensityUtil.dpToPx(context, 250)));
		linearLayout.setBackgroundColor(0xffefefef);
		linearLayout.setGravity(Gravity.CENTER);

		addView(linearLayout);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dpToPx(context, 320), DensityUtil.dpToPx(context, 240)));
		layout.setBackgroundDrawable(DrawableLoader
				.loadNinePatch("login_bg.9.png"));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);

		linearLayout.addView(layout);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setGravity(Gravity.CENTER);

		layout.addView(topLayout);

		ImageView logo = new ImageView(context);
		logo.setImageDrawable(DrawableLoader.loadDrawable("logo.png"));
		logo.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(
				context, 60), DensityUtil.dpToPx(context, 30)));

		topLayout.addView(logo);

		TextView title = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		title.setLayoutParams(params);
		title.setText("账号注册");
		title.setTextColor(0xffff6600);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		topLayout.addView(title);

		// Each field row is a FrameLayout, so the label and the EditText overlap in the same
		// 280x35 dp box. The label is indented 10 dp, and the input's 65 dp left padding starts
		// the typed text to the right of the label.
		FrameLayout userName = new FrameLayout(context);
		userName.setBackgroundDrawable(DrawableLoader
				.loadNinePatch("edit_text.9.png"));
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 280), DensityUtil.dpToPx(context,
						35));
		linearParams.setMargins(0, DensityUtil.dpToPx(context, 7), 0, 0);
		userName.setLayoutParams(linearParams);

		layout.addView(userName);

		TextView userNameLabel = new TextView(context);
		userNameLabel.setLayoutParams(new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		userNameLabel.setPadding(DensityUtil.dpToPx(context, 10), 0, 0, 0);
		userNameLabel.setText("用户名:");
		userNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		userNameLabel.setTextColor(Color.BLACK);

		userName.addView(userNameLabel);

		userNameInput = new EditText(context);
		userNameInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		userNameInput.setPadding(DensityUtil.dpToPx(context, 65), 0, 0, 0);
		// A color of 0 is fully transparent, so the row's nine-patch background shows behind the
		// text.
		userNameInput.setBackgroundColor(0);
		userNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// The NEXT action moves focus to the following field. Only the last field, at the confirm
		// input, uses DONE.
		userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		userNameInput.setHint("手机号/QQ号/邮箱");

		userName.addView(userNameInput);

		FrameLayout password = new FrameLayout(context);
		password.setBackgroundDrawable(DrawableLoader
				.loadNinePatch("edit_text.9.png"));
		linearParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(
				context, 280), DensityUtil.dpToPx(context, 35));
		linearParams.setMargins(0, DensityUtil.dpToPx(context, 7), 0, 0);
		password.setLayoutParams(linearParams);

		layout.addView(password);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DensityUtil.dpToPx(context, 10), 0, 0, 0);
		passwordLabel.setText("密　码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);

		password.addView(passwordLabel);

		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		passwordInput.setPadding(DensityUtil.dpToPx(context, 65), 0, 0, 0);
		passwordInput.setBackgroundColor(0);
		// The password variation masks the characters as they are typed. The confirm field uses
		// the same flags.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordInput.setHint("请输入密码");

		password.addView(passwordInput);

		FrameLayout confirmPassword = new FrameLayout(context);
		confirmPassword.setBackgroundDrawable(DrawableLoader
				.loadNinePatch("edit_text.9.png"));
		linearParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(
				context, 280), DensityUtil.dpToPx(context, 35));
		linearParams.setMargins(0, DensityUtil.dpToPx(context, 7), 0, 0);
		confirmPassword.setLayoutParams(linearParams);

		layout.addView(confirmPassword);

		TextView confirmPasswordLabel = new TextView(context);
		confirmPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		confirmPasswordLabel.setPadding(DensityUtil.dpToPx(context, 10), 0, 0,
				0);
		confirmPasswordLabel.setText("密　码:");
		confirmPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		confirmPasswordLabel.setTextColor(Color.BLACK);

		confirmPassword.addView(confirmPasswordLabel);

		confirmPasswordInput = new EditText(context);
		confirmPasswordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		confirmPasswordInput.setPadding(DensityUtil.dpToPx(context, 65), 0, 0,
				0);
		confirmPasswordInput.setBackgroundColor(0);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPasswordInput.setHint("请重复输入密码");

		confirmPassword.addView(confirmPasswordInput);

		// The row is 280 dp wide, the same as the field rows. Two 135 dp buttons, each with a 5 dp
		// inner margin, fill it exactly: 135+5+5+135 = 280.
		linearParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(
				context, 280), DensityUtil.dpToPx(context, 35));
		linearParams.setMargins(0, DensityUtil.dpToPx(context, 10), 0, 0);
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(linearParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		layout.addView(buttonLayout);

		confirmButton = new BlueButton(context);
		linearParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 135), LayoutParams.MATCH_PARENT);
		linearParams.setMargins(0, 0, DensityUtil.dpToPx(context, 5), 0);
		confirmButton.setLayoutParams(linearParams);
		confirmButton.setText("确 定");
		confirmButton.setTextColor(Color.WHITE);
		// Both buttons send their clicks to this view, and onClick tells them apart by comparing
		// object identity.
		confirmButton.setOnClickListener(this);

		buttonLayout.addView(confirmButton);

		cancelButton = new GreenButton(context);
		linearParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 135), LayoutParams.MATCH_PARENT);
		linearParams.setMargins(DensityUtil.dpToPx(context, 5), 0, 0, 0);
		cancelButton.setLayoutParams(linearParams);
		cancelButton.setText("取 消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setOnClickListener(this);

		buttonLayout.addView(cancelButton);
	}

	/**
	 * These setters and getters use the input fields, which are assigned only in setup. Calling
	 * any of them earlier throws a NullPointerException.
	 */
	public void setUserName(String userName) {
		userNameInput.setText(userName);
	}

	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}

	public void setRegisterListener(RegisterListener2 registerListener) {
		this.registerListener = registerListener;
	}

	public void setPassword(String password) {
		passwordInput.setText(password);
	}

	public void setConfirmPassword(String password) {
		confirmPasswordInput.setText(password);
	}

	/**
	 * Returns the raw field text with no trimming, so leading or trailing spaces reach the
	 * register callback.
	 */
	public String getUserName() {
		return userNameInput.getText().toString();
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// The checks run in a fixed order, and the first one that fails shows its long toast and
		// stops. For example, if both the name and the password are empty, only the "enter
		// account" message appears.
		if (v == confirmButton) {
			String userName = getUserName();
			String password = getPassword();
			String confirmPassword = confirmPasswordInput.getText().toString();

			if (StringUtil.isEmpty(userName)) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
			} else if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else if (StringUtil.isEmpty(confirmPassword)) {
				Toast.makeText(getContext(), "请重复输入密码", Toast.LENGTH_LONG).show();
			} else if (!password.equals(confirmPassword)) {
				Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_LONG)
						.show();
			} else {
				// Only the name and the first password are passed on. With no listener set, valid
				// input is accepted silently and nothing happens.
				if (registerListener != null) {
					registerListener.onRegister(userName, password);
				}
			}
		} else if (v == cancelButton) {
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		}
	}
}
