/*
 * Stand-in for the Alipay app's secure-payment service (an outside app, not rebuilt). install()
 * makes the service visible to the program (package manager and bindService) as the app would be
 * once installed. A payment answers "resultStatus={6001}" (not paid) unless a test calls
 * setPaid(true); then it answers 9000 with the order info signed by this stand-in's own key,
 * which the program does not hold.
 */
package stubs.alipay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import mobi.zendanix.sdk.thirdparty.alipay.AlipayTask;

public final class AlipayApp {

    private static final String PACKAGE = "com.alipay.android.app";

    private static volatile boolean paid;

    /** Order infos received, in order. */
    public static final List<String> orders = new ArrayList<>();

    private AlipayApp() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void install(Application app) {
        paid = false;
        orders.clear();
        Intent intent = new Intent(AlipayTask.ACTION_PAY).setPackage(PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = PACKAGE + ".PayService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String orderInfo = msg.getData().getString(AlipayTask.KEY_ORDER_INFO);
                orders.add(orderInfo);
                Message reply = Message.obtain(null, AlipayTask.MSG_PAY);
                Bundle data = new Bundle();
                data.putString(AlipayTask.KEY_RESULT, paid ? paidResult(orderInfo)
                        : "resultStatus={6001};memo={用户中途取消};result={}");
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, info.serviceInfo.name), service.getBinder());
    }

    private static String paidResult(String orderInfo) {
        try {
            String content = orderInfo + "&success=\"true\"";
            Signature signer = Signature.getInstance("SHA1withRSA");
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            signer.initSign(generator.generateKeyPair().getPrivate());
            signer.update(content.getBytes("UTF-8"));
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
