/*
 * Builds a UserInfo from the JSON reply. Only "result" is required; every other key becomes an
 * empty string when absent, never null.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Reads the reply to login and to register.
 */
public class LoginParser implements ResponseParser<UserInfo> {

    @Override
    public UserInfo parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new UserInfo(json.getInt("result"), json.optString("message"),
                json.optString("login_account"), json.optString("session_id"),
                json.optString("timestamp"), json.optString("verify"));
    }
}
