package mobi.zendanix.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's packaged images from the class path (the SDK ships as a jar, so there is no
 * Context). An image that carries a nine-patch chunk becomes a NinePatchDrawable with the chunk's
 * content padding, any other a BitmapDrawable; a missing image gives null.
 */
public class DrawableLoader {

    public static Drawable getDrawable(String name) {
        InputStream in = DrawableLoader.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            Rect padding = new Rect();
            Bitmap bitmap = BitmapFactory.decodeStream(in, padding, null);
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(bitmap, chunk, padding, name);
            }
            return new BitmapDrawable(bitmap);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // ignored
            }
        }
    }

    public static Drawable getNinePatchDrawable(String name) {
        return getDrawable(name);
    }
}
