/*
 * Reads order_info, sign and sign_type from a JSON string into an AlipayOrderInfo for
 * ValueProvider.lookup. All three keys are required. Malformed text or any missing key throws
 * JSONException, which is swallowed without logging, and the method returns null rather than a
 * partly filled object.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.AlipayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayOrderInfoParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseAlipayOrderInfo(string);
    }

    private static AlipayOrderInfo parseAlipayOrderInfo(String result) {
        AlipayOrderInfo alipayOrderInfo;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            alipayOrderInfo = new AlipayOrderInfo();

            alipayOrderInfo.setOrderInfo(jsonObject.getString("order_info"));
            alipayOrderInfo.setSign(jsonObject.getString("sign"));
            alipayOrderInfo.setSignType(jsonObject.getString("sign_type"));

            return alipayOrderInfo;
        } catch (JSONException e) {
        }
        return null;
    }
}
