/*
 * Reads code, message and xml from a JSON string into a UnionPayResult for ValueProvider.lookup.
 * The object is returned only from inside the try, after all three keys are read. A missing key or
 * malformed text therefore ends in the silent catch, and the method returns null instead of a
 * partial result.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.UnionPayResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnionPayResultParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseUnionPayResult(string);
    }

    private static UnionPayResult parseUnionPayResult(String result) {
        JSONObject jsonObject;
        UnionPayResult unionPayResult;
        try {
            jsonObject = new JSONObject(result);
            unionPayResult = new UnionPayResult();
            unionPayResult.setCode(jsonObject.getInt("code"));
            unionPayResult.setMessage(jsonObject.getString("message"));
            unionPayResult.setXml(jsonObject.getString("xml"));

            return unionPayResult;
        } catch (JSONException e) {
        }
        return null;
    }

}
