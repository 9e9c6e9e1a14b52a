/*
 * Builds a password-reset panel in code, with a verification code field and its request button, a
 * new password field, a submit button and a return button. Pressing the request button sends the
 * hosting LoginActivity's account as JSON through HttpTask, then starts a 60-second countdown by
 * posting countdownTask to countdownHandler. GetVerifyCountdownRunnable and
 * GetVerifyCountdownHandler are both built with this view, and the countdown fields are
 * package-visible so that classes in this package can reach them. Submit and return report to the
 * CodeResultCallback with result codes 2 and 3. Setup starts a background HandlerThread, detaching
 * quits it, and attaching again recreates it.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.InputType;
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

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.LoginReturnButton;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;
import mobi.zendanix.sdk.game.model.parser.CardPayResultParser;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 * <p/>
 * 发送校验码给用户、修改密码
 */
public class GetVerifyMessageView extends BasicView implements View.OnClickListener {

    /**
     * Id given to the return button; onClick tells buttons apart by reference, not by this id.
     */
    private final int returnButtonId = 4;

    private final int unusedId = 5;

    private Button returnButton;
    private EditText verifyCodeInput;
    private EditText newPasswordInput;
    Button getCodeButton;
    private Button submitButton;

    /**
     * Receives the submit result (code 2) and the return result (code 3); while it is null,
     * onClick ignores every click, including the code request.
     */
    private CodeResultCallback listener;

    /**
     * Background looper thread named "count" with priority 5, created in setup and again in
     * onAttachedToWindow once a detach has cleared it.
     */
    private HandlerThread countThread;

    /**
     * Handler on countThread's looper, rebuilt whenever that thread is recreated so it never
     * points at a quit looper.
     */
    Handler threadHandler;
    /**
     * Built in setup from GetVerifyCountdownHandler with this view; onClick posts countdownTask to
     * it to start counting.
     */
    public Handler countdownHandler;
    /**
     * Seconds left on the code request; onClick resets it to 60 and stopCountdown sets it to 0.
     */
    int countdown = 60;
    /**
     * Set by stopCountdown and cleared by onClick when a new countdown begins.
     */
    boolean countdownStopped = false;

    Runnable countdownTask = new GetVerifyCountdownRunnable(this);


    /**
     * Must be called before any button works, because onClick does nothing while the listener is
     * null.
     */
    public final void setListener(CodeResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag and zeroes the counter; it removes nothing already posted to
     * countdownHandler.
     */
    public final void stopCountdown() {
        countdownStopped = true;
        countdown = 0;
    }

    public GetVerifyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetVerifyMessageView(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GetVerifyMessageView(Context context, String title) {
        super(context, title);
    }

    /**
     * Creates a thread only when countThread is null, which is the case after onDetachedFromWindow
     * has quit and cleared it, so a reattached view gets a fresh looper.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countThread == null) {
            countThread = new HandlerThread("count", 5);
            countThread.start();
            threadHandler = new Handler(countThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Quitting and nulling the thread lets the next onAttachedToWindow know it must build a
        // new one.
        super.onDetachedFromWindow();
        if (countThread != null) {
            countThread.quit();
            countThread = null;
        }
    }

    /**
     * Starts the counting thread and creates both handlers before building the view tree, so
     * onClick can post the countdown as soon as a button exists; all sizes are dp converted with
     * DensityUtil.dip2px.
     */
    @Override
    protected final void setup(Context context) {
        countThread = new HandlerThread("count", 5);
        countThread.start();

        threadHandler = new Handler(countThread.getLooper());
        countdownHandler = new GetVerifyCountdownHandler(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        // The gray box is 330x250 dp and the white container inside it is 320x240 dp, so with
        // centered gravity a 5 dp gray border shows on each side: (330-320)/2 = 5.
        LinearLayout grayContainer = new LinearLayout(context);

        LinearLayout.LayoutParams grayContainerParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
                330), DensityUtil.dip2px(context, 250));

        grayContainer.setLayoutParams(grayContainerParams);
        grayContainer.setBackgroundColor(0xffefefef);
        grayContainer.setGravity(Gravity.CENTER);

        this.addView(grayContainer);

        LinearLayout container = new LinearLayout(context);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
                320), DensityUtil.dip2px(context, 240));

        container.setLayoutParams(containerParams);

        container.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        // This solid white colour replaces the nine-patch set just above as the container's
        // background.
        container.setBackgroundColor(0xffffffff);
        grayContainer.addView(container);

        int padding = DensityUtil.dip2px(context, 5);

        // Title row is 300 dp wide and 40 dp high, holding the 35 dp return button on the left and
        // the title text centered.
        int titleHeight = DensityUtil.dip2px(context, 40);

        RelativeLayout title = new RelativeLayout(context);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
                300), titleHeight);
        title.setLayoutParams(titleParams);
        container.addView(title);

        returnButton = new LoginReturnButton(context);

        RelativeLayout.LayoutParams returnButtonParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 35), DensityUtil.dip2px(context, 35));

        returnButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        returnButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        returnButton.setLayoutParams(returnButtonParams);

        returnButton.setId(returnButtonId);
        returnButton.setOnClickListener(this);
        title.addView(returnButton);

        TextView titleTextView = new TextView(context);

        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        titleTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(titleTextViewParams);
        titleTextView.setText("验证邮箱&重置密码");
        titleTextView.setTextColor(0xffff6600);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        title.addView(titleTextView);

        LinearLayout contentContainer = new LinearLayout(context);
        LinearLayout.LayoutParams contentContainerParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320),
                DensityUtil.dip2px(context, 205));
        contentContainer.setLayoutParams(contentContainerParams);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        contentContainer.setBackgroundColor(0xffffffff);
        container.addView(contentContainer);

        TextView messageTextView = new TextView(context);

        RelativeLayout.LayoutParams messageTextViewParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,
                280),
                LayoutParams.WRAP_CONTENT);

        messageTextViewParams.setMargins(padding, padding, padding, padding);

        messageTextView.setLayoutParams(messageTextViewParams);
        // Appends the inherited title field to the message text.
        messageTextView.setText("已发送校验码到" + this.title);
        messageTextView.setTextColor(0xff000000);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentContainer.addView(messageTextView);


        LinearLayout verifyCodeRow = new LinearLayout(context);
        LinearLayout.LayoutParams verifyCodeRowParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
        verifyCodeRowParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, 0);
        verifyCodeRow.setLayoutParams(verifyCodeRowParams);
        contentContainer.addView(verifyCodeRow);

        // This row holds the code input (width 0, weight 1) and the 80 dp request button, so in
        // the 280 dp row the input gets the rest: 280 - 80 = 200 dp.
        LinearLayout verifyInputContainer = new LinearLayout(context);

        verifyInputContainer.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));

        verifyInputContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 35)));
        verifyCodeRow.addView(verifyInputContainer);

        verifyCodeInput = new EditText(context);
        LinearLayout.LayoutParams verifyCodeInputParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1.0f);
        verifyCodeInput.setLayoutParams(verifyCodeInputParams);
        verifyCodeInput.setPadding(DensityUtil.dip2px(context, 5), 0, 0,
                0);
        verifyCodeInput.setBackgroundColor(0x00000000);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // This later setPadding is the one in effect: 5 dp left and bottom, 0 elsewhere.
        verifyCodeInput.setPadding(padding, 0, 0, padding);

        verifyCodeInput.setHint("请输入校验码");
        verifyInputContainer.addView(verifyCodeInput);

        getCodeButton = new Button(context);

        RelativeLayout.LayoutParams getCodeButtonParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 80), LayoutParams.MATCH_PARENT);
        getCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        getCodeButton.setLayoutParams(getCodeButtonParams);
        getCodeButton.setBackgroundDrawable(DrawableLoader.getDrawable("getverifycode.png"));
        getCodeButton.setOnClickListener(this);
        verifyInputContainer.addView(getCodeButton);


        // A FrameLayout stacks the label and the input on top of each other; the input's 65 dp
        // left padding keeps typed text clear of the label.
        FrameLayout newPassword = new FrameLayout(context);

        newPassword.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));


        LinearLayout.LayoutParams newPasswordParams = new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 280), DensityUtil.dip2px(context,
                35));

        newPasswordParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, padding);

        newPassword.setLayoutParams(newPasswordParams);
        contentContainer.addView(newPassword);

        TextView newPasswordLabel = new TextView(context);
        newPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        newPasswordLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0,
                0);
        newPasswordLabel.setText("新密码:");
        newPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
        newPasswordLabel.setTextColor(0xff000000);
        newPassword.addView(newPasswordLabel);
        newPasswordInput = new EditText(context);
        LinearLayout.LayoutParams newPasswordInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        newPasswordInput.setLayoutParams(newPasswordInputParams);
        newPasswordInput.setPadding(DensityUtil.dip2px(context, 65), 0, 0,
                0);
        newPasswordInput.setBackgroundColor(0x00000000);
        newPasswordInput
                .setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        newPassword.addView(newPasswordInput);

        submitButton = new StartPayButton(context);

        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
        submitButtonParams.setMargins(0, padding, 0, padding);

        submitButton.setLayoutParams(submitButtonParams);
        submitButton.setOnClickListener(this);

        submitButton.setText("重置密码进入游戏");
        submitButton.setOnClickListener(this);

        contentContainer.addView(submitButton);

    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            if (v == getCodeButton) {
                // The request goes out first; then countdownStopped and countdown are reset so a
                // new 60-second run can follow one ended by stopCountdown. The button is disabled
                // and shows "60s" while it counts.
                requestVerifyMessage();
                countdownStopped = false;
                countdown = 60;
                getCodeButton.setText("60s");
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundDrawable(DrawableLoader.getDrawable("regetverifycode.png"));
                countdownHandler.post(countdownTask);
            } else if (v == submitButton) {
                // The code is checked after trimming, so a field with only spaces counts as empty.
                if (verifyCodeInput.getText().toString().trim().equals("")) {
                    GameSdk.requireInstance().showToast("请输入校验码");
                    return;
                }
                // Rejects a blank (after trim) password or a raw length below 6: "12345" (5 chars)
                // fails, "123456" passes, and six spaces fail the trim check.
                if (newPasswordInput.getText().toString().trim().equals("") || newPasswordInput.getText().length() < 6) {
                    GameSdk.requireInstance().showToast("请输入大于6位字符的新密码");
                    return;
                }
                // The code is sent trimmed, while the new password is sent exactly as typed.
                listener.onResult(2, verifyCodeInput.getText().toString().trim(), newPasswordInput.getText().toString());
            } else if (v == returnButton) {
                listener.onResult(3, null, null);
            }
        }
    }


    /**
     * 创建获取验证码的请求任务并发送（登录界面的帐号）
     */
    private void requestVerifyMessage() {
        Context context = getContext();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_account", ((LoginActivity) context).account);
            // HttpTask shows a CustomProgressView, parses the reply with CardPayResultParser and
            // hands the result to a GetVerifyRequestCallback built with this view; execute takes
            // the endpoint and the JSON body.
            new HttpTask(context, new CustomProgressView(context),
                    new CardPayResultParser(), new GetVerifyRequestCallback(GetVerifyMessageView.this))
                    .execute("https://www.sdk.example/api/v1/reset_password_email_send", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
