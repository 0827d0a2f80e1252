/*
 * Immutable holder of the signed order that AlipayRequest reads from a reply. Every field is final
 * and set once in the constructor, and the getters return the values unchanged.
 */
package mobi.zendanix.sdk.game.object;

/**
 * The order the pay server signed for the Alipay client.
 */
public class AlipayOrderInfo {

    private final String orderInfo;
    private final String sign;
    private final String signType;

    public AlipayOrderInfo(String orderInfo, String sign, String signType) {
        this.orderInfo = orderInfo;
        this.sign = sign;
        this.signType = signType;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }
}
