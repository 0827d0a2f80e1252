/*
 * Builds an AlipayOrderInfo from the JSON reply. All three keys are required, so any one missing
 * throws and HttpRequest reports ERROR_PARSE.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.AlipayOrderInfo;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Reads the signed order from the reply to alipay_sign.
 */
public class AlipayRequest implements ResponseParser<AlipayOrderInfo> {

    @Override
    public AlipayOrderInfo parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new AlipayOrderInfo(json.getString("order_info"), json.getString("sign"),
                json.getString("sign_type"));
    }
}
