/*
 * Full-size overlay that stays hidden until shown and centres a framed box holding a spinning
 * loading icon beside a line of black text. setupViews builds the view tree once and keeps the
 * icon and text views in fields. setMessage changes the text, show attaches an endless rotation
 * and makes the overlay visible, and close hides it and stops the rotation.
 */
package mobi.zendanix.sdk.components.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;
import mobi.zendanix.sdk.util.DensityUtil;

public class ProgressContentView extends LinearLayout {

    private ImageView imageView;

    private TextView textView;

    public ProgressContentView(Context context) {
        super(context);
        setupViews(context);
    }

    public ProgressContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setGravity(Gravity.CENTER);
        // Starts hidden; only show() makes it visible.
        setVisibility(View.GONE);
        // Being clickable, the overlay consumes touches while visible, so views beneath it don't
        // receive them.
        setClickable(true);

        // progress_container
        LinearLayout progress_container = new LinearLayout(context);
        progress_container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        progress_container.setGravity(Gravity.CENTER);
        // DensityUtil turns dip into pixels, so the box is at least 300 by 90 dip at any screen
        // density and grows with its content beyond that.
        progress_container.setMinimumWidth(DensityUtil.dip2px(context, 300.0F));
        progress_container.setMinimumHeight(DensityUtil.dip2px(context, 90.0F));
        BackgroundUtil.setBackground(progress_container, DrawableLoader.getNinePatchDrawable("pup_bg.9.png"));
        addView(progress_container);

        // progress_message_image
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 25.0F),
                DensityUtil.dip2px(context, 25.0F));
        
        // Keeps 8 dip between the 25 by 25 dip icon and the text.
        imageLayoutParams.rightMargin = DensityUtil.dip2px(context, 8.0F);
        imageView = new ImageView(context);
        imageView.setLayoutParams(imageLayoutParams);
        progress_container.addView(imageView);

        // progress_message_text
        textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        progress_container.addView(textView);
    }

    /**
     * Returns this so calls can be chained, as showWithMessage does before show().
     */
    public final ProgressContentView setMessage(String message) {
        textView.setText(message);
        return this;
    }

    public final void show() {
        // The icon image is loaded on each show() call, not at construction.
        BackgroundUtil.setBackground(imageView, DrawableLoader.getDrawable("loading.png"));

        // A pivot of 0.5 of its own width and height spins the icon about its centre. It makes one
        // full turn per 1000 ms, repeats without end and keeps a constant speed through the linear
        // interpolator.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());// 不停顿
        imageView.setAnimation(anim);

        setVisibility(View.VISIBLE);
    }

    public void showWithMessage(String message) {
        setMessage(message);
        show();
    }

    /**
     * Hides first, then clears the animation so the endless rotation stops; the next show() builds
     * a fresh one.
     */
    public void close() {
        setVisibility(View.GONE);
        imageView.clearAnimation();
    }
}
