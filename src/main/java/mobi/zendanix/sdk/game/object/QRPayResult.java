package mobi.zendanix.sdk.game.object;

/**
 * The accepted reply to a QR payment submission; nothing is read from it.
 */
public class QRPayResult {
}
