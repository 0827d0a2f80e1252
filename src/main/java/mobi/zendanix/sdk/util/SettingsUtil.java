/*
 * Looks up a named value in the application's manifest meta-data bundle. It falls back to the
 * caller's default when the package info can't be found, when the app has no meta-data or when the
 * key is absent.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the settings that the host application puts in its manifest as application meta-data.
 */
public class SettingsUtil {

    public static int getInt(Context context, String name, int defaultValue) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also returns the default when the key holds a value of another type, such
        // as a string.
        return metaData == null ? defaultValue : metaData.getInt(name, defaultValue);
    }

    public static String getString(Context context, String name, String defaultValue) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? defaultValue : metaData.getString(name, defaultValue);
    }

    /**
     * Nothing is kept between calls, so each lookup asks the package manager again and sees later
     * changes to the meta-data.
     */
    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
