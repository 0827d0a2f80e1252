/*
 * Stacks three layers in a FrameLayout for zxing-style code scanning. A full-size SurfaceView sits
 * at the bottom, a transparent ViewfinderView is drawn over it, and a centered instruction banner
 * lies on top. The getters hand out the surface and the viewfinder so they can be driven from
 * outside; this class only creates and lays them out.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import mobi.zendanix.sdk.util.DensityUtil;

public final class QRPayView extends FrameLayout {

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    public QRPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QRPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QRPayView(Context context) {
        super(context);
        initView(context);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    private void initView(Context context) {
        // Added first, so it is drawn beneath every later child of the FrameLayout.
        surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(surfaceView);
        viewfinderView = new ViewfinderView(context);
        viewfinderView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A transparent background keeps the surface visible through the viewfinder layer above
        // it.
        viewfinderView.setBackgroundColor(Color.TRANSPARENT);
        addView(viewfinderView);

        TextView textView = new TextView(context);
        // An alpha of 0x66 is 102 out of 255, roughly 40% opaque white, placed behind the banner
        // text so it stays readable over the preview.
        textView.setBackgroundColor(0x66FFFFFF);
        textView.setText(Html
                .fromHtml("<font color='black'>请用电脑浏览器打开</font> <strong><font color='#FFFF00'>http://www.qrpay.example/pai/</font></strong> <font color='black'>进行扫描...</font>"));
        int padding = DensityUtil.dip2px(context, 2);
        // With padding at 2dp, the banner gets 16dp of horizontal padding and 2dp of vertical
        // padding.
        textView.setPadding(padding * 8, padding, padding * 8, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.topMargin = DensityUtil.dip2px(context, 10);
        textViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(textViewLayoutParams);
        addView(textView);
    }
}
