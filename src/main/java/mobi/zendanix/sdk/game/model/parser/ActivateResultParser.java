/*
 * Implements ValueProvider.lookup by reading a JSON string into an ActivateResult. Every field
 * uses the opt accessors, so absent keys give empty strings, and 10 for min_amount. Only text that
 * is not a JSON object makes the parser log the error under the GameSDK tag and return null.
 */
package mobi.zendanix.sdk.game.model.parser;

import android.util.Log;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.ActivateResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivateResultParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseActivateResult(string);
    }

    private static ActivateResult parseActivateResult(String result) {
        JSONObject jsonObject;
        ActivateResult activateResult = null;
        try {
            jsonObject = new JSONObject(result);
            activateResult = new ActivateResult();
            activateResult.setRegisterUrl(jsonObject.optString("register_url"));
            activateResult.setLoginUrl(jsonObject.optString("login_url"));
            activateResult.setAlipayWapUrl(jsonObject.optString("alipay_wap_url"));
            activateResult.setPayways(jsonObject.optString("payways"));
            activateResult.setGameName(jsonObject.optString("game_name"));
            activateResult.setNotice(jsonObject.optString("notice"));
            activateResult.setDescription(jsonObject.optString("description"));
			// Example: "25" as a string still gives 25 because optInt converts numeric strings,
			// while a missing key or "abc" gives 10.
			activateResult.setMinAmount(jsonObject.optInt("min_amount", 10));
        } catch (JSONException e) {
            Log.e("GameSDK", e.toString());
            e.printStackTrace();
            activateResult = null;
        }
        return activateResult;
    }

}
