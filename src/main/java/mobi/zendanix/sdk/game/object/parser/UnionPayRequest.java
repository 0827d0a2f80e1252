/*
 * Builds a UnionPayResult from the JSON reply. "code" is required and throws when missing; "xml"
 * falls back to an empty string.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.UnionPayResult;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Reads the reply to union_pay/sign.
 */
public class UnionPayRequest implements ResponseParser<UnionPayResult> {

    @Override
    public UnionPayResult parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new UnionPayResult(json.getInt("code"), json.optString("xml"));
    }
}
