package mobi.zendanix.sdk.game;

import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * The game's listener of the login screens.
 */
public interface GameSDKLoginListener {

    void onLoginSucess(UserInfo userInfo);

    void onLoginCancelled();
}
