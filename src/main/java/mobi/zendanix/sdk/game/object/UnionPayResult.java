package mobi.zendanix.sdk.game.object;

/**
 * The reply to union_pay/sign: code 1 and the plugin's LaunchPay request XML.
 */
public class UnionPayResult {

    private final int code;
    private final String xml;

    public UnionPayResult(int code, String xml) {
        this.code = code;
        this.xml = xml;
    }

    public int getCode() {
        return code;
    }

    public String getXml() {
        return xml;
    }
}
