/*
 * Tests the payment screen reached through openPayment, which logs in as player1 and asks for
 * order "order-1". Results are read from toasts, the latest AlertDialog message, the backend's
 * orders, and the harness's paySuccess and payFailed counters fed by the payment listener.
 * Teardown also resets LoadingActivity's paid flag, set through a static call, so it does not
 * carry into later tests.
 */
package mobi.zendanix.sdk.game;

import static mobi.zendanix.sdk.game.SdkHarness.await;
import static mobi.zendanix.sdk.game.SdkHarness.awaitToast;
import static mobi.zendanix.sdk.game.SdkHarness.byText;
import static mobi.zendanix.sdk.game.SdkHarness.setText;
import static mobi.zendanix.sdk.game.SdkHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.zendanix.sdk.game.activity.PaymentUnionPayActivity;
import mobi.zendanix.sdk.game.activity.ServiceActivity;
import mobi.zendanix.sdk.game.activity.view.TransactionListItem;
import stubs.alipay.AlipayApp;

/** The payment screen: payways, amount choice, and how each payway reports its outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkPaymentTest {

    private SdkHarness sdk;

    @Before
    public void start() throws Exception {
        sdk = new SdkHarness();
    }

    @After
    public void stop() {
        sdk.stop();
        LoadingActivity.setPaid(false);
    }

    @Test
    public void freeAmountBelowMinimumIsRefusedAndUnpaidAlipayReportsFailure() {
        Activity payment = sdk.openPayment();
        setText(payment, "请输入整数", "5");
        // 5 is below the 10 minimum: the toast appears on typing alone, no amount is selected, and
        // 立即支付 asks for a denomination without creating an order.
        awaitToast("请输入不少于10元的金额");
        tap(payment, "立即支付");
        awaitToast("请选择面额");
        assertEquals(0, sdk.backend.orders().size());

        setText(payment, "请输入整数", "10");
        tap(payment, "立即支付");
        // The order for 10 reaches both the backend and the Alipay app; because it is unpaid, the
        // dialog reports failure.
        await(() -> dialogMessage().equals("支付失败"));
        assertEquals(10, sdk.backend.orders().get(0).amount);
        assertEquals(1, AlipayApp.orders.size());
        // Leaving with back reports the failed payment exactly once.
        payment.onBackPressed();
        assertEquals(1, sdk.payFailed);
        assertEquals(0, sdk.paySuccess);
    }

    @Test
    public void alipaySuccessWithoutValidSignatureIsRejected() {
        // Alipay reports the order as paid, but the screen's check of the result shows 校验失败 and no
        // success is reported.
        AlipayApp.setPaid(true);
        Activity payment = sdk.openPayment();
        tap(payment, "50元");
        tap(payment, "立即支付");
        await(() -> dialogMessage().equals("校验失败"));
        assertEquals(0, sdk.paySuccess);
    }

    @Test
    public void prepaidCardRefusedUntilPaidThenSucceedsAndRecordsShowIt() {
        Activity payment = sdk.openPayment();
        tap(payment, "移动话费卡");
        tap(payment, "50元");
        java.util.List<android.widget.EditText> edits = SdkAccountTest.visibleEdits(payment);
        edits.get(0).setText("1234567890");
        edits.get(1).setText("0987654321");
        // the card's password shows masked
        assertTrue(edits.get(1).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        tap(payment, "立即支付");
        awaitToast("支付失败！卡号或密码无效");
        assertEquals(0, sdk.paySuccess);

        // The refused order is listed as failed in the transaction records.
        SdkHarness.click(SdkHarness.find(payment.getWindow().getDecorView(),
                mobi.zendanix.sdk.components.button.MoreButton.class));
        // The payment screen's more button opens the service centre, whose transaction list should
        // hold only the refused order.
        Activity service = SdkHarness.next(payment, ServiceActivity.class);
        SdkHarness.menu(service, "交易明细");
        ListView list = SdkHarness.find(service.getWindow().getDecorView(), ListView.class);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built directly through the adapter's getView, and its view tree is then
        // searched for the status text.
        TransactionListItem row = (TransactionListItem) list.getAdapter().getView(0, null, list);
        assertTrue(SdkHarness.all(row).stream().anyMatch(v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals("失败")));

        // The backend now accepts the card; submitting again from the same screen reports success
        // and finishes it.
        sdk.backend.setPaymentsPaid(true);
        tap(payment, "立即支付");
        awaitToast("卡号密码正在验证中,请耐心等待1分钟.");
        assertEquals(1, sdk.paySuccess);
        assertTrue(payment.isFinishing());
    }

    @Test
    public void unpaidUnionPayPluginAnswerReportsFailure() {
        Activity payment = sdk.openPayment();
        tap(payment, "储蓄卡");
        tap(payment, "50元");
        tap(payment, "立即支付");
        Activity plugin = SdkHarness.next(payment, LoadingActivity.class);
        // Choosing 储蓄卡 hands the plugin "0" as its credit-card flag.
        assertEquals("0", LoadingActivity.lastIsCreditCard);
        // Unpaid, the plugin returns to PaymentUnionPayActivity, which reports one failure.
        SdkHarness.next(plugin, PaymentUnionPayActivity.class);
        assertEquals(1, sdk.payFailed);
        assertEquals(0, sdk.paySuccess);
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog exists, so await can compare without a null
        // check.
        return dialog == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
