/*
 * Stand-in for the vendored Alipay secure-pay client's installation check, which can't be had
 * here. It asks the PackageManager for the Alipay secure-pay app (com.alipay.android.app).
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Tells whether the Alipay secure-pay app is installed, and tells the user when it is not.
 */
public class MobileSpHelper {

    private static final String PACKAGE_NAME = "com.alipay.android.app";

    private final Activity activity;

    public MobileSpHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "未安装支付宝安全支付服务，请安装后再使用支付宝支付！",
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
