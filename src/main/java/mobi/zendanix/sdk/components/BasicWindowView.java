package mobi.zendanix.sdk.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Base of the progress overlays: a window of its own over the current one. An overlay of an
 * Activity is a window of that Activity; one of the application context is a toast-type window,
 * where the system allows one. A cancelable overlay closes on Back.
 */
public abstract class BasicWindowView extends LinearLayout {

    protected boolean cancelable = true;

    public BasicWindowView(Context context) {
        super(context);
        initLayout(context);
    }

    public BasicWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BasicWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    protected abstract void initLayout(Context context);

    protected abstract void onShow();

    protected abstract void onClose();

    public void show() {
        if (getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    getContext() instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
                            : WindowManager.LayoutParams.TYPE_TOAST,
                    0, PixelFormat.TRANSLUCENT);
            try {
                windowManager().addView(this, params);
            } catch (WindowManager.BadTokenException e) {
                // A system that refuses the window shows no overlay; the request goes on.
            }
        }
        onShow();
    }

    public void close() {
        onClose();
        if (getParent() != null) {
            windowManager().removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private WindowManager windowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
