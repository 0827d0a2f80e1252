package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * Told the outcome of a login.
 */
public interface LoginCallback {

    void onLoginSuccess(UserInfo result);

    void onFailure(int errorCode, String message);
}
