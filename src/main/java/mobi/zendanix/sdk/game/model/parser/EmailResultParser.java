/*
 * Parses a JSON response into an EmailResult for ValueProvider.lookup. result and message are
 * required, while email falls back to empty text when absent.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.EmailResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailResultParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseEmailResult(string);
    }

    private static EmailResult parseEmailResult(String result) {
        final String RESULT = "result";
        final String MESSAGE = "message";
        final String EMAIL = "email";

        String tag = "";
        tag = "response = " + result;
        JSONObject jsonObject;
        // Created before parsing, so a JSONException partway through would leave it half filled.
        // The catch sets it to null, so callers get either a complete result or null.
        EmailResult emailResult = new EmailResult();
        try {
            jsonObject = new JSONObject(result);
            emailResult.setResult(jsonObject.getInt(RESULT));
            emailResult.setMessage(jsonObject.getString(MESSAGE));
            emailResult.setEmail(jsonObject.has(EMAIL) ? jsonObject.getString(EMAIL) : "");
        } catch (JSONException e) {
            e.printStackTrace();
            emailResult = null;
        }
        return emailResult;
    }

}
