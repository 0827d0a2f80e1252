package mobi.zendanix.sdk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the SDK's forms. Every constructor builds the layout; the view starts visible, and
 * show() makes it visible again and resets its inputs.
 */
public abstract class BasicView extends LinearLayout {

    public BasicView(Context context) {
        super(context);
        buildLayout(context);
    }

    public BasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public BasicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    protected abstract void buildLayout(Context context);

    /**
     * Called by show(); a form with inputs to clear overrides it.
     */
    protected void resetInputs() {
    }

    public void show() {
        setVisibility(View.VISIBLE);
        resetInputs();
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
