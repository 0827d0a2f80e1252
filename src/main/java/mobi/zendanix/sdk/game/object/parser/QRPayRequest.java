package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.QRPayResult;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Accepts a JSON reply to a QR payment submission; nothing is read from it.
 */
public class QRPayRequest implements ResponseParser<QRPayResult> {

    @Override
    public QRPayResult parse(String response) throws Exception {
        new JSONObject(response);
        return new QRPayResult();
    }
}
