/*
 * Hosts the login, register and forgotten-password screens as views swapped inside one activity,
 * with GameSdk creating each view and this activity listening to all of them. Login goes through
 * GameSdk.login and ends in onLoginSuccess, which saves credentials, notifies GameSdk and closes.
 * Password recovery runs in order: onForgetPassword shows the account form, onStatus step one
 * sends the account to the reset-email endpoint, showVerifyMessage records the email and shows the
 * code form, and onResult step two posts the code, new password and email. Back presses move one
 * screen back, or cancel login from the main screen.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.BackgroundLinearLayout;
import mobi.zendanix.sdk.game.activity.view.CloseCallback;
import mobi.zendanix.sdk.game.activity.view.CodeResultCallback;
import mobi.zendanix.sdk.game.activity.view.CustomProgressView;
import mobi.zendanix.sdk.game.activity.view.FindPasswordMethods;
import mobi.zendanix.sdk.game.activity.view.FindPasswordView;
import mobi.zendanix.sdk.game.activity.view.ForgetPasswordListener;
import mobi.zendanix.sdk.game.activity.view.GetVerifyMessageView;
import mobi.zendanix.sdk.game.activity.view.LoginListener;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.activity.view.RegisterListener;
import mobi.zendanix.sdk.game.activity.view.StatusCallback;
import mobi.zendanix.sdk.game.callback.LoginStateListener;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.EmailResultParser;
import mobi.zendanix.sdk.c.HttpTask;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Activity
 * <p>
 * 登录、注册，忘记密码
 */
public class LoginActivity extends Activity implements LoginStateListener,
        CloseCallback, StatusCallback, CodeResultCallback, ForgetPasswordListener, LoginListener, RegisterListener {
    /**
     * Step values compared in onStatus; onResult compares the same values written as the literals
     * 2 and 3.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;


    private Context context;
    //登陆界面
    private LoginView loginView;
    //忘记密码
    private FindPasswordView findPasswordView;
    // 找回密码方式界面
    private FindPasswordMethods findPasswordMethods;
    //找回密码，密码验证界面
    private GetVerifyMessageView verifyMessageView;

    /**
     * Set in onCreate from GameSdk.requireInstance; every view here is created through it, so it
     * must be set before any view callback runs.
     */
    GameSdk gameManager;
    /**
     * account, password and email are filled during password recovery (onStatus step one, onResult
     * step two, showVerifyMessage) and reused by the verify request and by onLoginSuccess when
     * autoLogin is set.
     */
    public String account;
    public String password;
    public String email;

    /**
     * 注册跳转
     */
    @Override
    public void onRegister() {
        // Register replaces this activity: it is finished right after RegisterActivity starts, so
        // it is no longer on the back stack.
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 忘记密码状态回调
     *
     * @param step
     * @param userName 用户
     */
    @Override
    public void onStatus(int step, String userName) {
        if (step == stepOne) {
            try {
                // The account is kept because the later verify request in onResult must send the
                // same login_account.
                account = userName;
                // 输入帐号 获取帐号信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_account", account);
                // The JSON body carries only login_account; the callback gets 1 here and 2 in the
                // verify request of onResult. A JSONException is only printed, so no request is
                // sent and no screen changes.
                HttpTask httpTask = new HttpTask(this, new CustomProgressView(this),
                        new EmailResultParser(), new LoginResultCallback(this, 1));
                httpTask.execute("https://www.sdk.example/api/v1/reset_password_email_send", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (step == stepTwo) {
            //获取帐号信息成功 显示找回密码方式页面
            findPasswordView.setVisibility(View.INVISIBLE);
            // The methods view is created anew on every step two and becomes the target of onClose
            // and of the last back-press branch.
            findPasswordMethods = gameManager.showFindPasswordMethods(this);
            findPasswordMethods.setListener(this);
        } else if (step == stepThree) {
            // Step three returns from the account form to the login screen, but only while that
            // form is showing.
            if (findPasswordView != null) {
                if (findPasswordView.getVisibility() == View.VISIBLE) {
                    loginView.setVisibility(View.VISIBLE);
                    findPasswordView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * @param step
     * @param verifyCode 邮箱验证码
     * @param newPSW     新密码
     */
    @Override
    public void onResult(int step, String verifyCode, String newPSW) {
        if (step == 2) {
            // 获取信息 验证成功 回调值
            try {
                String msg = "verifyCode = " + verifyCode + "\n" + "newPSW = "
                        + newPSW;
                HttpTask httpTask = new HttpTask(this, new CustomProgressView(
                        this),new EmailResultParser(), new LoginResultCallback(this, 2));
                // The new password is stored before the request so that, when autoLogin is set,
                // onLoginSuccess saves it.
                password = newPSW;
                // email is only set by showVerifyMessage; if that never ran, putting a null value
                // makes org.json leave the key out.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_account", account);
                jsonObject.put("password", newPSW);
                jsonObject.put("verify", verifyCode);
                jsonObject.put("email", email);

                httpTask.execute("https://www.sdk.example/api/v1/reset_password_email_verify", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (step == 3) {
            // 重新填写验证信息
            if (verifyMessageView != null) {
                // Step three leaves the code form for the login screen, stopping its countdown
                // first; the view stays alive and keeps this activity as its listener.
                if (verifyMessageView.getVisibility() == View.VISIBLE) {
                    // 停止进度
                    verifyMessageView.stopCountdown();
                    verifyMessageView.setVisibility(View.INVISIBLE);
                    verifyMessageView.setListener(this);
                    loginView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onAccountInput(String message) {
        // Any message passed to onAccountInput is only shown as a toast.
        gameManager.showToast(message);
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     */
    @Override
    public void onLogin(String account, String password) {
        // This activity is passed along and implements LoginStateListener, whose onLoginSuccess
        // finishes the flow.
        gameManager.login(account, password, this);
    }

    /**
     * 登陆成功回调
     *
     * @param user
     */
    @Override
    public void onLoginSuccess(UserInfo user) {
        try {
            // Normal login saves what is typed in the login view; once autoLogin is set, the
            // account from onStatus step one and the newPSW from onResult are saved instead.
            if (!autoLogin) {
                gameManager.saveLoginAccount(loginView.getUsername());
                gameManager.savePassword(loginView.getPassword());
            } else {
                gameManager.saveLoginAccount(account);
                gameManager.savePassword(password);
            }

            // GameSdk is notified before finish; an exception from saving or notifying is caught
            // and dropped, leaving the activity open.
            gameManager.notifyLoginSuccess(user);
            finish();

        } catch (Exception e) {
        }

    }

    /**
     * Starts false and only showAutoLogin sets it; nothing here resets it.
     */
    boolean autoLogin = false;

    /**
     * 找回密码后以新密码自动登录：登录成功时保存 account 和 password。
     */
    void showAutoLogin() {
        autoLogin = true;
    }

    /**
     * 忘记密码跳转
     */
    @Override
    public void onForgetPassword() {
        // The login view is hidden, not removed, so onStatus step three and back can show it
        // again.
        loginView.setVisibility(View.INVISIBLE);
        findPasswordView = gameManager.showFindPasswordView(this);
        findPasswordView.setListener(this);
    }


    /**
     * 找回密码 》 验证信息界面
     *
     * @param email
     */
    public void showVerifyMessage(String email){
        // Must run after onForgetPassword, since it hides findPasswordView; the stored email is
        // sent with the verify request.
        this.email = email;
        findPasswordView.setVisibility(View.INVISIBLE);
        verifyMessageView = gameManager.showVerifyMessageView(this, email);
        verifyMessageView.setListener(this);
    }

    /**
     * 找回密码界面返回
     */
    @Override
    public void onClose() {
        // Assumes both the methods view and the account form exist, which holds once onStatus step
        // two has run.
        findPasswordMethods.setVisibility(View.INVISIBLE);
        findPasswordView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Branches are checked in a fixed order and only the first visible screen is handled; from
        // the main login screen back cancels login through GameSdk and closes.
        if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
            gameManager.notifyLoginCancel();
            finish();
        } else if (findPasswordView != null
                && findPasswordView.getVisibility() == View.VISIBLE) {
            // 找回密码返回
            loginView.setVisibility(View.VISIBLE);
            findPasswordView.setVisibility(View.INVISIBLE);
        } else if (verifyMessageView != null
                && verifyMessageView.getVisibility() == View.VISIBLE) {
            // 停止进度
            verifyMessageView.stopCountdown();
            // From the code form back goes to the account form, unlike onResult step three, which
            // goes to the login screen.
            verifyMessageView.setVisibility(View.INVISIBLE);
            verifyMessageView.setListener(this);
            findPasswordView.setVisibility(View.VISIBLE);
        } else if (findPasswordMethods != null
                && findPasswordMethods.getVisibility() == View.VISIBLE) {
            findPasswordMethods.setVisibility(View.INVISIBLE);
            findPasswordView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Orientation follows GameSdk.isReady: landscape when true, portrait otherwise.
        if (GameSdk.isReady()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(new BackgroundLinearLayout(this, "game_bg.jpg"));

        // requireInstance is used, so GameSdk must be set up before this activity starts; the
        // login view and its three listeners are wired right after.
        gameManager = GameSdk.requireInstance();
        loginView = gameManager.showAccountView(this);
        loginView.setLoginListener(this);
        loginView.setRegisterListener(this);
        loginView.setForgetPasswordListener(this);
    }

    //友盟
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the MobclickAgent analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
