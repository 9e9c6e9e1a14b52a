/*
 * Holds the outcome of a card payment as built by CardPayResultParser. Status, msg, card number,
 * error code and text, result and message come from the top level of the response. Content,
 * merchant id, token id and tn come from a nested extend object. Only result and message can be
 * read back through getters.
 */
package mobi.zendanix.sdk.game.model;

import java.io.Serializable;

public final class CardPayResult implements Serializable {
	
    /**
     * The parser stores -1 in status and errorCode when those keys are absent, and empty text in
     * the string fields.
     */
    private int status;
    private String msg;
    private String cardNo;
    private int errorCode;
    private String errorMsg;
	/**
	 * Set to -5 by the parser when the response has no result key.
	 */
	private int result;
	private String message;
	/**
	 * content, merchantId, tokenid and tn stay null unless the response carries a non-empty extend
	 * string.
	 */
	private String content;
	private String merchantId;
	private String tokenid;
	private String tn;
	
	public final int getResult() {
		return result;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}

	public final void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public final void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public final void setTn(String tn) {
		this.tn = tn;
	}
	
}
