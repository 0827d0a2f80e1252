package mobi.zendanix.sdk.game.object;

/**
 * The reply to yeepay/card: code 1 when the card was taken, otherwise a message.
 */
public class YeepayCardResult {

    private final int code;
    private final String message;

    public YeepayCardResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
