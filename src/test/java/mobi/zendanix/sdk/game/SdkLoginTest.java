/*
 * Covers the login screen. A successful login registers one device with the backend and is
 * remembered, while a wrong password leaves the player on the screen. processRestart clears the
 * SDK singletons but keeps shared preferences, so the second startSdk sees what the first login
 * saved.
 */
package mobi.zendanix.sdk.game;

import static mobi.zendanix.sdk.game.SdkHarness.await;
import static mobi.zendanix.sdk.game.SdkHarness.byText;
import static mobi.zendanix.sdk.game.SdkHarness.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.zendanix.sdk.components.button.LoginButton;
import mobi.zendanix.sdk.game.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkLoginTest {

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
    public void initActivatesDeviceAndLoginSavesAccountForNextStart() throws Exception {
        sdk.backend.addAccount("player1", "secret1", null);
        UserInfo user = sdk.login("player1", "secret1");
        assertEquals("player1", user.getLoginAccount());
        // The init inside login activated this device once.
        assertEquals(1, sdk.backend.devices().size());

        // After a restart the device id is reused and the login screen shows the saved account.
        SdkHarness.processRestart();
        Activity login = sdk.startSdk();
        // Still one device after the restart, so the saved device id was reused instead of a new
        // one being registered.
        assertEquals(1, sdk.backend.devices().size());
        assertEquals("player1", ((EditText) byText(login.getWindow().getDecorView(), "手机号/QQ号/邮箱")).getText().toString());
        assertEquals("secret1", ((EditText) byText(login.getWindow().getDecorView(), "请输入密码")).getText().toString());
    }

    @Test
    public void refusedLoginShowsServerMessageAndStaysOnLoginScreen() throws Exception {
        sdk.backend.addAccount("player1", "secret1", null);
        Activity login = sdk.startSdk();
        SdkHarness.setText(login, "手机号/QQ号/邮箱", "player1");
        SdkHarness.setText(login, "请输入密码", "wrong");
        SdkHarness.click(SdkHarness.find(login.getWindow().getDecorView(), LoginButton.class));
        // The toast carries the backend's refusal message.
        awaitToast("帐号或密码错误");
        assertNull(sdk.loggedIn);
        // The login activity is not finishing, so the player stays on the login screen.
        assertTrue(!login.isFinishing());
    }
}
