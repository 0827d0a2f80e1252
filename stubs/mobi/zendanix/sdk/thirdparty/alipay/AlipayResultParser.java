/*
 * Stand-in for the vendored Alipay secure-pay client's result checker, which can't be had here.
 * It checks the signature that the stand-in app (AlipayClient) puts over its result: the
 * Base64 SHA-256 digest of the result content.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks the signature of the result part of a secure-pay reply.
 */
public class AlipayResultParser {

    /** Ends the result content; the signature follows it, in quotes, up to the result's end. */
    static final String SIGN_KEY = "&result_sign=\"";

    private final String reply;

    public AlipayResultParser(String reply) {
        this.reply = reply;
    }

    /**
     * @return 1 when the result carries no signature or its signature does not match its
     *         content, 0 when it matches
     */
    public int verify() {
        int start = reply.indexOf(";result={");
        int end = reply.lastIndexOf("\"}");
        if (start < 0 || end < 0) {
            return 1;
        }
        String result = reply.substring(start + ";result={".length(), end);
        int signAt = result.lastIndexOf(SIGN_KEY);
        if (signAt < 0) {
            return 1;
        }
        String content = result.substring(0, signAt);
        String signature = result.substring(signAt + SIGN_KEY.length());
        return sign(content).equals(signature) ? 0 : 1;
    }

    /** The Base64 SHA-256 digest of content. */
    static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
