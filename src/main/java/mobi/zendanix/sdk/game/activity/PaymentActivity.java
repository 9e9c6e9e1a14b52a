/*
 * Collects a payment choice and starts it: onCreate unpacks the SdkState passed as "payment_info"
 * into fields and shows a PaymentView wired to this activity, and the view's callbacks pick the
 * route. Card payments and the alipay and unionpay/creditcard routes send the same order fields as
 * JSON through HttpTask, each with its own parser and result callback. The alipay_wap and qrpay
 * routes hand those fields as intent extras to PaymentWebActivity or PaymentQRPayActivity and
 * finish this one. Leaving by back or through the view's onPay reports a failed payment to
 * GameSdk.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.PaymentCallback;
import mobi.zendanix.sdk.game.activity.view.PaymentCloseCallback;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.PaymentView;
import mobi.zendanix.sdk.game.activity.view.payment.AmountPayListener;
import mobi.zendanix.sdk.game.activity.view.payment.PayRequestListener;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.AlipayOrderInfoParser;
import mobi.zendanix.sdk.game.model.parser.UnionPayResultParser;
import mobi.zendanix.sdk.game.model.parser.YeepayCardResultParser;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.thirdparty.alipay.AlipayChecker;

import org.json.JSONObject;

/**
 * 支付界面
 */
public class PaymentActivity extends Activity implements PayRequestListener,
        AmountPayListener, PaymentCallback, PaymentCloseCallback {

    String payway ;
    /**
     * Order fields copied from SdkState in onCreate; every request and forwarded intent sends them
     * under the same keys, e.g. gameId under game_id and cpOrderId under cp_order_id.
     */
    private String deviceId;
    private int packetId;
    private int gameId;
    private int gameServerId;
    private String coinName;
    private UserInfo userInfo;
    private int ratio;
    private String cpOrderId;
    //银联Class
    Class unionPayClass;
    //支付管理器
     GameSdk gameManager;
    @Override
    public void onPayRequest(String cardType, int faceValue, String cardId,
                             String cardPass) {
        // 提交充值卡支付信息
        HttpTask httpTask = new HttpTask(this, new PaymentProgressView(this),
                new YeepayCardResultParser(), new CardVerifyCallback(this));
        // Card payments send cardType as payway, the face value as total_fee, and the card number
        // and password; the result goes to CardVerifyCallback through YeepayCardResultParser. Any
        // exception, including a null userInfo, ends in a toast instead of a request.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceId);
            jsonObject.put("packet_id", packetId);
            jsonObject.put("payway", cardType);
            jsonObject.put("game_id", gameId);
            jsonObject.put("game_server_id", gameServerId);
            jsonObject.put("cp_order_id", cpOrderId);
            jsonObject.put("user_id", userInfo.getLoginAccount());
            jsonObject.put("total_fee", faceValue);
            jsonObject.put("card_no", cardId);
            jsonObject.put("card_pass", cardPass);
            jsonObject.put("ratio", ratio);
            jsonObject.put("coin_name", coinName);

            httpTask.execute("https://www.sdk.example/payment/yeepay/card", jsonObject.toString());
        } catch (Exception e) {
            gameManager.showToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
        }
    }

    @Override
    public void onPay() {
        // The view's plain onPay is treated as leaving, so it reports a failed payment through
        // onBackPressed.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameManager = GameSdk.requireInstance();
        PaymentView view = null;
        // The soft keyboard is kept hidden when the window opens.
        getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (GameSdk.isReady()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // payment_info is expected to be present, since its getters are called directly. The
            // mapping is fixed, e.g. gameId comes from getRetryDelayMs, ratio from getMaxAttempts
            // and cpOrderId from getNonce.
            SdkState paymentInfo = (SdkState) intent.getSerializableExtra("payment_info");
            deviceId = paymentInfo.getChannel();
            packetId = paymentInfo.getMode();
            gameId = paymentInfo.getRetryDelayMs();
            gameServerId = paymentInfo.getState();
            cpOrderId = paymentInfo.getNonce();
            ratio = paymentInfo.getMaxAttempts ();
            coinName = paymentInfo.getExtra();
            userInfo = paymentInfo.getUser();
            // This activity serves as all four view listeners, so every payment action returns to
            // a method here.
            view = new PaymentView(this, paymentInfo);
            view.setListener(this);
            view.setCallback(this);
            view.setBackListener(this);
            view.setCloseListener(this);
            setContentView(view);
        }
        try {
            // The union pay plugin is looked up by class name; if it is absent, unionPayClass
            // stays null, a toast is shown, and onPay later refuses unionpay and creditcard.
            unionPayClass = Class.forName("com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity");
        } catch (ClassNotFoundException e) {
            gameManager.showToast("\u672a\u68c0\u6d4b\u5230\u94f6\u8054\u63d2\u4ef6\uff0c\u94f6\u8054\u652f\u4ed8\u4e0d\u53ef\u7528\uff01");
        }
    }

    @Override
    public void onPay(String payway, int amount) {
        // Routes by the payway string; a value matching no branch does nothing and the view stays
        // open.
        this.payway = payway;
        if ("alipay_wap".equals(payway)) {
            // WAP and QR payments forward the order fields as extras under the same keys the JSON
            // requests use, which PaymentWebActivity and PaymentQRPayActivity read back; amount
            // travels as total_fee. This activity finishes, so payment continues in the next
            // screen.
            Intent intent = new Intent(this, PaymentWebActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("packet_id", packetId);
            intent.putExtra("game_id", gameId);
            intent.putExtra("payway", payway);
            intent.putExtra("game_server_id", gameServerId);
            intent.putExtra("cp_order_id", cpOrderId);
            intent.putExtra("user_id", userInfo.getLoginAccount());
            intent.putExtra("total_fee", amount);
            intent.putExtra("ratio", ratio);
            intent.putExtra("coin_name", coinName);
            startActivity(intent);
            finish();
        } else if("alipay".equals(payway)){
            // The alipay route only proceeds when AlipayChecker reports it available; otherwise
            // nothing is sent and no message is shown here.
            AlipayChecker safer = new AlipayChecker(this);
            if (safer.isAvailable()) {
                // 支付宝支付
                HttpTask httpTask = new HttpTask(this, new PaymentProgressView(this),
                        new AlipayOrderInfoParser(), new SignedPayCallback(this));
                // The signed order data is parsed by AlipayOrderInfoParser and handed to
                // SignedPayCallback.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("device_id", deviceId);
                    jsonObject.put("packet_id", packetId);
                    jsonObject.put("payway", payway);
                    jsonObject.put("game_id", gameId);
                    jsonObject.put("game_server_id", gameServerId);
                    jsonObject.put("cp_order_id", cpOrderId);
                    jsonObject.put("user_id", userInfo.getLoginAccount());
                    jsonObject.put("total_fee", amount);
                    jsonObject.put("ratio", ratio);
                    jsonObject.put("coin_name", coinName);
                    httpTask.execute("https://www.sdk.example/payment/alipay_sign", jsonObject.toString());
                } catch (Exception e) {
                    gameManager.showToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
                }
            }
        } else if("qrpay".equals(payway)) {
            Intent intent = new Intent(this, PaymentQRPayActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("payway", payway);
            intent.putExtra("packet_id", packetId);
            intent.putExtra("game_id", gameId);
            intent.putExtra("game_server_id", gameServerId);
            intent.putExtra("cp_order_id", cpOrderId);
            intent.putExtra("user_id", userInfo.getLoginAccount());
            intent.putExtra("total_fee", amount);
            intent.putExtra("ratio", ratio);
            intent.putExtra("coin_name", coinName);
            startActivity(intent);

             finish();
        } else if ("creditcard".equals(payway) || "unionpay".equals(payway)){
            // Credit card and unionpay share one sign request and UnionPayCallback, and both need
            // the plugin class found in onCreate.
            if(unionPayClass == null){
                gameManager.showToast("\u94f6\u8054\u652f\u4ed8\u4e0d\u53ef\u7528\uff01");
                return;
            }
            HttpTask httpTask = new HttpTask(this, new PaymentProgressView(this),
                    new UnionPayResultParser(), new UnionPayCallback(this));
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", deviceId);
                jsonObject.put("packet_id", packetId);
                jsonObject.put("payway", payway);
                jsonObject.put("game_id", gameId);
                jsonObject.put("game_server_id", gameServerId);
                jsonObject.put("cp_order_id", cpOrderId);
                jsonObject.put("user_id", userInfo.getLoginAccount());
                jsonObject.put("total_fee", amount);
                jsonObject.put("ratio", ratio);
                jsonObject.put("coin_name", coinName);

                httpTask.execute("https://www.sdk.example/payment/union_pay/sign", jsonObject
                        .toString());
            } catch (Exception e) {
                gameManager.showToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u9519\u8bef\uff01");
            }
        }
    }

    @Override
    public void onClose() {
        // Opens ServiceActivity with a new SdkState holding channel, mode, retry delay, state,
        // extra and user; the nonce and max attempts are not copied. This activity keeps running
        // underneath.
        Intent intent = new Intent(PaymentActivity.this,
                ServiceActivity.class);
        SdkState paymentInfo = new SdkState();
        paymentInfo.setChannel(deviceId);
        paymentInfo.setMode(packetId);
        paymentInfo.setRetryDelayMs( gameId);
        paymentInfo.setState(gameServerId);
        paymentInfo.setExtra(coinName);
        paymentInfo.setUser(userInfo);
        intent.putExtra("payment_info", paymentInfo);
        startActivity(intent);
    }

    //退出支付 同时回调
    @Override
    public void onBackPressed() {
        // finish comes before the failure notice, so GameSdk hears of a failure for back presses
        // and for the view's onPay alike.
        finish();
        gameManager.notifyPayFailed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int currentOrientation = getResources().getConfiguration().orientation;
        }
    }

    /**
     * Created with this activity when the instance is built, before onCreate runs.
     */
    Handler handler =new PaymentHandler(this) ;
}
