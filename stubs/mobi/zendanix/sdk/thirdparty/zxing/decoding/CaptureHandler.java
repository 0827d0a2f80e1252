/*
 * Stand-in for the vendored barcode-scanner client (a zxing-based scanner), which can't be had
 * here: the capture loop, decoding with com.google.zxing core.
 */
package mobi.zendanix.sdk.thirdparty.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import mobi.zendanix.sdk.thirdparty.zxing.CaptureCallback;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraManager;

/**
 * Starts the preview and decodes preview frames, one at a time, on the main thread, until one
 * holds a barcode; that one goes to the callback's onDecodeResult and scanning stops.
 */
public final class CaptureHandler extends Handler {

    private static final int DECODE = 1;

    private final CaptureCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean scanning = true;

    /**
     * @param decodeFormats the formats to look for; null or empty means QR codes
     * @param characterSet the text encoding of the codes, or null to let zxing guess
     */
    public CaptureHandler(CaptureCallback callback, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.getInstance().startPreview();
        CameraManager.getInstance().requestPreviewFrame(this, DECODE);
        callback.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != DECODE || !scanning) {
            return;
        }
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        PlanarYUVLuminanceSource source = null;
        Result result = null;
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No barcode in this frame.
        } catch (IllegalArgumentException e) {
            // A frame smaller than its stated size.
        } finally {
            reader.reset();
        }
        if (result == null) {
            CameraManager.getInstance().requestPreviewFrame(this, DECODE);
            return;
        }
        scanning = false;
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        callback.onDecodeResult(result, barcode);
    }

    /** Stops scanning: frames still on their way are dropped. */
    public void quitSynchronously() {
        scanning = false;
        removeMessages(DECODE);
    }
}
