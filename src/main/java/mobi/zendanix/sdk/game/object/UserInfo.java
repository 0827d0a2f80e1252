/*
 * Immutable result of login or register, built by LoginParser. Being Serializable lets it be
 * passed as a whole.
 */
package mobi.zendanix.sdk.game.object;

import java.io.Serializable;

/**
 * The reply to login and register. A result of 1 means success; otherwise the message says why.
 */
public class UserInfo implements Serializable {

    /**
     * Objects serialized under one set of fields may not read back if the fields change while this
     * stays 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A value of 1 means success; the other string fields may be empty when the server omits them.
     */
    private final int result;
    private final String message;
    private final String loginAccount;
    private final String sessionId;
    private final String timeStamp;
    private final String verify;

    public UserInfo(int result, String message, String loginAccount, String sessionId,
            String timeStamp, String verify) {
        this.result = result;
        this.message = message;
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
        this.timeStamp = timeStamp;
        this.verify = verify;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getVerify() {
        return verify;
    }
}
