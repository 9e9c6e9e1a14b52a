package com.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.game.app.AppConfig;
import com.game.battle.ConnectionHelper;
import game.session.GameSession;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mobi.zendanix.sdk.game.activity.PaymentActivity;
import mobi.zendanix.sdk.game.activity.PaymentWebActivity;
import mobi.zendanix.sdk.game.activity.view.TransactionListItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.Host;
import stubs.sdk.SdkBackend;

/**
 * The side bar's recharge: a typed amount below 10 is refused; a chosen amount goes to the
 * SDK's payment screen in the order id, where Alipay's not-paid dialog shows and closes, the
 * service centre's menu opens, a tapped record shows its details and binding an email mails a
 * code, and a prepaid card is refused while the backend answers unpaid and accepted once the test
 * sets it paid, which the game then reports and the HUD shows in 元宝; each end of a payment (also
 * the back key on Alipay's WAP page) takes the game's wait away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTownTest {

  @Test
  public void chosenAmountReachesThePaymentScreenWhichPaysOnlyWhenPaid() throws Exception {
    Host host = Host.town("\u5bcc\u7fc1");
    host.exec("tap 309 118");
    host.until(RechargeDialog.getInstance()::isRegistered);
    host.shot("j36-recharge");
    host.exec("tap 345 364");
    host.exec("text 5");
    host.tap(host.find("\u786e\u5b9a"));
    host.until(() -> host.events.contains("message: \u6700\u5c0f\u503c\u4e0d\u80fd\u5c0f\u4e8e10 \u5173\u95ed"));
    host.closeMessages();

    // the payment screen's back ends a payment unpaid: the game's wait goes with it
    host.tap(host.find("\u00a550=500\u5143\u5b9d"));
    host.until(() -> host.top() instanceof PaymentActivity);
    host.exec("key back");
    host.until(() -> host.events.contains("message: \u64cd\u4f5c\u53d6\u6d88\u3002 \u5173\u95ed"));
    assertFalse(ConnectionHelper.isConnected());
    host.closeMessages();
    // so does the device's back key on Alipay's WAP page
    host.tap(host.find("\u00a550=500\u5143\u5b9d"));
    host.until(() -> host.top() instanceof PaymentActivity);
    click(host.top(), "\u652f\u4ed8\u5b9d\n\u94f6\u884c\u5361\u652f\u4ed8");
    click(host.top(), "\u7acb\u5373\u652f\u4ed8");
    host.until(() -> host.top() instanceof PaymentWebActivity);
    host.exec("key back");
    host.until(() -> Collections.frequency(host.events, "message: \u64cd\u4f5c\u53d6\u6d88\u3002 \u5173\u95ed") == 2);
    assertFalse(ConnectionHelper.isConnected());
    host.closeMessages();
    host.tap(host.find("\u00a550=500\u5143\u5b9d"));
    host.until(() -> host.top() instanceof PaymentActivity);
    Activity pay = host.top();
    assertTrue(pay instanceof PaymentActivity);
    host.shot("j36-payment");
    // Alipay, the first payway, answers not paid: its dialog shows over the screen, 确定 closes it
    click(pay, "\u7acb\u5373\u652f\u4ed8");
    host.until(() -> host.events.contains("dialog: \u63d0\u793a \u652f\u4ed8\u5931\u8d25 \u786e\u5b9a"));
    host.exec("tap 400 295");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // MORE, then the service centre's MORE: its menu; 绑定邮箱 mails a code to the address typed
    host.exec("tap 772 16");
    host.exec("tap 772 16");
    assertTrue(host.events.contains(
        "popup: \u7ed1\u5b9a\u90ae\u7bb1 \u4fee\u6539\u5bc6\u7801 \u4ea4\u6613\u660e\u7ec6 \u5ba2\u670d\u4e2d\u5fc3"));
    host.shot("j36-service-menu");
    // 交易明细: the Alipay order; tapped, its details show within the list
    host.exec("tap 740 137");
    host.until(() -> byText(host.top().getWindow().getDecorView(), "MH") != null);
    View game = byText(host.top().getWindow().getDecorView(), "MH");
    ListView list = (ListView) game.getParent().getParent().getParent();
    host.exec("tap 200 100");
    TransactionListItem row = (TransactionListItem) list.getChildAt(0);
    assertTrue(row.isDetailsVisible() && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
    host.exec("tap 772 16");
    host.exec("tap 740 50");
    // its submit button's word shows whole, on one line
    assertEquals(1, ((TextView) byText(host.top().getWindow().getDecorView(), "\u786e\u8ba4\u63d0\u4ea4"))
        .getLayout().getLineCount());
    host.exec("tap 440 142");
    host.exec("text fu@mail.test");
    host.exec("tap 600 142");
    host.until(() -> host.events.contains("mail to fu@mail.test: code " + SdkBackend.get().mailedCode("fu@mail.test")));
    host.exec("key back");
    assertTrue(host.top() == pay);
    click(pay, "\u79fb\u52a8\u8bdd\u8d39\u5361");
    click(pay, "50\u5143");
    List<EditText> fields = new ArrayList<>();
    edits(pay.getWindow().getDecorView(), fields);
    fields.get(0).setText("1234567890");
    fields.get(1).setText("0987654321");
    click(pay, "\u7acb\u5373\u652f\u4ed8");
    host.until(() -> host.events.contains("toast: \u652f\u4ed8\u5931\u8d25\uff01\u5361\u53f7\u6216\u5bc6\u7801\u65e0\u6548"));
    assertTrue(host.top() == pay);

    SdkBackend backend = SdkBackend.get();
    SdkBackend.Order order = backend.orders().get(backend.orders().size() - 1);
    assertTrue(order.orderId.startsWith(AppConfig.getSpPart(0) + "-1-") && order.orderId.endsWith("50"));
    backend.setPaymentsPaid(true);
    click(pay, "\u7acb\u5373\u652f\u4ed8");
    host.until(() -> host.events.contains("toast: \u5361\u53f7\u5bc6\u7801\u6b63\u5728\u9a8c\u8bc1\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f851\u5206\u949f."));
    assertFalse(host.top() instanceof PaymentActivity);
    host.until(() -> GameSession.INSTANCE.getProfile().getGold() == 600 && host.events.contains(
        "message: \u64cd\u4f5c\u6210\u529f\uff0c\u8bf7\u5c3d\u5feb\u5b8c\u6210\u652f\u4ed8\u6d41\u7a0b\u3002 \u5173\u95ed"));
    assertFalse(RechargeDialog.getInstance().isRegistered());
    assertFalse(ConnectionHelper.isConnected());
    host.shot("j36-paid");
    assertEquals(600, GameSession.INSTANCE.getProfile().getGold());
  }

  /** Clicks the shown view of the payment screen whose text is text. */
  private static void click(Activity a, String text) {
    View v = byText(a.getWindow().getDecorView(), text);
    if (v == null) {
      throw new AssertionError("nothing shows " + text);
    }
    while (!v.isClickable() && v.getParent() instanceof View) {
      v = (View) v.getParent();
    }
    v.performClick();
  }

  private static View byText(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
      return v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = byText(((ViewGroup) v).getChildAt(i), text);
        if (f != null) {
          return f;
        }
      }
    }
    return null;
  }

  private static void edits(View v, List<EditText> out) {
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    if (v instanceof EditText) {
      out.add((EditText) v);
    } else if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        edits(((ViewGroup) v).getChildAt(i), out);
      }
    }
  }
}
