/*
 * Builds strings of the requested length from lowercase letters and digits, each drawn on its own
 * from one shared SecureRandom.
 */
package mobi.zendanix.sdk.util;

import java.security.SecureRandom;

/**
 * Random text for generated accounts and passwords.
 */
public class RandomUtil {

    /**
     * 36 symbols, so an 8-character result has 36^8 possible values.
     */
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A length of 0 gives an empty string.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
