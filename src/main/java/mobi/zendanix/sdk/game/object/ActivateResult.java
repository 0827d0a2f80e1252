package mobi.zendanix.sdk.game.object;

/**
 * The reply to activate: the addresses of login, register and the WAP payment, the payways on
 * offer (a comma-terminated list of keys) and the least amount a payment may have.
 */
public class ActivateResult {

    private final String registerUrl;
    private final String loginUrl;
    private final String alipayWapUrl;
    private final String payways;
    private final int minAmount;

    public ActivateResult(String registerUrl, String loginUrl, String alipayWapUrl, String payways,
            int minAmount) {
        this.registerUrl = registerUrl;
        this.loginUrl = loginUrl;
        this.alipayWapUrl = alipayWapUrl;
        this.payways = payways;
        this.minAmount = minAmount;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getAlipayWapUrl() {
        return alipayWapUrl;
    }

    public String getPayways() {
        return payways;
    }

    public int getMinAount() {
        return minAmount;
    }
}
