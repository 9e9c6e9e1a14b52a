/*
 * Holds an email response as filled by EmailResultParser: a result code, a message, and an email
 * address that is empty text when the response has no email key.
 */
package mobi.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * Email
 */
public final class EmailResult implements Serializable {

	private int result;
	private String message;
	private String email;

	public final int getResult() {
		return result;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getMessage() {
		return message;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmail() {
		return email;
	}

}
