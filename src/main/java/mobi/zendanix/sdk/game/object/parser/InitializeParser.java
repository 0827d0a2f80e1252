/*
 * Builds an InitializeResult from the JSON reply. A missing device_id throws, and HttpRequest
 * turns that into ERROR_PARSE.
 */
package mobi.zendanix.sdk.game.object.parser;

import mobi.zendanix.sdk.game.object.InitializeResult;
import mobi.zendanix.sdk.http.ResponseParser;

import org.json.JSONObject;

/**
 * Reads the device id from the reply to init.
 */
public class InitializeParser implements ResponseParser<InitializeResult> {

    @Override
    public InitializeResult parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new InitializeResult(json.getString("device_id"));
    }
}
