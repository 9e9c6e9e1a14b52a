/*
 * Drives the SDK's account screens through SdkHarness, with each test starting from a fresh
 * harness whose SDK singletons are cleared and stopping its backend afterwards. Fields are found
 * by hint text or by their index among the visible EditTexts, and buttons by class. Results are
 * read from toasts, the login callback, and the backend's stored passwords, mailed codes and bound
 * emails. The service-centre tests rely on openService, which logs in as player1 with secret1
 * before reaching the menu.
 */
package mobi.zendanix.sdk.game;

import static mobi.zendanix.sdk.game.SdkHarness.await;
import static mobi.zendanix.sdk.game.SdkHarness.awaitToast;
import static mobi.zendanix.sdk.game.SdkHarness.click;
import static mobi.zendanix.sdk.game.SdkHarness.find;
import static mobi.zendanix.sdk.game.SdkHarness.setText;
import static mobi.zendanix.sdk.game.SdkHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.RegisterButton;
import mobi.zendanix.sdk.game.activity.RegisterActivity;
import mobi.zendanix.sdk.game.activity.view.payment.StartPayButton;

/** Register, find password by email, modify password, bind email. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAccountTest {

    private SdkHarness sdk;

    @Before
    public void start() throws Exception {
        sdk = new SdkHarness();
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void registerWithGeneratedAccountSignsIn() {
        Activity login = sdk.startSdk();
        click(find(login.getWindow().getDecorView(), RegisterButton.class));
        Activity register = SdkHarness.next(login, RegisterActivity.class);
        // The register screen opens with account and password already filled in; both are read
        // before submitting so the result can be compared with them.
        String account = ((EditText) SdkHarness.byText(register.getWindow().getDecorView(), "手机号/QQ号/邮箱"))
                .getText().toString();
        String password = ((EditText) SdkHarness.byText(register.getWindow().getDecorView(), "请输入密码"))
                .getText().toString();
        click(find(register.getWindow().getDecorView(), BlueButton.class));
        // Login finishes asynchronously; the harness's onLoginSuccess sets loggedIn.
        await(() -> sdk.loggedIn != null);
        assertEquals(account, sdk.loggedIn.getLoginAccount());
        // the offered password is its own, not the account's name
        assertEquals(password, sdk.backend.password(account));
        assertNotEquals(account, password);
    }

    @Test
    public void findPasswordByEmailResetsItAndSignsIn() {
        // A bound email is what lets the backend mail a reset code.
        sdk.backend.addAccount("player1", "secret1", "p1@mail.test");
        Activity login = sdk.startSdk();
        tap(login, "找回密码");
        visibleEdits(login).get(0).setText("player1");
        click(find(login.getWindow().getDecorView(), StartPayButton.class));
        // Waits until a code has been mailed and the form has switched to showing two fields.
        await(() -> sdk.backend.mailedCode("p1@mail.test") != null && visibleEdits(login).size() == 2);
        // the code button mails a new code, which the reset then takes
        String first = sdk.backend.mailedCode("p1@mail.test");
        // Clicks every shown view whose exact class is Button, which here asks for a new code; the
        // exact class check skips subclasses such as StartPayButton.
        for (View v : SdkHarness.all(login.getWindow().getDecorView())) {
            if (v.getClass() == Button.class && v.isShown()) {
                click(v);
            }
        }
        // Waiting for the code to change makes sure the form is submitted with the newest one.
        await(() -> !first.equals(sdk.backend.mailedCode("p1@mail.test")));
        // Read again after the form changed: field 0 takes the code and field 1 the new password.
        List<EditText> edits = visibleEdits(login);
        edits.get(0).setText(sdk.backend.mailedCode("p1@mail.test"));
        edits.get(1).setText("newpass1");
        click(find(login.getWindow().getDecorView(), StartPayButton.class));
        await(() -> sdk.loggedIn != null);
        assertEquals("newpass1", sdk.backend.password("player1"));
    }

    @Test
    public void findPasswordWithoutBoundEmailShowsServerMessage() {
        // With no email bound, the backend refuses and its message appears as a toast.
        sdk.backend.addAccount("player1", "secret1", null);
        Activity login = sdk.startSdk();
        tap(login, "找回密码");
        visibleEdits(login).get(0).setText("player1");
        click(find(login.getWindow().getDecorView(), StartPayButton.class));
        awaitToast("该帐号未绑定邮箱");
    }

    @Test
    public void modifyPasswordNeedsMatchingConfirmationThenChangesIt() {
        Activity service = sdk.openService();
        SdkHarness.menu(service, "修改密码");
        List<EditText> edits = visibleEdits(service);
        edits.get(0).setText("secret1");
        edits.get(1).setText("secret2");
        edits.get(2).setText("secret3");
        click(find(service.getWindow().getDecorView(), StartPayButton.class));
        // Fields 0-2 are old, new and confirm; here confirm differs from new, so the toast asks
        // for them to match. Correcting field 2 alone and submitting again changes the password.
        awaitToast("确认密码和新密码必须一致");
        edits.get(2).setText("secret2");
        click(find(service.getWindow().getDecorView(), StartPayButton.class));
        awaitToast("密码修改成功,请牢记您的新密码");
        assertEquals("secret2", sdk.backend.password("player1"));
    }

    @Test
    public void bindEmailWithMailedCode() {
        Activity service = sdk.openService();
        SdkHarness.menu(service, "绑定邮箱");
        setText(service, "用于接收验证码", "p1@mail.test");
        click(plainButton(service));
        // the code is typed once the client has its answer, as a player reads the message first
        awaitToast("校验码已发送到您的邮箱");
        // Sending the code does not bind the email; only submitting the code does.
        assertNull(sdk.backend.boundEmail("player1"));
        // Field index 1 takes the mailed code.
        visibleEdits(service).get(1).setText(sdk.backend.mailedCode("p1@mail.test"));
        tap(service, "确认提交");
        awaitToast("邮箱绑定成功");
        assertEquals("p1@mail.test", sdk.backend.boundEmail("player1"));
    }

    /** The first visible button that is a plain Button (the send-code button shows only an image). */
    static View plainButton(Activity a) {
        // The exact class comparison skips Button subclasses; if nothing matches, this throws
        // instead of returning null.
        for (View v : SdkHarness.all(a.getWindow().getDecorView())) {
            if (v.getClass() == android.widget.Button.class && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no plain button");
    }

    static List<EditText> visibleEdits(Activity a) {
        // Collects shown EditTexts in depth-first view order, so their indexes follow the layout.
        List<EditText> out = new ArrayList<>();
        for (View v : SdkHarness.all(a.getWindow().getDecorView())) {
            if (v instanceof EditText && v.isShown()) {
                out.add((EditText) v);
            }
        }
        return out;
    }
}
