package mobi.zendanix.sdk.game;

/**
 * The game's listener of the payment screens.
 */
public interface GameSDKPaymentListener {

    void onPayFinished();

    void onPayCancelled();
}
