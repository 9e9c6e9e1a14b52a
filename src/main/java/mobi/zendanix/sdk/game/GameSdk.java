/*
 * Single entry point a game uses to initialize, log in, register and pay. init creates the
 * lock-guarded singleton and reads the packet and game ids. It then either requests a device id or
 * reuses the stored one, and onResetResult posts an activation request whose answer lands in
 * onLoginResult. That method stores the login and register URLs and keys, marks the SDK
 * initialized and opens LoginActivity. login and register refuse to run until that flag is set,
 * and startPayment also needs a current user set by the login or register callbacks.
 */
package mobi.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.sdk.b.AesCipher;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.util.MetaData;
import mobi.zendanix.sdk.util.ParamBuilder;
import mobi.zendanix.sdk.util.ParamBuilderFactory;
import mobi.zendanix.sdk.util.SharedPrefs;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.PaymentActivity;
import mobi.zendanix.sdk.game.activity.view.FindPasswordMethods;
import mobi.zendanix.sdk.game.activity.view.FindPasswordView;
import mobi.zendanix.sdk.game.activity.view.GetVerifyMessageView;
import mobi.zendanix.sdk.game.activity.view.InitializeProgressView;
import mobi.zendanix.sdk.game.activity.view.LoginProgressView;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.activity.view.RegisterProgressView;
import mobi.zendanix.sdk.game.activity.view.RegisterView;
import mobi.zendanix.sdk.game.model.ActivateResult;
import mobi.zendanix.sdk.game.model.InitializeResult;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.ActivateResultParser;
import mobi.zendanix.sdk.game.model.parser.InitializeResultParser;
import mobi.zendanix.sdk.game.model.parser.UserInfoParser;
import mobi.zendanix.sdk.game.callback.LoginResultListener;
import mobi.zendanix.sdk.game.callback.LoginStateListener;
import mobi.zendanix.sdk.game.callback.PaymentStateListener;
import mobi.zendanix.sdk.game.callback.ResetPasswordListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK统一入口。
 * 
 */
public final class GameSdk implements LoginResultListener, ResetPasswordListener {
    /**
	 * Activity。
	 */
	public static Activity currentActivity;

	/**
	 * 当前用户。
	 */
	UserInfo currentUser;
	
	/**
	 * 设备号。
	 */
	String deviceId;
	
	/**
	 * Set only by onLoginResult once activation succeeds; login, register and startPayment check
	 * it and show a toast instead of proceeding while it is false.
	 */
	private boolean initialized;
	
    /**
     * Taken from init's argument, or from ZENDANIX_PACKET_ID meta-data when the argument parses to
     * 0.
     */
    private int packetId;
	
	/**
	 * Read from ZENDANIX_GAME_ID meta-data in init, defaulting to 1.
	 */
	private int gameId;
	
	private GameLoginListener loginListener;

	private GamePaymentListener paymentListener;
	
	/**
	 * Both URLs come from the activation response and are the targets of register and login, so
	 * they stay null until onLoginResult runs.
	 */
	private String registerUrl;
	
	private String loginUrl;

	/**
	 * appKey, appSecret, channelId and sessionKey are filled by onLoginResult and read only when
	 * startPayment builds the payment state.
	 */
	private String appKey;

	private String appSecret;

	private int channelId;

	private String sessionKey;

	/**
	 * Application context supplied by getInstance2, used for preferences, toasts and HTTP tasks.
	 */
	Context context;

	/**
	 * channelKey also feeds showAccountView; it and channelSecret are set by onLoginResult.
	 */
	private String channelKey;

	private String channelSecret;
	
	private GameSdk(Context context) {
		this.context = context;
	}
	
	/**
	 * Encrypts the account with the device id as key and stores it under login_account; any
	 * exception is swallowed, so the caller never sees a failure.
	 */
	public final void saveLoginAccount(String account) {
	    SharedPrefs params = SharedPrefs.getInstance(context);
		
		try {
		    AesCipher cipher = new AesCipher();
			String encryptedAccount = cipher.encrypt(deviceId, account);
			params.put("login_account", encryptedAccount);
		} catch (Exception e) {
			// 忽略保存中的错误。
		}
	}

	/**
	 * Posts the device, packet and game ids plus the credentials to loginUrl; LoginCallback
	 * receives the parsed UserInfo. An exception while building or starting the request shows a
	 * toast, and the listener is not called.
	 */
	public final void login(String loginAccount, String password, LoginStateListener listener) {
		if(initialized){
			try {
				JSONObject param = new JSONObject();
				param.put("device_id", deviceId);
				param.put("packet_id", packetId);
				param.put("game_id", gameId);
				param.put("login_account", loginAccount);
				param.put("password", password);
				HttpTask task = new HttpTask(context,
						new LoginProgressView(context), new UserInfoParser(),
						new LoginCallback(this, listener));

				task.execute(loginUrl, param.toString());
			} catch (Exception e) {
				showToast("登录失败，请稍后再试！");
			}
		} else {
			showToast("初始化失败，请退出程序后再试！");
		}
	}
	
	/**
	 * Same request shape as login, sent to registerUrl with RegisterCallback, which sets the
	 * current user on success.
	 */
	public final void register(String loginAccount, String password, PaymentStateListener listener) {
		if(initialized){
			try {
				JSONObject param = new JSONObject();
				param.put("device_id", deviceId);
				param.put("packet_id", packetId);
				param.put("game_id", gameId);
				param.put("login_account", loginAccount);
				param.put("password", password);
				HttpTask task = new HttpTask(context,
						new RegisterProgressView(context), new UserInfoParser(),
						new RegisterCallback(this, listener));

				task.execute(registerUrl, param.toString());
			} catch (Exception e) {
				showToast("注册失败，请稍后再试！");
			}
		} else {
			showToast("初始化失败，请退出程序后再试！");
		}
	}
	
	/**
	 * 保存用户密码。
	 * @param password 用户密码。
	 */
	public final void savePassword(String password) {
	    SharedPrefs params = SharedPrefs.getInstance(context);
		
		try {
		    AesCipher cipher = new AesCipher();
			String encryptedPassword = cipher.encrypt(deviceId, password);
			params.put("password", encryptedPassword);
		} catch (Exception e) {
			// 忽略保存中的错误。
		}
	}

	/**
	 * Reverses saveLoginAccount using the same device id as key, so it gives a usable value only
	 * once deviceId is set; any exception during the read or decryption yields an empty string.
	 */
	public final String getLoginAccount() {
		String account = "";
			
		SharedPrefs params = SharedPrefs.getInstance(context);
		
		try {
			AesCipher cipher = new AesCipher();
			String encryptedAccount = params.get("login_account",
					new String[] { "" });
			account = cipher.decrypt(deviceId, encryptedAccount);
		} catch (Exception e) {
			account = "";
		}
		
		return account;
	}
	
	/**
	 * Counterpart of savePassword, with the same fallback to an empty string on any exception.
	 */
	public final String getPassword() {
		String password = "";
			
		SharedPrefs params = SharedPrefs.getInstance(context);
		
		try {
			AesCipher cipher = new AesCipher();
			String encryptedPassword = params.get("password",
					new String[] { "" });
			password = cipher.decrypt(deviceId, encryptedPassword);
		} catch (Exception e) {
			password = "";
		}
		
		return password;
	}
	
	public final int getGameId() {
		return gameId;
	}
	
	public final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Forwards to the listener given to init and does nothing if none was set.
	 */
	public final void notifyLoginSuccess(UserInfo user) {
		if(loginListener != null) {
			loginListener.onLoginSuccess(user);
		}
	}
	
	public final void notifyLoginCancel() {
		if(loginListener != null) {
			loginListener.onLoginCancel();
		}
	}
	/**
	 * paymentListener is set by startPayment, so both pay notifications do nothing before the
	 * first payment starts.
	 */
	public final void notifyPaySuccess() {
		if(paymentListener != null) {
			paymentListener.onPaySuccess();
		}
	}
	
	public final void notifyPayFailed() {
		if(paymentListener != null) {
			paymentListener.onPayFailed();
		}
	}

	private static GameSdk instance;
	
	/**
	 * Never reassigned in this class, so isReady and isLandscape always return true.
	 */
	private static boolean ready = true;
	
	private static final Lock instanceLock = new ReentrantLock();
	
	/**
	 * 取得单一实例。
	 * @param context Android Contex。
	 * @return GameSDK。
	 */
	public static GameSdk getInstance2(Context context) {
		// Creates the singleton lazily under instanceLock, so concurrent first calls build only
		// one instance. The application context is kept so the instance does not hold the caller's
		// activity, and the context argument is ignored on later calls.
		try {
			instanceLock.lock();
			
			if (instance == null) {
				instance = new GameSdk(context.getApplicationContext());
			}
			return instance;
		} finally {
			instanceLock.unlock();
		}
	}

	/**
	 * 取得LoginView实例。
	 * 
	 * @param activity
	 *            Android Activity。
	 */
	public final LoginView showAccountView(Activity activity) {
		// Overlays a full-screen LoginView on the activity's content; channelKey comes from
		// activation and is still null before it.
		LoginView view = new LoginView(activity, channelKey);
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return view;
	}

	/**
	 * 取得GetVerifyMessageView实例。
	 * 
	 * @param activity
	 *            Android Activity。
	 * @param phoneNumber
	 *            手机号码。
	 */
	public static GetVerifyMessageView showVerifyMessageView(Activity activity,
			String phoneNumber) {
		// Like the other show methods, adds the view at full size on top of the current content
		// and returns it so the caller can keep working with it.
		GetVerifyMessageView view = new GetVerifyMessageView(activity,
				phoneNumber);
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return view;
	}

	/**
	 * 取得FindPasswordMethods实例。
	 * 
	 * @param activity
	 *            Android Activity。
	 */
	public static FindPasswordMethods showFindPasswordMethods(Activity activity) {
		FindPasswordMethods view = new FindPasswordMethods(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		return view;
	}

	/**
	 * 取得FindPasswordView实例。
	 * 
	 * @param activity
	 *            Android Activity。
	 */
	public static FindPasswordView showFindPasswordView(Activity activity) {
		FindPasswordView view = new FindPasswordView(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		return view;
	}

	/**
	 * 取得RegisterView实例。
	 * 
	 * @param activity
	 *            Android Activity。
	 */
	public static RegisterView showPromptView(Activity activity) {
		RegisterView view = new RegisterView(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		return view;
	}
	
	/**
	 * 取得GameSDK实例。
	 * @return GameSDK。
	 */
	public static GameSdk requireInstance() {
		// Returns only an instance already built by getInstance2 or init, and throws otherwise.
		if(instance == null) {
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize sdk.");
		}
		
		return instance;
	}
	
	/**
	 * 游戏SDK初始化方法。
	 * 
	 * @param activity
	 *            Android Activity。
	 * @param packetId
	 *            分包编号。
	 * @param listener
	 *            游戏登陆监听者。
	 */
	public static void init(Activity activity, String packetId,
			GameLoginListener listener) {
		// The listener is checked first, so a null one fails before any state changes.
		if (listener == null) {
			throw new IllegalArgumentException(
					"GameSDKLoginListener can not be null!");
		}
		
		// Kept statically because onLoginResult later launches LoginActivity from it.
		currentActivity = activity;
		
		GameSdk instance = getInstance2(activity);
		
		instance.packetId = StringUtil.toInt(packetId);
		
		// When the parsed argument is 0, the meta-data value is used instead, itself defaulting to
		// 0.
		if(instance.packetId == 0) {
			instance.packetId = MetaData.getInt(activity, "ZENDANIX_PACKET_ID", 0);
		}
		
		instance.gameId = MetaData.getInt(activity, "ZENDANIX_GAME_ID", 1);

		instance.loginListener = listener;
		
		
		SharedPrefs params = SharedPrefs.getInstance(instance.context);
		String deviceId = params.get("device_id");
		
		// A stored device id skips the init request and goes straight to activation through
		// onResetResult. An empty one means no id has been saved yet, so the server is asked for
		// one and InitCallback stores it before calling onResetResult.
		if(StringUtil.isEmpty(deviceId)) {
			ParamBuilder builder = ParamBuilderFactory.create(instance.context);
			builder.setGameId(instance.gameId);
			builder.setPacketId(instance.packetId);

			String url = String.format(
					"https://www.sdk-service.example/api/v1/%s", "init");

			// The SDK serves as both owner and listener, so this request ends in onResetResult or
			// onLoginError.
			HttpTask mainTask = new HttpTask(instance.context,
					new InitializeProgressView(instance.context), new InitializeResultParser(),
					new InitCallback(instance, instance));

			mainTask.execute(url, builder.build());
		} else {
			instance.onResetResult(new InitializeResult(deviceId));
		}
	}

	/**
	 * Final step of init: stores the activation values that login, register, the login view and
	 * payment read later.
	 */
	@Override
	public final void onLoginResult(ActivateResult result) {
		registerUrl = result.getRegisterUrl();
		loginUrl = result.getLoginUrl();
		channelId = result.getMinAmount();
		sessionKey = result.getGameName();
		appKey = result.getAlipayWapUrl();
		appSecret = result.getPayways();
		
		channelKey = result.getNotice();
		channelSecret = result.getDescription();
		
		// Set before LoginActivity starts so that login and register calls made from it pass their
		// initialized check.
		initialized = true;
		Intent intent = new Intent(currentActivity, LoginActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * Reached from both the init and the activate callbacks; it only shows a toast, and
	 * initialized stays false.
	 */
	@Override
	public final void onLoginError(String error) {
		showToast("系统错误：" + error);
	}
	
	public static void startPayment(Activity activity, int channel, String subject,
			String body, GamePaymentListener listener) {
		// Reads the static instance directly, so init must have run first.
		if(instance.initialized) {
			// Result code 1 is the same success value the login and register callbacks test before
			// setting currentUser.
			if(instance.currentUser != null && instance.currentUser.getResult() == 1) {
				instance.paymentListener = listener;
				
				Intent intent = new Intent(activity, PaymentActivity.class);
				
				// Packs the activation values, the ids, the caller's channel, subject and body and
				// the current user into the state that PaymentActivity receives under
				// payment_info.
				SdkState info = new SdkState();
				info.setChannel(instance.deviceId);
				info.setMode(instance.packetId);
				info.setServerUrl(instance.appKey);
				info.setCallbackUrl(instance.appSecret);
				info.setTimeoutMs(instance.channelId);
				info.setRetryDelayMs(instance.gameId);
				info.setToken(instance.sessionKey);
				
				info.setState(channel);
				info.setNonce(subject);
				info.resetAttempts();
				info.useDefaultMaxAttempts();
				info.setExtra(body);
				
				info.setUser(instance.currentUser);
				info.setAppId(instance.channelKey);
				info.setAppKey(instance.channelSecret);

				intent.putExtra("payment_info", info);
				
				activity.startActivity(intent);
			} else {
				instance.showToast("用户未登录");
			}
		} else {
			instance.showToast("初始化失败，请退出程序后再试！");
		}
	}
	
	public static boolean isReady() {
		return ready;
	}

	public static boolean isLandscape() {
		return isReady();
	}
	
	/**
	 * 保存设备号并激活设备。
	 */
	@Override
	public final void onResetResult(InitializeResult result) {
		deviceId = result.deviceId;
		
		JSONObject params = new JSONObject();
		try {
			params.put("device_id", deviceId);
			params.put("game_id", gameId);
			// packet_id is sent as a string here, while login and register send it as a number.
			params.put("packet_id", String.valueOf(packetId));
		} catch (JSONException e) {
		}

		String url = String.format(
				"https://www.sdk-service.example/api/v1/%s", "activate");

		// ActivateCallback routes the parsed ActivateResult to onLoginResult, or an error to
		// onLoginError.
		HttpTask mainTask = new HttpTask(context,
				new InitializeProgressView(context), new ActivateResultParser(),
				new ActivateCallback(this, this));

		mainTask.execute(url, params.toString());
	}
}
