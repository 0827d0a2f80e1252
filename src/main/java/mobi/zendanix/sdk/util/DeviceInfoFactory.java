/*
 * Builds a DeviceInfo from the Android id in secure settings, manufacturer and model joined by one
 * space, the OS release string and the display size in pixels. Game and packet ids stay 0 until
 * the caller sets them.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Reads the plain facts of this device.
 */
public class DeviceInfoFactory {

    public static DeviceInfo create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new DeviceInfo(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE, metrics.widthPixels,
                metrics.heightPixels);
    }
}
