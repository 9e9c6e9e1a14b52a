/*
 * Opens the service centre from the payment screen's more button after a player1 login, then
 * checks its opening page, the opinions tab and the feedback form. Feedback is verified through
 * the backend's record, a pipe-joined line of account, contact way, contact and problem.
 */
package mobi.zendanix.sdk.game;

import static mobi.zendanix.sdk.game.SdkHarness.awaitToast;
import static mobi.zendanix.sdk.game.SdkHarness.setText;
import static mobi.zendanix.sdk.game.SdkHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The service centre opened from the payment screen: FAQ page and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServiceCenterTest {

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
    public void opensOnFaqPage() {
        Activity service = sdk.openService();
        WebView faq = SdkHarness.find(service.getWindow().getDecorView(), WebView.class);
        // The centre opens with its FAQ web view loaded on the service page.
        assertEquals("https://www.sdk-help.example/service/mobile/", shadowOf(faq).getLastLoadedUrl());
    }

    @Test
    public void opinionsTabShowsTheProblemList() {
        Activity service = sdk.openService();
        tap(service, "我的意见");
        // find throws when no ListView is shown, so this call is itself the assertion.
        SdkHarness.find(service.getWindow().getDecorView(), ListView.class);
    }

    @Test
    public void feedbackNeedsProblemAndContactThenReachesService() {
        Activity service = sdk.openService();
        tap(service, "提意见");
        setText(service, "游戏中遇到什么困难,我们来帮您解决", "无法进入游戏");
        tap(service, "提        交");
        // With only the problem filled in, submitting is refused; adding a phone number lets it
        // through.
        awaitToast("请输入你需要提交的问题和联系方式");
        setText(service, "请输入您的手机", "12345");
        tap(service, "提        交");
        awaitToast("提交成功,我们会尽快给您答复.");
        // The spinner's first entry is the phone, sent as contact way "2".
        assertEquals("player1|2|12345|无法进入游戏", sdk.backend.feedback().get(0));
    }
}
