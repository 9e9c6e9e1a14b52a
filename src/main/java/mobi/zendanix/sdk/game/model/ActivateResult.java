/*
 * Holds the fields of an activation response: register, login and Alipay WAP URLs, the pay ways
 * string, game name, notice, description and a minimum amount. ActivateResultParser fills it
 * through the setters from JSON. Every string key there falls back to empty text through
 * optString, and min_amount falls back to 10. The getters return the stored values unchanged.
 */
package mobi.zendanix.sdk.game.model;

/**
 * "激活" 请求的返回对象
 *
 */
public final class ActivateResult {

	private String registerUrl;
	private String loginUrl;
	private String payways;
	private String alipayWapUrl;
	private String gameName;
	private String notice;
	private String description;
	/**
	 * Filled from min_amount; the parser stores 10 here when that key is missing or not numeric.
	 */
	private int minAmount;

	public final String getLoginUrl() {
		return loginUrl;
	}

	public final void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public final String getRegisterUrl() {
		return registerUrl;
	}

	public final void setRegisterUrl(String registerUrl) {
		this.registerUrl = registerUrl;
	}

	public final String getPayways() {
		return payways;
	}

	public final void setPayways(String payways) {
		this.payways = payways;
	}

	public final String getGameName() {
		return gameName;
	}

	public final void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public final String getNotice() {
		return notice;
	}

	public final void setNotice(String notice) {
		this.notice = notice;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getAlipayWapUrl() {
		return alipayWapUrl;
	}

	public final void setAlipayWapUrl(String alipayWapUrl) {
		this.alipayWapUrl = alipayWapUrl;
	}

	public final int getMinAmount() {
		return minAmount;
	}

	@Override
	public final String toString() {
		// Prints only the login, register and Alipay WAP URLs, the pay ways and the minimum
		// amount, leaving out game name, notice and description. minAmount is quoted like the
		// string fields.
		return "ActivateResult{"
				+ "loginUrl='" + loginUrl + '\''
				+ ", registerUrl='" + registerUrl + '\''
				+ ", payways='" + payways + '\''
				+ ", alipayWapUrl='" + alipayWapUrl + '\''
				+ ", minAmount='" + minAmount + '\''
				+ '}';
	}
}
