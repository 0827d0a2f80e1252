/*
 * Stand-in for the vendored barcode-scanner client (a zxing-based scanner), which can't be had
 * here: the overlay drawn over the camera preview.
 */
package mobi.zendanix.sdk.thirdparty.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Dims the preview around a centred square frame for the user to aim with, and shows the
 * decoded frame's picture in it once a barcode is found.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.GREEN;

    private final Paint paint = new Paint();
    private final Rect frame = new Rect();
    private Bitmap resultBitmap;

    public ViewfinderView(Context context) {
        super(context);
    }

    /** Clears the result picture; the frame is drawn empty again. */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame's side is 3/5 of the view's shorter side.
        int side = Math.min(width, height) * 3 / 5;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, frame, null);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, side / 100));
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }
}
