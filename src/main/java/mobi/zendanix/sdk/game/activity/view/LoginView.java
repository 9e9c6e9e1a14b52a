/*
 * Builds a fixed-size login form in code, fills it from the GameSdk instance's stored account and
 * password, and turns clicks into listener calls. setup builds the whole tree: a grey frame, then
 * a white column holding a logo and title row, two label-and-field boxes, a register and login
 * button row, a row with a public-account notice and a forgot-password link, and a tip box. The
 * constructor then fills the tip with HTML text. Owners attach listeners through the three
 * setters. onClick routes each clickable view to its listener, and a listener left null makes that
 * click do nothing.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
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
import mobi.zendanix.sdk.components.button.LoginButton;
import mobi.zendanix.sdk.components.button.RegisterButton;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.sdk.game.GameSdk;

/**
 * Acts as the click listener for its own register button, login button and forgot-password text,
 * so a single onClick must tell them apart by reference.
 */
public final class LoginView extends BasicView implements View.OnClickListener {

	/**
	 * The typed text is not cached; getUsername and getPassword read these fields afresh on every
	 * call.
	 */
	private EditText usernameEdit;
	private EditText passwordEdit;

	private Button registerButton;
	private Button loginButton;
	private TextView forgetPasswordView;

	/**
	 * Created in setup and filled by the constructor, the only text on the form that comes from a
	 * caller.
	 */
	private TextView tipView;

	/**
	 * All three listeners are optional and start null. Each may be replaced at any time through
	 * its setter, and onClick checks for null before every call.
	 */
	private LoginListener loginListener;
	private RegisterListener registerListener;
	private ForgetPasswordListener forgetPasswordListener;

	/**
	 * Needs tipView to exist once super returns, so setup must already have run inside the
	 * BasicView constructor. The tip is parsed as HTML, so markup tags are rendered rather than
	 * shown as text.
	 */
	public LoginView(Activity activity, String tip) {
		super(activity);

		tipView.setText(Html.fromHtml(tip));
	}

	@Override
	protected void setup(Context context) {

		// Wraps its content and centers it, so the size on screen comes from the fixed-size frame
		// below and not from the parent.
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		// The outer frame is 330 x 270 dp and holds a centered 320 x 260 dp column. This leaves a
		// band of the 0xEFEFEF colour on each side, e.g. (330 - 320) / 2 = 5 dp.
		LinearLayout bg = new LinearLayout(context);
		bg.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,330.0F),
				DensityUtil.dipToPx(context,270.0F)));
		bg.setBackgroundColor(0xffEFEFEF);
		bg.setGravity(Gravity.CENTER);
		addView(bg);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,320.0F),
				DensityUtil.dipToPx(context,260.0F)));
		layout.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable("login_bg.9.png"));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		bg.addView(layout);

		// LogoContainer
		int margin = DensityUtil.dipToPx(context,5.0F);

		// Header row: the logo and the title sit side by side, centered across the column.
		LinearLayout logoContainer = new LinearLayout(context);
		logoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		logoContainer.setOrientation(LinearLayout.HORIZONTAL);
		logoContainer.setGravity(Gravity.CENTER);
		layout.addView(logoContainer);

		// LOGO
		ImageView logoImageView = new ImageView(context);
		// The image is loaded by asset name through DrawableLoader. The view is fixed at 60 x 30
		// dp whatever the image's own size.
		logoImageView.setImageDrawable(DrawableLoader.loadDrawable("logo.png"));
		logoImageView.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,60.0F),
				DensityUtil.dipToPx(context,30.0F)));
		logoContainer.addView(logoImageView);

		// Title
		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setText("账号登录");
		titleView.setTextColor(0xffff6600);
		// The text size is given in dip, so it scales with screen density but not with the user's
		// font-size setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		logoContainer.addView(titleView);

		// UsernameContainer
		FrameLayout usernameContainer = new FrameLayout(context);
		// Username box: the FrameLayout stacks the label and the edit field in the same 280 x 35
		// dp area, on top of the nine-patch field background.
		usernameContainer.setBackgroundDrawable(DrawableLoader
				.loadNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams usernameContainerParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,280.0F),
				DensityUtil.dipToPx(context,35.0F));
		usernameContainerParams.setMargins(0, DensityUtil.dipToPx(context,5.0F), 0,
				0);
		usernameContainer.setLayoutParams(usernameContainerParams);
		layout.addView(usernameContainer);

		// UsernameLabel
		TextView usernameLabel = new TextView(context);
		usernameLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		usernameLabel.setPadding(DensityUtil.dipToPx(context,10.0F), 0, 0, 0);
		usernameLabel.setText("用户名:");
		usernameLabel.setGravity(Gravity.CENTER_VERTICAL);
		usernameLabel.setTextColor(Color.BLACK);
		usernameContainer.addView(usernameLabel);

		// UsernameEdit
		usernameEdit = new EditText(context);
		usernameEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The 65 dp left padding starts the typed text after the label, which sits 10 dp in within
		// the same frame. If this padding is made smaller, the text runs under the label.
		usernameEdit.setPadding(DensityUtil.dipToPx(context,65.0F), 0, 0, 0);
		// Transparent, so the container's nine-patch shows through as the visible field border.
		usernameEdit.setBackgroundColor(Color.TRANSPARENT);
		usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// The keyboard's next action moves focus on to the password field.
		usernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		usernameEdit.setHint("手机号/QQ号/邮箱");

		// requireInstance is called while the layout is built, so the SDK instance must exist
		// before this view is created. A stored account fills the field; otherwise the hint shows.
		String username = GameSdk.requireInstance().getLoginAccount();
		if (!StringUtil.isEmpty(username)) {
			usernameEdit.setText(username);
		}

		usernameContainer.addView(usernameEdit);

		// passwordContainer
		FrameLayout passwordContainer = new FrameLayout(context);
		passwordContainer.setBackgroundDrawable(DrawableLoader
				.loadNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams passwordContainerParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,280.0F),
				DensityUtil.dipToPx(context,35.0F));
		passwordContainerParams.setMargins(0, DensityUtil.dipToPx(context,5.0F), 0,
				0);
		passwordContainer.setLayoutParams(passwordContainerParams);
		layout.addView(passwordContainer);

		// PasswordLabel
		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		passwordLabel.setPadding(DensityUtil.dipToPx(context,10.0F), 0, 0, 0);
		passwordLabel.setText("密\u3000码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordContainer.addView(passwordLabel);

		// PasswordEdit
		passwordEdit = new EditText(context);
		passwordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		passwordEdit.setPadding(DensityUtil.dipToPx(context,65.0F), 0, 0, 0);
		passwordEdit.setBackgroundColor(Color.TRANSPARENT);
		// The password variation masks the typed characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// No editor-action handler is set here, so logging in still needs a tap on the login
		// button.
		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordEdit.setHint("请输入密码");

		// The same prefill rule as for the username: a non-empty stored password is put into the
		// masked field.
		String password = GameSdk.requireInstance().getPassword();
		if (!StringUtil.isEmpty(password)) {
			passwordEdit.setText(password);
		}

		passwordContainer.addView(passwordEdit);

		RelativeLayout buttonContainer = new RelativeLayout(context);
		// Button row, 280 dp wide. Each button is 135 dp plus a 5 dp inner margin, so 140 + 140
		// fills the row with a 10 dp gap. Register is pinned to the left and login to the right.
		LinearLayout.LayoutParams buttonContainerLayout = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,280.0F),
				DensityUtil.dipToPx(context,35.0F));
		buttonContainerLayout.setMargins(0, DensityUtil.dipToPx(context,10.0F), 0, 0);
		buttonContainerLayout.gravity = Gravity.CENTER_HORIZONTAL;
		buttonContainer.setLayoutParams(buttonContainerLayout);
		layout.addView(buttonContainer);

		// RegisterButton
		registerButton = new RegisterButton(context);
		RelativeLayout.LayoutParams registerButtonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context,135.0F),
				LayoutParams.FILL_PARENT);
		registerButtonParams.setMargins(0, 0, DensityUtil.dipToPx(context,5.0F),
				0);
		registerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		registerButton.setLayoutParams(registerButtonParams);
		registerButton.setTextColor(Color.WHITE);
		// Both buttons and the forgot-password text share this view as their listener, and onClick
		// tells them apart by identity.
		registerButton.setOnClickListener(this);

		buttonContainer.addView(registerButton);

		// LoginButton
		loginButton = new LoginButton(context);
		RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context,135.0F),
				LayoutParams.FILL_PARENT);
		loginButtonParams.setMargins(DensityUtil.dipToPx(context,5.0F), 0, 0,
				0);
		loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		loginButton.setLayoutParams(loginButtonParams);
		loginButton.setTextColor(Color.WHITE);
		loginButton.setOnClickListener(this);

		buttonContainer.addView(loginButton);

		// Under-Button
		LinearLayout underButtonContainer = new LinearLayout(context);
		// The row under the buttons splits 180 dp for the notice and 100 dp for the link, 280 dp
		// in all, which matches the width of the fields and buttons above.
		RelativeLayout.LayoutParams underButtonContainerLayout = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context,280.0F), LayoutParams.WRAP_CONTENT);
		underButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		underButtonContainer.setLayoutParams(underButtonContainerLayout);
		layout.addView(underButtonContainer);

		// UnderButtonLeft
		LinearLayout underButtonContainerLeft = new LinearLayout(context);
		RelativeLayout.LayoutParams underButtonContainerLeftLayout = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context,180.0F), LayoutParams.WRAP_CONTENT);
		underButtonContainerLeft.setOrientation(LinearLayout.HORIZONTAL);
		underButtonContainerLeft.setLayoutParams(underButtonContainerLeftLayout);
		underButtonContainer.addView(underButtonContainerLeft);

		// 微信公众帐号
		TextView noticeMsgView = new TextView(context);
		LinearLayout.LayoutParams noticeMsgViewLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// margin is 5 dp. It spaces each text in this row above and below and also frames the tip
		// box.
		noticeMsgViewLayout.setMargins(0, margin, 0, margin);
		noticeMsgView.setLayoutParams(noticeMsgViewLayout);
		noticeMsgView.setText("微信公众账号:");
		noticeMsgView.setTextColor(Color.BLACK);
		noticeMsgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);

		underButtonContainerLeft.addView(noticeMsgView);

		// 微信公众账号值
		TextView noticeView = new TextView(context);
		LinearLayout.LayoutParams noticeViewLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noticeViewLayout.setMargins(0, margin, 0, margin);
		noticeView.setLayoutParams(noticeViewLayout);
		// A fixed account name shown as plain text, with no click handler.
		noticeView.setText("examplehelpdesk");
		noticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		noticeView.setTextColor(Color.argb(0xFF, 0xFF, 0x7B, 0x00));

		underButtonContainerLeft.addView(noticeView);

		// UnderButtonRight
		LinearLayout underButtonContainerRight = new LinearLayout(context);
		RelativeLayout.LayoutParams underButtonContainerRightLayout = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(context,100.0F), LayoutParams.WRAP_CONTENT);
		underButtonContainerRight.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity keeps the link flush with the right edge of its 100 dp slot.
		underButtonContainerRight.setGravity(Gravity.RIGHT);
		underButtonContainerRight.setLayoutParams(underButtonContainerRightLayout);
		underButtonContainer.addView(underButtonContainerRight);

		// ForgetPassword
		forgetPasswordView = new TextView(context);
		LinearLayout.LayoutParams forgetPasswordViewLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		forgetPasswordViewLayout.setMargins(0, margin, 0, margin);
		forgetPasswordView.setLayoutParams(forgetPasswordViewLayout);
		forgetPasswordView.setText("找回密码");
		forgetPasswordView.setTextColor(0xff999999);
		forgetPasswordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		// Underlines the text so it reads as a link. setFlags replaces the paint's whole flag set
		// rather than adding to it.
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPasswordView.setOnClickListener(this);
		underButtonContainerRight.addView(forgetPasswordView);

		// Tips
		tipView = new TextView(context);
		// Tip box, also 280 dp wide. It stays empty until the constructor sets its text after
		// setup.
		LinearLayout.LayoutParams tipViewParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(context,280.0F), LayoutParams.WRAP_CONTENT);
		tipViewParams.setMargins(margin, 0, margin, margin);
		tipView.setLayoutParams(tipViewParams);
		tipView.setPadding(margin, margin, margin, margin);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(0xFF999999);
		tipView.setGravity(Gravity.CENTER_VERTICAL);
		tipView.setBackgroundColor(0xFFEBEBEB);
		layout.addView(tipView);

	}

	/**
	 * Replaces any earlier listener. Passing null turns the forgot-password click into a no-op.
	 */
	public void setForgetPasswordListener(
			ForgetPasswordListener forgetPasswordListener) {
		this.forgetPasswordListener = forgetPasswordListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setRegisterListener(RegisterListener registerListener) {
		this.registerListener = registerListener;
	}

	public String getUsername() {
		// Returns the text exactly as typed; this method does no trimming.
		return usernameEdit.getText().toString();
	}

	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Comparing by reference works because setup creates each clickable view once and keeps it
		// in a field.
		if (v == registerButton) {
			if (registerListener != null) {
				registerListener.onRegister();
			}
		} else if (v == loginButton) {
			// The account is checked before the password, so with both fields empty only the
			// account toast appears. The login listener runs only when StringUtil.isEmpty passes
			// both values.
			String username = getUsername();
			String password = getPassword();

			if (StringUtil.isEmpty(username)) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
			} else if (StringUtil.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				// With valid input but no login listener, the click does nothing and shows no
				// message.
				if (loginListener != null) {
					loginListener.onLogin(username, password);
				}
			}

		} else if (v == forgetPasswordView) {
			if (forgetPasswordListener != null) {
				forgetPasswordListener.onForgetPassword();
			}
		}
	}
}
