package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store on the device.
 */
public class Storage {

    private final SharedPreferences preferences;

    private Storage(Context context) {
        preferences = context.getSharedPreferences("zendanix_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per name, so every Storage reads the same values.
     */
    public static Storage getInstance(Context context) {
        return new Storage(context);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
