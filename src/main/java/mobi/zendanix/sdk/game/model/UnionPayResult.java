/*
 * Holds a UnionPay response: a numeric code, a message and an XML payload, as filled by
 * UnionPayResultParser from the code, message and xml keys. Only code and xml have getters.
 */
package mobi.zendanix.sdk.game.model;

/**
 * 银联请求的返回对象
 */
public final class UnionPayResult {

    private int code;
    private String message;
    private String xml;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getXml() {
        return xml;
    }

    public final void setXml(String xml) {
        this.xml = xml;
    }

    @Override
    public final String toString() {
        // Also prints the message, which has no getter, and the full XML payload.
        final StringBuilder sb = new StringBuilder("UnionPayResult{");
        sb.append("code=").append(code);
        sb.append(", message='").append(message).append('\'');
        sb.append(", xml='").append(xml).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
