/*
 * Turns a login JSON response into a UserInfo for ValueProvider.lookup. result and message are
 * always required. The account fields are read only when result is 1, so a failed login needs no
 * ID or SESSION_ID keys. Any JSONException is logged under GameSDK and yields null.
 */
package mobi.zendanix.sdk.game.model.parser;

import android.util.Log;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        return parseUserInfo(string);
    }

    private static UserInfo parseUserInfo(String result) {
        JSONObject jsonObject;
        UserInfo userInfo = null;
        try {
            jsonObject = new JSONObject(result);
            userInfo = new UserInfo();
            userInfo.setResult(jsonObject.getInt("result"));
            userInfo.setMessage(jsonObject.getString("message"));
            // Example: a result of 0 with a message parses with userId 0 and null account strings,
            // while a result of 1 without TIME_STAMP returns null.
            if (userInfo.getResult() == 1) {
                userInfo.setUserId(jsonObject.getInt("ID"));
                userInfo.setLoginAccount(jsonObject.getString("LOGIN_ACCOUNT"));
                userInfo.setSessionId(jsonObject.getString("SESSION_ID"));
                userInfo.setTimeStamp(jsonObject.getLong("TIME_STAMP"));
                userInfo.setVerify(jsonObject.getString("VERIFY"));
            }
        } catch (JSONException e) {
            Log.e("GameSDK", e.toString());
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }

}
