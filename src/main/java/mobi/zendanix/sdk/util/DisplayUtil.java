package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * The dp conversion under the name the progress views use.
 */
public class DisplayUtil {

    public static int dipToPx(Context context, float dip) {
        return DensityUtil.dip2px(context, dip);
    }
}
