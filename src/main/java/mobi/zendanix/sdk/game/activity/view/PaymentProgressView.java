/*
 * Shows a blocking progress overlay while a payment runs. initLayout fills the window with a faint
 * dark backdrop, centers a 320dp-wide ProgressContentView that carries the payment message, and
 * marks the window as not cancelable. onShow and onClose pass through to the content view's show
 * and close, so its progress indicator runs only while the window is shown.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.resource.ProgressMessageProvider;
import mobi.zendanix.sdk.resource.ProgressMessageType;
import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.components.progress.ProgressContentView;
import mobi.zendanix.sdk.components.progress.ProgressListener;
import mobi.zendanix.sdk.util.DensityUtil;

public class PaymentProgressView extends BasicWindowView implements ProgressListener {

    private ProgressContentView progressContent;

    public PaymentProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaymentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentProgressView(Context context) {
        super(context);
    }

    @Override
    protected void initLayout(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Alpha 50 out of 255 is roughly 20% opacity, so the content underneath is dimmed but
        // still visible.
        setBackgroundColor(Color.argb(50, 40, 40, 40));
        setGravity(Gravity.CENTER);
        // A clickable backdrop consumes touches, so taps outside the progress box never reach the
        // views beneath it.
        setClickable(true);

        progressContent = new ProgressContentView(context);
        progressContent.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 320), LayoutParams.WRAP_CONTENT));
        progressContent.setMessage(ProgressMessageProvider.getMessage(ProgressMessageType.pay));
        addView(progressContent);
        cancelable = false;
    }

    @Override
    protected void onShow() {
        progressContent.show();
    }

    @Override
    protected void onClose() {
        progressContent.close();
    }
}
