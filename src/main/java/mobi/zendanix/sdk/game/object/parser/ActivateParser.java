/*
 * Builds an ActivateResult from the JSON reply. register_url and login_url are required, and
 * either missing throws.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.ActivateResult;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Reads the addresses, payways and least amount from the reply to activate.
 */
public class ActivateParser implements ResponseParser<ActivateResult> {

    @Override
    public ActivateResult parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // The optional keys fall back to empty strings, and min_amount to 1 when absent.
        return new ActivateResult(json.getString("register_url"), json.getString("login_url"),
                json.optString("alipay_wap_url"), json.optString("payways"), json.optInt("min_amount", 1));
    }
}
