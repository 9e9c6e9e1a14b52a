/*
 * Reads the code and message keys of a JSON string into a CodeMessage for ValueProvider.lookup.
 * Malformed text, a missing key or a non-numeric code throws JSONException, which is dropped
 * without logging, and null is returned.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.CodeMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeMessageParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseCodeMessage(string);
    }

    private static CodeMessage parseCodeMessage(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            return new CodeMessage(jsonObject.getInt("code"), jsonObject.getString("message"));
        } catch (JSONException e) {
        }
        return null;
    }

}
