/*
 * Reads code and message from a JSON string into a YeepayCardResult for ValueProvider.lookup.
 * Malformed text, a missing key or a non-numeric code throws JSONException, which is ignored, and
 * null comes back.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.YeepayCardResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class YeepayCardResultParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseYeepayCardResult(string);
    }

    private static YeepayCardResult parseYeepayCardResult(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            return new YeepayCardResult(jsonObject.getInt("code"), jsonObject.getString("message"));
        } catch (JSONException e) {
        }
        return null;
	}
    
}
