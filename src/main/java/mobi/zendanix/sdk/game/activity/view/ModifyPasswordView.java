/*
 * Change-password form: a header showing the account's login name, and below it a card with old,
 * new and confirm password fields and a submit button. onClick validates the three fields, then
 * posts the login account, old password, new password and session id as JSON through HttpTask,
 * with EmailResultParser and ModifyPasswordCallback. The requesting flag blocks another request
 * until onRequestFinished clears it. savePassword stores the new account and password through
 * GameSdk when new and confirm match, and empties all three fields.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.EmailResultParser;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPasswordView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * The header's id lets the card be placed BELOW it through infoTitle.getId().
     */
    private final int titleId = 1;
    private final int contentId = 2;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    private Button submitButton;

    /**
     * Supplies the login account and session id for the request and for savePassword; only the
     * (Context, UserInfo) constructor sets it.
     */
    private UserInfo userAccount;

    /**
     * True from a successful execute until onRequestFinished runs; while true, submit sends
     * nothing.
     */
    boolean requesting = false;

    /**
     * Static hook that clears the flag on a given view so the next submit can send a request.
     */
    static void onRequestFinished(ModifyPasswordView view) {
        view.requesting = false;
    }

    public ModifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public ModifyPasswordView(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ModifyPasswordView(Context context, UserInfo userAccount) {
        super(context);

        this.userAccount = userAccount;

        initViews(context);
    }

    /**
     * Lays out the header and card in code, with sizes in dp converted by DensityUtil.dip2px and
     * padding fixed at 5 dp.
     */
    private void initViews(Context context) {
        int padding = DensityUtil.dip2px(context, 5);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);


        LinearLayout infoTitle = new LinearLayout(context);

        LinearLayout.LayoutParams infoTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 35));

        infoTitle.setLayoutParams(infoTitleParams);
        infoTitle.setGravity(Gravity.CENTER);
        infoTitle.setBackgroundColor(0xfff2fafa);
        infoTitle.setOrientation(LinearLayout.VERTICAL);
        infoTitle.setId(titleId);

        this.addView(infoTitle);

        TextView infoTextView = new TextView(context);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 300), LayoutParams.WRAP_CONTENT);

        infoTextView.setLayoutParams(infoParams);
        // A null account or login account shows as an empty string after the label.
        Spanned contentSpanned = Html.fromHtml("<font color=\"#000000\"> DemoApp账号:</font>" + "<font color=\"#2789f4\"> " + (userAccount == null || userAccount.getLoginAccount() == null ? "" : userAccount.getLoginAccount()) + "</font>");
        infoTextView.setText(contentSpanned);
        infoTextView.setGravity(Gravity.CENTER_VERTICAL);
        infoTitle.addView(infoTextView);


        LinearLayout container = new LinearLayout(context);

        // Width and height (320x220 dp) are taken from a LinearLayout.LayoutParams, and the
        // RelativeLayout rules are added below.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320),
                DensityUtil.dip2px(context, 220)));

        containerParams.addRule(RelativeLayout.BELOW, infoTitle.getId());
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top margin is padding * 2 = 10 dp, separating the card from the 35 dp header.
        containerParams.setMargins(0, padding * 2, 0, 0);

        container.setLayoutParams(containerParams);

        container.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setId(contentId);

        this.addView(container);

/*---------------------------------------------密码----------------------------------------- */

        TextView messageTextView = new TextView(context);

        RelativeLayout.LayoutParams messageTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        messageTextViewParams.setMargins(0, padding * 2, 0, padding * 2);

        messageTextView.setLayoutParams(messageTextViewParams);
        messageTextView.setText("修改密码");
        messageTextView.setTextColor(0xffff0000);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        container.addView(messageTextView);


        FrameLayout oldPassword = new FrameLayout(context);

        oldPassword.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));


        LinearLayout.LayoutParams oldPasswordParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));

        oldPasswordParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, 0);

        oldPassword.setLayoutParams(oldPasswordParams);
        container.addView(oldPassword);

        TextView oldPasswordTextView = new TextView(context);

        oldPasswordTextView
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        oldPasswordTextView.setPadding(DensityUtil.dip2px(context, 10), 0, 0,
                0);
        oldPasswordTextView.setText("原密码:");
        oldPasswordTextView.setGravity(Gravity.CENTER_VERTICAL);
        oldPasswordTextView.setTextColor(0xff000000);
        oldPassword.addView(oldPasswordTextView);

        oldPasswordInput = new EditText(context);

        LinearLayout.LayoutParams oldPasswordInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        oldPasswordInput.setLayoutParams(oldPasswordInputParams);
        // The label and input share one FrameLayout, so the 70 dp left padding keeps typed text
        // clear of the label.
        oldPasswordInput.setPadding(DensityUtil.dip2px(context, 70), 0, 0,
                0);
        oldPasswordInput.setBackgroundColor(0x00000000);
        oldPasswordInput
                .setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        oldPasswordInput.setHint("请输入原密码");

        oldPassword.addView(oldPasswordInput);



/*-----------------------------------------------新密码--------------------------------------- */



        FrameLayout newPassword = new FrameLayout(context);

        newPassword.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));


        LinearLayout.LayoutParams newPasswordParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));

        newPasswordParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, 0);

        newPassword.setLayoutParams(newPasswordParams);
        container.addView(newPassword);

        TextView newPasswordTextView = new TextView(context);

        newPasswordTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        newPasswordTextView.setPadding(DensityUtil.dip2px(context, 10), 0, 0,
                0);
        newPasswordTextView.setText("新密码:");
        newPasswordTextView.setGravity(Gravity.CENTER_VERTICAL);
        newPasswordTextView.setTextColor(0xff000000);
        newPassword.addView(newPasswordTextView);

        newPasswordInput = new EditText(context);

        LinearLayout.LayoutParams newPasswordInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        newPasswordInput.setLayoutParams(newPasswordInputParams);
        newPasswordInput.setPadding(DensityUtil.dip2px(context, 70), 0, 0,
                0);
        newPasswordInput.setBackgroundColor(0x00000000);
        newPasswordInput
                .setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        newPasswordInput.setHint("6-20个字符,区分大小写");

        newPassword.addView(newPasswordInput);



/*---------------------------------------------确认密码-------------------------------- */



        FrameLayout confirmPassword = new FrameLayout(context);

        confirmPassword.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));


        LinearLayout.LayoutParams confirmPasswordParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));

        confirmPasswordParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, 0);

        confirmPassword.setLayoutParams(confirmPasswordParams);
        container.addView(confirmPassword);

        TextView confirmPasswordTextView = new TextView(context);

        confirmPasswordTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        confirmPasswordTextView.setPadding(DensityUtil.dip2px(context, 10), 0, 0,
                0);
        confirmPasswordTextView.setText("确认密码:");
        confirmPasswordTextView.setGravity(Gravity.CENTER_VERTICAL);
        confirmPasswordTextView.setTextColor(0xff000000);
        confirmPassword.addView(confirmPasswordTextView);



        confirmPasswordInput = new EditText(context);

        LinearLayout.LayoutParams confirmPasswordInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        confirmPasswordInput.setLayoutParams(confirmPasswordInputParams);
        confirmPasswordInput.setPadding(DensityUtil.dip2px(context, 70), 0, 0,
                0);
        confirmPasswordInput.setBackgroundColor(0x00000000);
        confirmPasswordInput
                .setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPasswordInput.setHint("6-20个字符,区分大小写");

        confirmPassword.addView(confirmPasswordInput);


        submitButton = new StartPayButton(context);

        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
        // 10 dp above the submit button and 5 dp below.
        submitButtonParams.setMargins(0, padding * 2, 0, padding);

        submitButton.setLayoutParams(submitButtonParams);
        submitButton.setOnClickListener(this);

        submitButton.setText("重置密码");
        submitButton.setOnClickListener(this);

        container.addView(submitButton);

    }

    /**
     * Saves only when new and confirm match exactly, saving the account first and then the
     * password; on a mismatch it changes nothing and returns false. It reads userAccount, so that
     * must be set, and it checks neither the old password nor length.
     */
    public final boolean savePassword() {
        if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            GameSdk.requireInstance().saveLoginAccount(userAccount.getLoginAccount());
            GameSdk.requireInstance().savePassword(newPasswordInput.getText().toString());
            oldPasswordInput.setText("");
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            // No trimming here, so spaces count: "abc12" (5 chars) is rejected and "abc 12" (6
            // chars) passes.
            if (oldPassword.equals("") || oldPassword.length() < 6) {
                GameSdk.requireInstance().showToast("原密码不能少于6位");
                return;
            }
            if (newPassword.equals("") || newPassword.length() < 6) {
                GameSdk.requireInstance().showToast("新密码不能少于6位");
                return;
            }
            // Confirm must equal the new password character for character, besides being at least
            // 6 long.
            if (confirmPassword.equals("") || confirmPassword.length() < 6 || !confirmPassword.equals(newPassword)) {
                GameSdk.requireInstance().showToast("确认密码和新密码必须一致");
                return;
            }

            Context context = getContext();

            // requesting becomes true only after execute returns. Any exception while building or
            // sending is swallowed, leaving the flag false so the user can submit again.
            if (!requesting) {
                try {
                    // ModifyPasswordCallback is built with this view and the byte 0.
                    HttpTask httpTask = new HttpTask(context,
                            new CustomProgressView(context), new EmailResultParser(),
                            new ModifyPasswordCallback(ModifyPasswordView.this, (byte) 0));

                    JSONObject request = new JSONObject();
                    // Values are read again from the fields instead of the locals checked above;
                    // both come from the same text at this point.
                    request.put("login_account", userAccount.getLoginAccount());
                    request.put("old_password", oldPasswordInput.getText().toString());
                    request.put("password", newPasswordInput.getText().toString());
                    request.put("session_id", userAccount.getSessionId());

                    httpTask.execute("https://www.gameservice.example/api/v1/change_password", request.toString());
                    requesting = true;
                } catch (Exception e) {

                }
            }
        }
    }
}
