package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.InitializeResult;

/**
 * Told the outcome of the init request.
 */
public interface InitializeCallback {

    void onInitSuccess(InitializeResult result);

    void onFailure(int errorCode, String message);
}
