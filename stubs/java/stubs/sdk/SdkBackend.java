/*
 * Stand-in for the login/payment SDK's backend (not rebuilt): the JSON endpoints the SDK posts to
 * (init, activate, login, register, password reset by email, password change, bind email,
 * feedback, payment signing, prepaid-card payment, pay records, QR order, Alipay WAP and FAQ
 * pages), on 127.0.0.1. Every answer is computed from the request and from what this server
 * stores: registered accounts, sessions, mailed codes, bound emails, feedback and orders.
 * Payments are unpaid unless a test calls setPaymentsPaid(true). The SDK's fixed hosts reach this
 * server through HostRouting. Each mail it sends (a code) goes to MAIL, which the host prints as the
 * mail the player reads.
 */
package stubs.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBackend {

    /** One stored order. */
    public static final class Order {
        public final String account, orderId, payway, time;
        public final int amount;
        public boolean paid;

        Order(String account, String orderId, String payway, int amount, String time) {
            this.account = account;
            this.orderId = orderId;
            this.payway = payway;
            this.amount = amount;
            this.time = time;
        }
    }

    static final String GAME_NAME = "MH";

    /** The mails sent, in order: "to ADDRESS: code CODE". */
    public static final List<String> MAIL = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Mailed codes follow one sequence from each start, so a script can type the code its output shows. */
    private final Random codeSequence = new Random(6);
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> emails = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> devices = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final KeyPair signingKey;
    private int nextUserId = 1;
    private volatile boolean paymentsPaid;
    private volatile String payways = "alipay,alipay_wap,unionpay,creditcard,qrpay,china_mobile,china_unicom,china_telecom,jcard";
    private volatile int minAmount = 10;

    private SdkBackend() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        signingKey = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a backend on a free loopback port and points HostRouting at it. */
    public static SdkBackend start() throws Exception {
        SdkBackend backend = new SdkBackend();
        HostRouting.install(backend.port());
        running = backend;
        return backend;
    }

    private static volatile SdkBackend running;

    /** The backend the host started, for a test to read its orders or set its payments paid. */
    public static SdkBackend get() {
        return running;
    }

    /** Whether the running backend signed account in under session: how the game server checks a login. */
    public static boolean isSession(String account, String session) {
        SdkBackend backend = running;
        return backend != null && account != null && account.equals(backend.sessions.get(session));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a test may set or read ----

    public void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public void setPayways(String csv) {
        payways = csv;
    }

    public void setMinAmount(int amount) {
        minAmount = amount;
    }

    /** An account as if registered earlier, optionally with a bound email. */
    public synchronized void addAccount(String account, String password, String email) {
        passwords.put(account, password);
        if (email != null) {
            emails.put(account, email);
        }
    }

    /** The code last mailed to this address (what the player would read in the mail). */
    public synchronized String mailedCode(String email) {
        return codes.get(email);
    }

    public synchronized String boundEmail(String account) {
        return emails.get(account);
    }

    public synchronized String password(String account) {
        return passwords.get(account);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<String> devices() {
        return new ArrayList<>(devices);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        String contentType = "application/json; charset=UTF-8";
        String reply;
        int status = 200;
        try {
            JSONObject in = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
            synchronized (this) {
                if (path.endsWith("/service/mobile/")) {
                    contentType = "text/html; charset=UTF-8";
                    reply = "<html><body><h3>常见问题</h3><p>忘记密码：登录界面点击“找回密码”，通过绑定的邮箱重设。</p></body></html>";
                } else if (path.endsWith("/payment/alipay_wap")) {
                    contentType = "text/html; charset=UTF-8";
                    addOrder(in, "alipay_wap");
                    reply = "<html><body>订单 " + in.optString("cp_order_id") + "：" + in.optInt("total_fee")
                            + " 元，未支付</body></html>";
                } else {
                    JSONObject out = answer(path, in);
                    if (out == null) {
                        status = 404;
                        reply = "{}";
                    } else {
                        reply = out.toString();
                    }
                }
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", contentType);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private JSONObject answer(String path, JSONObject in) throws JSONException {
        String account = in.optString("login_account");
        switch (path.substring(path.lastIndexOf('/') + 1)) {
        case "init": {
            String deviceId = hex(16);
            devices.add(deviceId);
            return new JSONObject().put("device_id", deviceId);
        }
        case "activate":
            return new JSONObject()
                    .put("register_url", "https://www.sdk-service.example/api/v1/register")
                    .put("login_url", "https://www.sdk-service.example/api/v1/login")
                    .put("alipay_wap_url", "http://www.sdk.example/payment/alipay_wap")
                    .put("payways", payways)
                    .put("game_name", GAME_NAME)
                    .put("notice", "<font color='#ff6600'>欢迎来到 " + GAME_NAME + "</font>")
                    .put("description", "充值 %d 元可得 %d %s（%s，帐号 %s）")
                    .put("min_amount", minAmount);
        case "login": {
            String password = passwords.get(account);
            if (password == null || !password.equals(in.optString("password"))) {
                return result(0, "帐号或密码错误");
            }
            return user(account, "登录成功");
        }
        case "register":
            if (account.isEmpty() || in.optString("password").length() < 6) {
                return result(0, "帐号不能为空，密码至少6位");
            }
            if (passwords.containsKey(account)) {
                return result(0, "帐号已存在");
            }
            passwords.put(account, in.optString("password"));
            return user(account, "注册成功");
        case "reset_password_email_send": {
            String email = emails.get(account);
            if (email == null) {
                return result(0, "该帐号未绑定邮箱");
            }
            mail(email);
            return result(1, "校验码已发送").put("email", email);
        }
        case "reset_password_email_verify": {
            String email = emails.get(account);
            if (email == null || !email.equals(in.optString("email"))
                    || !in.optString("verify").equals(codes.get(email))) {
                return result(0, "校验码错误");
            }
            codes.remove(email);
            passwords.put(account, in.optString("password"));
            return result(1, "密码已重设").put("email", email);
        }
        case "change_password":
            if (!signedIn(in)) {
                return result(0, "登录已失效，请重新登录");
            }
            if (!in.optString("old_password").equals(passwords.get(account))) {
                return result(0, "原密码错误");
            }
            passwords.put(account, in.optString("password"));
            return result(1, "密码修改成功");
        case "bind_email_send":
            if (!signedIn(in)) {
                return result(0, "登录已失效，请重新登录");
            }
            mail(in.optString("email"));
            return result(1, "校验码已发送");
        case "bind_email_verify": {
            String email = in.optString("email");
            if (!signedIn(in)) {
                return result(0, "登录已失效，请重新登录");
            }
            if (!in.optString("verify").equals(codes.get(email))) {
                return result(0, "校验码错误");
            }
            codes.remove(email);
            emails.put(account, email);
            return result(1, "邮箱绑定成功");
        }
        case "service_content_submit":
            if (!signedIn(in)) {
                return result(0, "登录已失效，请重新登录");
            }
            feedback.add(account + "|" + in.optString("contact_way") + "|" + in.optString("contact_code") + "|"
                    + in.optString("content"));
            return result(1, "提交成功");
        case "pay_records": {
            if (!signedIn(in)) {
                return result(0, "登录已失效，请重新登录").put("records", new JSONArray());
            }
            JSONArray records = new JSONArray();
            for (Order o : orders) {
                if (o.account.equals(account)) {
                    records.put(new JSONObject().put("AMOUNT", String.valueOf(o.amount))
                            .put("ORDER_ID", o.orderId).put("ORDER_TIME", o.time)
                            .put("PAY_RESULT", o.paid ? "1" : "0").put("PAYWAY_NAME", o.payway)
                            .put("GAME_NAME", GAME_NAME));
                }
            }
            return result(1, "").put("records", records);
        }
        case "card": {
            Order order = addOrder(in, in.optString("payway"));
            if (in.optString("card_no").isEmpty() || in.optString("card_pass").isEmpty() || !paymentsPaid) {
                return new JSONObject().put("code", 0).put("message", "卡号或密码无效");
            }
            order.paid = true;
            stubs.game.SocialService.paid(order.account, order.amount * in.optInt("ratio"));
            return new JSONObject().put("code", 1).put("message", "已提交");
        }
        case "alipay_sign": {
            Order order = addOrder(in, "alipay");
            String orderInfo = "out_trade_no=\"" + order.orderId + "\"&subject=\"" + in.optString("coin_name")
                    + "\"&total_fee=\"" + order.amount + "\"";
            return new JSONObject().put("order_info", orderInfo).put("sign", sign(orderInfo)).put("sign_type", "RSA");
        }
        case "sign": {
            Order order = addOrder(in, in.optString("payway"));
            return new JSONObject().put("code", 1).put("message", "")
                    .put("xml", "<?xml version=\"1.0\"?><upPay><orderId>" + order.orderId + "</orderId><amount>"
                            + order.amount + "</amount><sign>" + sign(order.orderId) + "</sign></upPay>");
        }
        default:
            if (path.contains("/pai/")) {
                Order order = addOrder(in, "qrpay");
                return new JSONObject().put("code", 0).put("message", "订单 " + order.orderId + " 未支付");
            }
            return null;
        }
    }

    /** Mails a new code to this address. */
    private void mail(String email) {
        String code = digits(6);
        codes.put(email, code);
        MAIL.add("to " + email + ": code " + code);
    }

    private boolean signedIn(JSONObject in) {
        String session = in.optString("session_id");
        return !session.isEmpty() && in.optString("login_account").equals(sessions.get(session));
    }

    private JSONObject user(String account, String message) throws JSONException {
        String session = hex(16);
        sessions.put(session, account);
        return result(1, message).put("ID", nextUserId++).put("LOGIN_ACCOUNT", account)
                .put("SESSION_ID", session).put("TIME_STAMP", System.currentTimeMillis())
                .put("VERIFY", sign(account + session));
    }

    private static JSONObject result(int result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message);
    }

    private Order addOrder(JSONObject in, String payway) {
        Order order = new Order(in.optString("user_id"), in.optString("cp_order_id"), payway,
                in.optInt("total_fee"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.add(order);
        return order;
    }

    private String sign(String text) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(signingKey.getPrivate());
            signer.update(text.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(codeSequence.nextInt(10));
        }
        return s.toString();
    }
}
