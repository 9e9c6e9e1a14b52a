/*
 * Holds a login response as UserInfoParser fills it. The result code and message are always set.
 * When result is 1, the user id, login account, session id, time stamp and verify string are read
 * from upper-case keys. For any other result those five keep their defaults: 0 for userId and
 * timeStamp, null for the strings.
 */
package mobi.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * 登录的返回对象
 */
public final class UserInfo implements Serializable {

	private int userId;
	private String loginAccount;
	private String sessionId;
	/**
	 * long because the parser reads TIME_STAMP with getLong.
	 */
	private long timeStamp;
	private String verify;
	private int result;
	private String message;

	public final String getLoginAccount() {
		return loginAccount;
	}

	/**
	 * Gives the login account, the same value as getLoginAccount.
	 */
	public final String getName() {
		return getLoginAccount();
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public final void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final int getResult() {
		return result;
	}

	public final void setVerify(String verify) {
		this.verify = verify;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("userId=").append(userId);
        sb.append(", loginAccount='").append(loginAccount).append('\'');
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append(", timeStamp=").append(timeStamp);
        sb.append(", verify='").append(verify).append('\'');
        sb.append(", result=").append(result);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
