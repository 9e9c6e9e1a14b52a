/*
 * Carries an Alipay order string with its signature and signature type, read by
 * AlipayOrderInfoParser from the order_info, sign and sign_type keys. All three keys are required
 * there, so an instance that comes back from that parser has every field set.
 */
package mobi.zendanix.sdk.game.model;

public final class AlipayOrderInfo {

    private String orderInfo;
    private String sign;
    private String signType;

    public final String getOrderInfo() {
        return orderInfo;
    }

    public final void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public final String getSign() {
        return sign;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final String getSignType() {
        return signType;
    }

    public final void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public final String toString() {
        return "AlipayOrderInfo{"
                + "orderInfo='" + orderInfo + '\''
                + ", sign='" + sign + '\''
                + ", signType='" + signType + '\''
                + '}';
    }
}
