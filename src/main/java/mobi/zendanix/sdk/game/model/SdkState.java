/*
 * Holds the SDK's configuration and session state. This covers mode, app id and key, channel,
 * server and callback URLs, a state code, timeout and retry delay, token, nonce, an attempt
 * counter with its ceiling, an extra string and the logged-in UserInfo. Values move through plain
 * setters and getters. The class is Serializable, and the user field serializes with it because
 * UserInfo is Serializable too.
 */
package mobi.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * SDK的状态
 */
public final class SdkState implements Serializable {

	private int mode;
	private String appId;
	private String appKey;
	private String channel;
	private String serverUrl;
	private String callbackUrl;
	private int state;
	private int timeoutMs;
	private int retryDelayMs;
	private String token;
	private String nonce;
	// 尝试次数
	private int attempts;
	// 最大尝试次数
	private int maxAttempts;
	// extra data
	private String extra;
	// user
	private UserInfo user;

	public final String getAppId() {
		return appId;
	}

	public final String getDescription() {
		return getAppId();
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final void setUser(UserInfo user) {
		this.user = user;
	}

	public final String getAppKey() {
		return appKey;
	}

	public final String getAmountFormat() {
		return getAppKey();
	}

	public final void setTimeoutMs(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setRetryDelayMs(int retryDelayMs) {
		this.retryDelayMs = retryDelayMs;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final int getMode() {
		return mode;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public final String getCallbackUrl() {
		return callbackUrl;
	}

	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public final int getTimeoutMs() {
		return timeoutMs;
	}

	public final int getMinAmount() {
		return getTimeoutMs();
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final int getRetryDelayMs() {
		return retryDelayMs;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final String getToken() {
		return token;
	}

	public final String getGameName() {
		return getToken();
	}

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getState() {
		return state;
	}

	public final String getNonce() {
		return nonce;
	}

	/**
	 * Sets the attempt counter back to 0; maxAttempts is left as it is.
	 */
	public final void resetAttempts() {
		this.attempts = 0;
	}

	public final int getMaxAttempts() {
		return maxAttempts;
	}

	public final int getExchangeRate() {
		return getMaxAttempts();
	}

	public final int getRate() {
		return getMaxAttempts();
	}

	/**
	 * maxAttempts has no setter, so this call is the only way to move it off 0, the int default;
	 * it always sets the ceiling to 10.
	 */
	public final void useDefaultMaxAttempts() {
		this.maxAttempts = 10;
	}

	public final String getExtra() {
        return extra;
    }

    public final String getCurrencyName() {
        return getExtra();
    }

    /**
     * Returns the stored reference itself, so changes made to the returned UserInfo show up in
     * this state.
     */
    public final UserInfo getUser() {
		return user;
	}
	
}
