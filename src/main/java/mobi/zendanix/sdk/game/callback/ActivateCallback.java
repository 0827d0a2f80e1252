package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.ActivateResult;

/**
 * Told the outcome of the activate request.
 */
public interface ActivateCallback {

    void onActivateSuccess(ActivateResult result);

    void onFailure(int errorCode, String message);
}
