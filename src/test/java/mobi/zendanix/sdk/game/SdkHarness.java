package mobi.zendanix.sdk.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.util.SharedPrefs;
import stubs.alipay.AlipayApp;
import stubs.sdk.SdkBackend;

/**
 * Starts the SDK as the game does (GameSdk.init from the game's activity) against the backend
 * stand-in, and drives its screens the way a player would: text into fields, taps on buttons.
 */
final class SdkHarness implements GameLoginListener, GamePaymentListener {

    final SdkBackend backend;
    final Activity game;
    UserInfo loggedIn;
    boolean loginCancelled;
    int paySuccess, payFailed;

    SdkHarness() throws Exception {
        processRestart();
        backend = SdkBackend.start();
        AlipayApp.install((Application) RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Drops what a process restart drops (the SDK's singletons); saved preferences stay. */
    static void processRestart() throws Exception {
        for (Class<?> c : new Class<?>[] {GameSdk.class, SharedPrefs.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** GameSdk.init from the game, then the SDK's login screen once init and activation answered. */
    <T extends Activity> T startSdk() {
        GameSdk.init(game, "1", this);
        return next(game, mobi.zendanix.sdk.game.activity.LoginActivity.class);
    }

    /** Logs in with the SDK's login screen. */
    UserInfo login(String account, String password) {
        Activity login = startSdk();
        setText(login, "手机号/QQ号/邮箱", account);
        setText(login, "请输入密码", password);
        click(find(login.getWindow().getDecorView(), mobi.zendanix.sdk.components.button.LoginButton.class));
        await(() -> loggedIn != null);
        return loggedIn;
    }

    /** Logs in, then the game asks for a payment (server 1, order "order-1", coin "元宝"). */
    <T extends Activity> T openPayment() {
        backend.addAccount("player1", "secret1", null);
        login("player1", "secret1");
        GameSdk.startPayment(game, 1, "order-1", "元宝", this);
        return next(game, mobi.zendanix.sdk.game.activity.PaymentActivity.class);
    }

    /** The payment screen's "more" button opens the service centre. */
    <T extends Activity> T openService() {
        Activity payment = openPayment();
        click(find(payment.getWindow().getDecorView(), mobi.zendanix.sdk.components.button.MoreButton.class));
        return next(payment, mobi.zendanix.sdk.game.activity.ServiceActivity.class);
    }

    /** Picks an entry of the service centre's menu. */
    static void menu(Activity service, String item) {
        click(find(service.getWindow().getDecorView(), mobi.zendanix.sdk.components.button.MoreButton.class));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(byText(popup.getContentView(), item));
    }

    void stop() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for `from` to start an activity of that class, then brings it up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<?> cls) {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && !i.getComponent().getClassName().equals(cls.getName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        return (T) Robolectric.buildActivity((Class<T>) cls, started[0]).setup().get();
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** The first visible view of that class. */
    static <T extends View> T find(View root, Class<T> cls) {
        for (View v : all(root)) {
            if (cls.isInstance(v) && v.isShown()) {
                return cls.cast(v);
            }
        }
        throw new AssertionError("no visible " + cls.getSimpleName());
    }

    /** The first visible view showing this text (or hint). */
    static TextView byText(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && (text.equals(((TextView) v).getText().toString())
                    || text.equals(String.valueOf(((TextView) v).getHint())))) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no visible view with text " + text);
    }

    static void setText(Activity a, String hint, String text) {
        EditText edit = (EditText) byText(a.getWindow().getDecorView(), hint);
        edit.setText(text);
    }

    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, String text) {
        click(byText(a.getWindow().getDecorView(), text));
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        loggedIn = userInfo;
    }

    @Override
    public void onLoginCancel() {
        loginCancelled = true;
    }

    @Override
    public void onPaySuccess() {
        paySuccess++;
    }

    @Override
    public void onPayFailed() {
        payFailed++;
    }
}
