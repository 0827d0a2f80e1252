package mobi.zendanix.sdk.util;

import android.util.Log;

/**
 * Logging of the SDK.
 */
public class MiscUtils {

    private static final String TAG = "GameSDK";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Records a scanned payment address in the log.
     */
    public static void saveScanResult(String result) {
        log("scan result:" + result);
    }
}
