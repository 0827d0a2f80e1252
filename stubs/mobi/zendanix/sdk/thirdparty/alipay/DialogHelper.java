/*
 * Stand-in for the vendored Alipay secure-pay client's dialog helper, which can't be had here:
 * plain Android dialogs.
 */
package mobi.zendanix.sdk.thirdparty.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the message and progress dialogs of the Alipay payment.
 */
public class DialogHelper {

    /** Shows a message with an OK button; listener (may be null) hears the OK. */
    public static void show(Activity activity, String title, String message, int iconId,
            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }

    /** Shows a progress dialog and returns it, for the caller to dismiss. */
    public static ProgressDialog showProgress(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }
}
