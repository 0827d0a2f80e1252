/*
 * Stand-in for the vendored Alipay secure-pay client and the Alipay secure-pay app behind it
 * (com.alipay.android.app), which can't be had here. The app is a billing service: this stand-in
 * answers unpaid (6001, cancelled by the user) unless a test's own call to setPaid(true) makes it
 * answer paid (9000).
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Hands an order to the secure-pay app; its reply, a string
 * {@code resultStatus={…};memo={…};result={…}}, comes back to the caller's Handler as a message.
 */
public class AlipayClient {

    private static volatile boolean paid;

    /** Makes the stand-in app answer paid (true) or, as by default, cancelled (false). */
    public static void setPaid(boolean paid) {
        AlipayClient.paid = paid;
    }

    /**
     * Sends the signed order info to the app. The reply is posted to handler as message what,
     * with the reply string as msg.obj, after this call returns.
     *
     * @return whether the request went out
     */
    public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
        String status = paid ? "9000" : "6001";
        String memo = paid ? "支付成功" : "用户中途取消";
        // The app's result repeats the order and says whether it was paid, signed over both.
        String content = orderInfo + "&success=\"" + paid + "\"";
        String result = content + AlipayResultParser.SIGN_KEY + AlipayResultParser.sign(content) + "\"";
        String reply = "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
        handler.sendMessage(handler.obtainMessage(what, reply));
        return true;
    }
}
