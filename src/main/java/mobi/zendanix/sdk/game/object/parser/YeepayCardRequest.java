/*
 * Builds a YeepayCardResult from the JSON reply. "code" is required and throws when missing;
 * "message" becomes an empty string when absent.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.YeepayCardResult;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Reads the reply to yeepay/card.
 */
public class YeepayCardRequest implements ResponseParser<YeepayCardResult> {

    @Override
    public YeepayCardResult parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new YeepayCardResult(json.getInt("code"), json.optString("message"));
    }
}
