package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.widget.ImageView;

import mobi.zendanix.sdk.resource.DrawableLoader;

/**
 * A full-window view of one packaged image, behind the SDK's forms.
 */
public class BackgroundView extends ImageView {

    public BackgroundView(Context context, String imageName) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setImageDrawable(DrawableLoader.getDrawable(imageName));
    }
}
