/*
 * Builds a CardPayResult from a JSON string for ValueProvider.lookup. Each key is checked with has
 * before it is read, so absent keys get defaults instead of failing. An optional extend value,
 * itself JSON text, is parsed as a second object for content, merchant id, token id and tn. Any
 * exception, including a value of the wrong type or a malformed extend string, is logged under
 * GameSDK and turns the result into null.
 */
package mobi.zendanix.sdk.game.model.parser;

import android.util.Log;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.CardPayResult;

import org.json.JSONObject;

public final class CardPayResultParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseCardPayResult(string);
    }

    private static CardPayResult parseCardPayResult(String result) {
        JSONObject jsonObject;
        CardPayResult cardPayResult = null;
        try {
            jsonObject = new JSONObject(result);
            cardPayResult = new CardPayResult();

            cardPayResult.setStatus(jsonObject.has("status") ? jsonObject.getInt("status") : -1);
            cardPayResult.setMsg(jsonObject.has("msg") ? jsonObject.getString("msg") : "");
            cardPayResult.setCardNo(jsonObject.has("cardNo") ? jsonObject.getString("cardNo") : "");
            cardPayResult.setErrorCode(jsonObject.has("errorCode") ? jsonObject.getInt("errorCode") : -1);
            cardPayResult.setErrorMsg(jsonObject.has("errorMsg") ? jsonObject.getString("errorMsg") : "");

            cardPayResult.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
            // -5 marks a missing result key, apart from the -1 used for status and errorCode.
            cardPayResult.setResult(jsonObject.has("result") ? jsonObject.getInt("result") : -5);

            String extend = jsonObject.has("extend") ? jsonObject.getString("extend") : "";
            // An empty or absent extend skips the nested fields, leaving them null rather than
            // empty text.
            if (!extend.equals("")) {
                JSONObject extendJsonObject = new JSONObject(extend);
                cardPayResult.setContent(extendJsonObject.has("content") ? extendJsonObject.getString("content") : "");
                cardPayResult.setMerchantId(extendJsonObject.has("merchantId") ? extendJsonObject.getString("merchantId") : "");
                cardPayResult.setTokenid(extendJsonObject.has("tokenid") ? extendJsonObject.getString("tokenid") : "");
                cardPayResult.setTn(extendJsonObject.has("tn") ? extendJsonObject.getString("tn") : "");
            }
        } catch (Exception e) {
            Log.e("GameSDK", e.toString());
            cardPayResult = null;
        }
        return cardPayResult;
    }

}
