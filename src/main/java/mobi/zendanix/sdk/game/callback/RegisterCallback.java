package mobi.zendanix.sdk.game.callback;

import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * Told the outcome of a registration.
 */
public interface RegisterCallback {

    void onRegisterSuccess(UserInfo result);

    void onFailure(int errorCode, String message);
}
