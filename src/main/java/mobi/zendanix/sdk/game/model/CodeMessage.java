/*
 * Pairs a numeric code with a message; CodeMessageParser builds it with the two-argument
 * constructor from the code and message keys.
 */
package mobi.zendanix.sdk.game.model;

public final class CodeMessage {

	private int code;
	private String message;

	public CodeMessage() {
	}

	public CodeMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
