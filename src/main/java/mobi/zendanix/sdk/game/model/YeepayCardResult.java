/*
 * Pairs a numeric code and a message from a Yeepay card request. Both fields are set once in the
 * constructor, which YeepayCardResultParser calls with the code and message keys. The class has no
 * setters, so they are only read afterwards.
 */
package mobi.zendanix.sdk.game.model;

/**
 * 易宝充值卡请求的返回对象
 */
public final class YeepayCardResult {

    private int code;
    private String message;

    public YeepayCardResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("YeepayCardResult{");
        sb.append("code=").append(code);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
	
}
