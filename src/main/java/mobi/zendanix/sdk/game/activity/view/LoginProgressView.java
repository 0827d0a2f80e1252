/*
 * Full-screen, non-cancelable overlay that centers a 320 dp progress panel showing the login
 * message, and passes the window's show and close hooks straight to that panel.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.components.progress.ProgressContentView;
import mobi.zendanix.sdk.components.progress.ProgressListener;
import mobi.zendanix.sdk.resource.ProgressMessageProvider;
import mobi.zendanix.sdk.resource.ProgressMessageType;
import mobi.zendanix.sdk.util.DensityUtil;

public class LoginProgressView extends BasicWindowView implements
        ProgressListener {

    private ProgressContentView progressView;

    public LoginProgressView(Context context) {
        super(context);
    }

    public LoginProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginProgressView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initLayout(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // An alpha of 50 out of 255 gives a faint dark backdrop, and setClickable makes the
        // overlay consume taps rather than letting them through.
        setBackgroundColor(Color.argb(50, 40, 40, 40));
        setGravity(Gravity.CENTER);
        setClickable(true);

        progressView = new ProgressContentView(context);
        progressView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 320), LayoutParams.WRAP_CONTENT));
        progressView.setMessage(ProgressMessageProvider
                .getMessage(ProgressMessageType.login));
        addView(progressView);

        // Sets the inherited cancelable flag to false once the layout is built.
        cancelable = false;
    }

    @Override
    protected void onShow() {
        progressView.show();
    }

    @Override
    protected void onClose() {
        progressView.close();
    }
}
