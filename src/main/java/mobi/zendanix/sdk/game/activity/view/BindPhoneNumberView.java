/*
 * Builds a form that binds an email address to the logged-in account in session. The form has a
 * header with the account name, an email field with a send-code button, and a verification-code
 * field with a submit button. Clicks validate the input and post a JSON body through HttpTask to a
 * send endpoint or a verify endpoint, showing a CustomProgressView and passing the result to a
 * BindPhoneRequestCallback tagged with the request type. A private HandlerThread, created in
 * initLayout and rebuilt on reattach, runs countdownTask through workHandler. The counting and
 * countdown fields hold the countdown state that resetCountdown restores, and resetSendButton
 * restores the send button.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.zendanix.sdk.components.button.Orange1Button;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.EmailResultParser;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RelativeLayout and acts as the click listener for both of its buttons, so onClick tells
 * them apart by comparing the view reference.
 */
public class BindPhoneNumberView extends RelativeLayout implements View.OnClickListener {
    EditText emailInput;
    private EditText verifyCodeInput;
    Button sendCodeButton;
    private Button submitButton;
    /**
     * Owned by this view: it is quit in onDetachedFromWindow and replaced in onAttachedToWindow,
     * and workHandler must be rebuilt each time it is replaced because a Handler stays bound to
     * the looper it was created with.
     */
    private HandlerThread handlerThread;
    Handler uiHandler;
    /**
     * Posts to handlerThread's looper. countdownTask is posted here on reattach and removed here
     * on detach.
     */
    Handler workHandler;
    /**
     * True while a countdown runs. onAttachedToWindow reads it to repost countdownTask on the new
     * thread, and resetCountdown clears it.
     */
    boolean counting = false;
    private final int initialCountdown = 90;
    /**
     * Current countdown value, starting at initialCountdown. It is kept across a detach, so a
     * reattached view continues from the same value rather than from 90.
     */
    int countdown = 90;
    /**
     * Request types passed to BindPhoneRequestCallback: 1 for the send-code request and 2 for the
     * verify request.
     */
    private final int typeSendCode = 1;
    private final int typeVerifyCode = 2;
    /**
     * Set only after a request has been handed to HttpTask. While it is true, onClick returns at
     * once, so a second tap on either button cannot send another request.
     */
    boolean requesting = false;
    private UserInfo session;   // 用户登录信息
    /**
     * Constructed with this view. Within this class it is only posted to workHandler, from
     * onAttachedToWindow when counting is set, and removed in onDetachedFromWindow.
     */
    Runnable countdownTask = new BindPhoneCountdownRunnable(this);

    public BindPhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BindPhoneNumberView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public BindPhoneNumberView(Context context, UserInfo session) {
        super(context);

        // Assigned before initLayout because both layout branches call session.getLoginAccount()
        // for the header text.
        this.session = session;

        initLayout(context);
    }

    /**
     * Creates the worker thread and both handlers first, then builds one of two view trees
     * depending on GameSdk.isReady(). Either way emailInput, verifyCodeInput, sendCodeButton and
     * submitButton are assigned, and both buttons report their clicks to onClick.
     */
    private void initLayout(Context context) {
        // The second argument is the thread priority. start() must run before getLooper(), which
        // returns null for a thread that has not been started.
        handlerThread = new HandlerThread("count", 5);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        uiHandler = new BindPhoneCountdownHandler(this);

        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        // The ready branch places the phone image to the left of a 365dp-wide form column with
        // 300dp fields. The other branch stacks the image, tips and a narrower 300dp form
        // vertically.
        if (GameSdk.isReady()) {
            // 5dp converted to pixels. margin * 2 gives the 10dp gaps above the image, tips and
            // each form row.
            int margin = DensityUtil.dpToPx(context, 5);

            LinearLayout parent = new LinearLayout(context);
            parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(parent);

            //头部
            LinearLayout topForm = new LinearLayout(context);
            topForm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(context, 35)));
            topForm.setGravity(Gravity.CENTER);
            topForm.setBackgroundColor(0xfff2fafa);
            topForm.setOrientation(LinearLayout.VERTICAL);
            parent.addView(topForm);

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    LayoutParams.WRAP_CONTENT));
            // A null login account is shown as an empty string, but session itself must be
            // non-null here or this call throws.
            textView.setText(Html.fromHtml("<font color=\"#000000\"> DemoPlay账号:</font><font color=\"#2789f4\"> " + (session.getLoginAccount() == null ? "" : session.getLoginAccount()) + "</font>"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            topForm.addView(textView);

            //中间
            LinearLayout centerForm = new LinearLayout(context);
            centerForm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            centerForm.setOrientation(LinearLayout.HORIZONTAL);
            centerForm.setGravity(Gravity.CENTER_HORIZONTAL);
            parent.addView(centerForm);

            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 100),
                    DensityUtil.dpToPx(context, 120));
            imgLayoutParams.setMargins(0, margin * 2, 0, 0);
            img.setLayoutParams(imgLayoutParams);
            img.setImageDrawable(DrawableLoader.loadDrawable("img_phone.png"));
            centerForm.addView(img);

            LinearLayout centerInner = new LinearLayout(context);
            centerInner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
            centerInner.setOrientation(LinearLayout.VERTICAL);
            centerInner.setGravity(Gravity.CENTER_HORIZONTAL);
            centerForm.addView(centerInner);

            TextView tips = new TextView(context);
            LinearLayout.LayoutParams tipsLayout = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 365),
                    LayoutParams.WRAP_CONTENT);
            tipsLayout.setMargins(0, margin * 2, 0, 0);
            tips.setLayoutParams(tipsLayout);
            tips.setTextColor(Color.BLACK);
            tips.setText("绑定邮箱后,可以拥有通过邮箱找回密码等便利功能");
            centerInner.addView(tips);

            //邮箱地址
            LinearLayout emailForm = new LinearLayout(context);
            RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 365),
                    DensityUtil.dpToPx(context, 60));
            formLayoutParams.setMargins(0, margin * 2, 0, 0);
            emailForm.setLayoutParams(formLayoutParams);
            emailForm.setOrientation(LinearLayout.HORIZONTAL);
            emailForm.setGravity(Gravity.CENTER_VERTICAL);
            centerInner.addView(emailForm);

            FrameLayout emailFormInner = new FrameLayout(context);
            emailFormInner.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    DensityUtil.dpToPx(context, 40)));
            // The nine-patch frame is drawn on the FrameLayout, and the label and input below are
            // stacked inside it on top of each other.
            emailFormInner.setBackgroundDrawable(DrawableLoader.loadNinePatch("edit_text.9.png"));
            emailForm.addView(emailFormInner);

            //邮箱标签
            TextView emailLabel = new TextView(context);
            emailLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            emailLabel.setPadding(margin * 2, 0, 0, 0);
            emailLabel.setText("邮  箱:");
            emailLabel.setTextColor(Color.BLACK);
            emailLabel.setGravity(Gravity.CENTER_VERTICAL);
            emailFormInner.addView(emailLabel);

            //邮箱输入
            emailInput = new EditText(context);
            emailInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            // The label and this input overlap in the same FrameLayout. The 70dp left padding
            // starts the typed text to the right of the label, and the transparent background lets
            // the nine-patch frame show through.
            emailInput.setPadding(DensityUtil.dpToPx(context, 70), 0, 0, 0);
            emailInput.setBackgroundColor(Color.TRANSPARENT);
            // Requests an email keyboard with a Done action key.
            emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            emailInput.setHint("用于接收验证码");
            emailFormInner.addView(emailInput);

            sendCodeButton = new Button(context);
            LinearLayout.LayoutParams verifyCodeBtnLayout = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 60),
                    DensityUtil.dpToPx(context, 40));
            verifyCodeBtnLayout.setMargins(margin, 0, 0, 0);
            sendCodeButton.setLayoutParams(verifyCodeBtnLayout);
            // No text is set; the image alone labels the button in its idle state, which
            // resetSendButton reloads.
            sendCodeButton.setBackgroundDrawable(DrawableLoader.loadDrawable("getverifycode.png"));
            sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            sendCodeButton.setOnClickListener(this);
            emailForm.addView(sendCodeButton);

            //验证码
            LinearLayout checkForm = new LinearLayout(context);
            RelativeLayout.LayoutParams checkFormLayout = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 365),
                    DensityUtil.dpToPx(context, 60));
            checkFormLayout.setMargins(0, margin * 2, 0, 0);
            checkForm.setLayoutParams(checkFormLayout);
            checkForm.setOrientation(LinearLayout.HORIZONTAL);
            checkForm.setGravity(Gravity.CENTER_VERTICAL);
            centerInner.addView(checkForm);

            FrameLayout verifyCodeForm = new FrameLayout(context);
            verifyCodeForm.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    DensityUtil.dpToPx(context, 40)));
            verifyCodeForm.setBackgroundDrawable(DrawableLoader.loadNinePatch("edit_text.9.png"));
            checkForm.addView(verifyCodeForm);

            TextView verifyCodeLabel = new TextView(context);
            verifyCodeLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            verifyCodeLabel.setPadding(margin * 2, 0, 0, 0);
            verifyCodeLabel.setText("验证码:");
            verifyCodeLabel.setTextColor(Color.BLACK);
            verifyCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
            verifyCodeForm.addView(verifyCodeLabel);

            //验证码输入
            verifyCodeInput = new EditText(context);
            verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            verifyCodeInput.setPadding(DensityUtil.dpToPx(context, 70), 0, 0, 0);
            verifyCodeInput.setBackgroundColor(Color.TRANSPARENT);
            // Limits the keyboard to numbers; a blank code is still rejected in onClick by the
            // trim check.
            verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            verifyCodeInput.setHint("请输入验证码");
            verifyCodeForm.addView(verifyCodeInput);

            submitButton = new Orange1Button(context);
            LinearLayout.LayoutParams submitButtonDefaultLayout = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 60),
                    DensityUtil.dpToPx(context, 40));
            submitButtonDefaultLayout.setMargins(margin, 0, 0, 0);
            submitButton.setLayoutParams(submitButtonDefaultLayout);
            submitButton.setText("确认提交");
            submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            submitButton.setPadding(0, 0, 0, 0);
            submitButton.setOnClickListener(this);
            checkForm.addView(submitButton);

            // 底部
            LinearLayout bottomForm = new LinearLayout(context);
            bottomForm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            // Empty filler that is added to the root RelativeLayout rather than to parent.
            addView(bottomForm);
        } else {
            // Same controls and listeners as the ready branch, stacked in one column: fields are
            // 235dp wide inside 300dp rows, the image has only a 5dp top margin, and the code
            // field uses a different label and hint.
            int margin = DensityUtil.dpToPx(context, 5);

            LinearLayout parent = new LinearLayout(context);
            parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(parent);

            //头部
            LinearLayout topForm = new LinearLayout(context);
            topForm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(context, 35)));
            topForm.setGravity(Gravity.CENTER);
            topForm.setBackgroundColor(0xfff2fafa);
            topForm.setOrientation(LinearLayout.VERTICAL);
            parent.addView(topForm);

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    LayoutParams.WRAP_CONTENT));
            textView.setText(Html.fromHtml("<font color=\"#000000\"> DemoPlay账号:</font><font color=\"#2789f4\"> " + (session.getLoginAccount() == null ? "" : session.getLoginAccount()) + "</font>"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            topForm.addView(textView);

            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 100),
                    DensityUtil.dpToPx(context, 120));
            imgLayoutParams.setMargins(0, margin, 0, 0);
            img.setLayoutParams(imgLayoutParams);
            img.setImageDrawable(DrawableLoader.loadDrawable("img_phone.png"));
            parent.addView(img);

            TextView tips = new TextView(context);
            LinearLayout.LayoutParams tipsLayout = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    LayoutParams.WRAP_CONTENT);
            tipsLayout.setMargins(0, margin * 2, 0, 0);
            tips.setLayoutParams(tipsLayout);
            tips.setTextColor(Color.BLACK);
            tips.setText("绑定邮箱后,可以拥有通过邮箱找回密码等便利功能");
            parent.addView(tips);

            //邮箱
            LinearLayout emailForm = new LinearLayout(context);
            RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    DensityUtil.dpToPx(context, 60));
            formLayoutParams.setMargins(0, margin * 2, 0, 0);
            emailForm.setLayoutParams(formLayoutParams);
            emailForm.setOrientation(LinearLayout.HORIZONTAL);
            emailForm.setGravity(Gravity.CENTER_VERTICAL);
            parent.addView(emailForm);

            FrameLayout emailFormInner = new FrameLayout(context);
            emailFormInner.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 235),
                    DensityUtil.dpToPx(context, 40)));
            emailFormInner.setBackgroundDrawable(DrawableLoader.loadNinePatch("edit_text.9.png"));
            emailForm.addView(emailFormInner);

            //邮箱标签
            TextView emailLabel = new TextView(context);
            emailLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            emailLabel.setPadding(margin * 2, 0, 0, 0);
            emailLabel.setText("邮箱:");
            emailLabel.setTextColor(Color.BLACK);
            emailLabel.setGravity(Gravity.CENTER_VERTICAL);
            emailFormInner.addView(emailLabel);

            //邮箱输入
            emailInput = new EditText(context);
            emailInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            emailInput.setPadding(DensityUtil.dpToPx(context, 70), 0, 0, 0);
            emailInput.setBackgroundColor(Color.TRANSPARENT);
            emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            emailInput.setHint("用于接收验证码");
            emailFormInner.addView(emailInput);

            sendCodeButton = new Button(context);
            LinearLayout.LayoutParams verifyCodeBtnLayout = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 60),
                    DensityUtil.dpToPx(context, 40));
            verifyCodeBtnLayout.setMargins(margin, 0, 0, 0);
            sendCodeButton.setLayoutParams(verifyCodeBtnLayout);
            sendCodeButton.setBackgroundDrawable(DrawableLoader.loadDrawable("getverifycode.png"));
            sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            sendCodeButton.setOnClickListener(this);
            emailForm.addView(sendCodeButton);

            //验证码
            LinearLayout checkForm = new LinearLayout(context);
            RelativeLayout.LayoutParams checkFormLayout = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 300),
                    DensityUtil.dpToPx(context, 60));
            checkFormLayout.setMargins(0, margin * 2, 0, 0);
            checkForm.setLayoutParams(checkFormLayout);
            checkForm.setOrientation(LinearLayout.HORIZONTAL);
            checkForm.setGravity(Gravity.CENTER_VERTICAL);
            parent.addView(checkForm);

            FrameLayout verifyCodeForm = new FrameLayout(context);
            verifyCodeForm.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 235),
                    DensityUtil.dpToPx(context, 40)));
            verifyCodeForm.setBackgroundDrawable(DrawableLoader.loadNinePatch("edit_text.9.png"));
            checkForm.addView(verifyCodeForm);

            TextView verifyCodeLabel = new TextView(context);
            verifyCodeLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            verifyCodeLabel.setPadding(margin * 2, 0, 0, 0);
            verifyCodeLabel.setText("校验码:");
            verifyCodeLabel.setTextColor(Color.BLACK);
            verifyCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
            verifyCodeForm.addView(verifyCodeLabel);

            //验证码输入
            verifyCodeInput = new EditText(context);
            verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            verifyCodeInput.setPadding(DensityUtil.dpToPx(context, 70), 0, 0, 0);
            verifyCodeInput.setBackgroundColor(Color.TRANSPARENT);
            verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            verifyCodeInput.setHint("请输入校验码");
            verifyCodeForm.addView(verifyCodeInput);

            submitButton = new Orange1Button(context);
            LinearLayout.LayoutParams submitButtonDefaultLayout = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 60),
                    DensityUtil.dpToPx(context, 40));
            submitButtonDefaultLayout.setMargins(margin, 0, 0, 0);
            submitButton.setLayoutParams(submitButtonDefaultLayout);
            submitButton.setText("确认提交");
            submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            submitButton.setOnClickListener(this);
            checkForm.addView(submitButton);

            // 底部
            LinearLayout bottomForm = new LinearLayout(context);
            bottomForm.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            addView(bottomForm);
        }

    }

    /**
     * On the first attach, the thread from initLayout is still alive, so nothing changes. After a
     * detach has quit it, a new thread and workHandler are built, and if a countdown was running,
     * countdownTask is posted again so it continues from the stored countdown value.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!handlerThread.isAlive()) {
            handlerThread = new HandlerThread("count", 5);
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
            if (counting) {
                workHandler.post(countdownTask);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending countdownTask posts are removed before the looper quits. The quit thread then
        // fails isAlive(), which is what onAttachedToWindow checks before rebuilding.
        workHandler.removeCallbacks(countdownTask);
        handlerThread.quit();
        super.onDetachedFromWindow();
    }

    private static boolean isValidEmail(String email) {
        String regEx = "^([a-zA-Z0-9]+[_|_|.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|_|.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    /**
     * Clears the countdown state and restores the starting value of 90. It does not touch the
     * button or input, which resetSendButton handles.
     */
    public final void resetCountdown() {
        counting = false;
        countdown = initialCountdown;
    }

    /**
     * Returns the send button and email field to their idle state: both are enabled, the button
     * text is cleared and the image background is reloaded.
     */
    public final void resetSendButton() {
        sendCodeButton.setEnabled(true);
        emailInput.setEnabled(true);
        sendCodeButton.setText("");
        sendCodeButton.setBackgroundDrawable(DrawableLoader.loadDrawable("getverifycode.png"));
    }

    @Override
    public void onClick(View view) {
        // Any click while a request is pending is ignored, whichever button it came from.
        if (requesting) {
            return;
        }
        if (view == sendCodeButton) {
            // 检查数据
            String email = emailInput.getText().toString();
            // An invalid email stops here with a toast, and no task or progress view is created.
            if (!isValidEmail(email)) {
                GameSdk.requireInstance().showToast("请输入正确的邮箱地址");
                return;
            }

            // 执行操作
            Context context = getContext();
            CustomProgressView progressView = new CustomProgressView(context);
            EmailResultParser parser = new EmailResultParser();
            // The callback receives typeSendCode, the value that distinguishes this request from
            // the verify request, which is sent with typeVerifyCode.
            BindPhoneRequestCallback callback = new BindPhoneRequestCallback(this, typeSendCode);
            try {
                // The task is constructed before the JSON body. If building the body throws, the
                // task is never executed.
                HttpTask task = new HttpTask(context, progressView, parser, callback);

                JSONObject object = new JSONObject();
                // The body carries login_account and session_id from session, plus the email text
                // read again from the input.
                object.put("login_account", session.getLoginAccount());
                object.put("email", emailInput.getText().toString());
                object.put("session_id", session.getSessionId());

                String url = "https://www.sdk-server.example/api/v1/bind_email_send";

                // The URL and the JSON string are passed as the task's two parameters, in that
                // order.
                task.execute(new String[]{url, object.toString()});

                // Set only after execute returns. On a JSONException the flag stays false, so the
                // user can tap again.
                requesting = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view == submitButton) {
            String emailStr = emailInput.getText().toString(); // 邮箱账号
            String verifyCodeStr = verifyCodeInput.getText().toString(); // 验证码

            // Both checks must pass before any request is sent: first the email, using the same
            // isValidEmail rule, then a code that is not blank after trimming. For example, "  "
            // is rejected.
            if (!isValidEmail(emailStr)) {
                GameSdk.requireInstance().showToast("请输入正确的邮箱地址");
                return;
            }
            if (verifyCodeStr.trim().equals("")) {
                GameSdk.requireInstance().showToast("请输入校验码");
                return;
            }

            // 执行操作
            Context context = getContext();
            CustomProgressView progressView = new CustomProgressView(context);
            EmailResultParser parser = new EmailResultParser();
            BindPhoneRequestCallback callback = new BindPhoneRequestCallback(this, typeVerifyCode);
            try {
                HttpTask task = new HttpTask(context, progressView, parser, callback);

                JSONObject object = new JSONObject();
                object.put("login_account", session.getLoginAccount());
                object.put("email", emailInput.getText().toString());
                object.put("session_id", session.getSessionId());
                // Same body as the send request, plus verify. The code is sent untrimmed even
                // though the blank check trimmed it.
                object.put("verify", verifyCodeInput.getText().toString());

                String url = "https://www.sdk-server.example/api/v1/bind_email_verify";

                task.execute(new String[]{url, object.toString()});

                requesting = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
