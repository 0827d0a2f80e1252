package mobi.zendanix.sdk.crypto;

/**
 * Encrypts and decrypts the text that the SDK stores on the device.
 */
public interface Crypto {

    String encrypt(String key, String text) throws Exception;

    String decrypt(String key, String text) throws Exception;
}
