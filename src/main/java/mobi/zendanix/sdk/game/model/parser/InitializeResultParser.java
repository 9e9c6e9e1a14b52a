/*
 * Extracts device_id from a JSON string and wraps it in an InitializeResult for
 * ValueProvider.lookup. Malformed text or a missing device_id throws JSONException, which is
 * ignored, so the caller receives null.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.InitializeResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitializeResultParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseInitializeResult(string);
    }

    private static InitializeResult parseInitializeResult(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            return new InitializeResult(jsonObject.getString("device_id"));
        } catch (JSONException e) {
        }
        return null;
    }

}
