/*
 * Stand-in for the vendored barcode-scanner client (a zxing-based scanner), which can't be had
 * here: what the scanning activity offers the capture handler.
 */
package mobi.zendanix.sdk.thirdparty.zxing;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;

/**
 * Implemented by the activity that scans; CaptureHandler reports to it on the main thread.
 */
public interface CaptureCallback {

    ViewfinderView getViewfinderView();

    Handler getHandler();

    /** Clears the last result from the viewfinder, as scanning (re)starts. */
    void drawViewfinder();

    /** A barcode was decoded; barcode is a grey picture of the frame it was found in. */
    void onDecodeResult(Result rawResult, Bitmap barcode);
}
