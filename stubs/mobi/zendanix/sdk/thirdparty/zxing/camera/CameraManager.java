/*
 * Stand-in for the vendored barcode-scanner client (a zxing-based scanner), which can't be had
 * here: the camera side, on android.hardware.Camera.
 */
package mobi.zendanix.sdk.thirdparty.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview on the scanner's surface and hands single preview
 * frames (NV21) to a Handler.
 */
public final class CameraManager {

    private static CameraManager instance;

    private Camera camera;
    private boolean previewing;

    private CameraManager() {
    }

    /**
     * Called by the scanning activity in onCreate: a new manager each time, so nothing of an
     * earlier scan carries over. The camera needs no Context.
     */
    public static void init(Context context) {
        instance = new CameraManager();
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /** Opens the camera, unless it is open, and shows its preview on holder's surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Stops the preview and releases the camera; openDriver opens it again. */
    public void stopPreview() {
        if (camera != null) {
            if (previewing) {
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Asks for the next preview frame: it comes to handler as message what, with the NV21 bytes
     * as obj and the frame's width and height as arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
