/*
 * Button whose three constructors each install a state background from two images loaded by
 * DrawableLoader. The normal image fills both the first and third slots of
 * BackgroundUtil.setStateBackground, so only the second slot differs.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class BackButton extends Button {

    public BackButton(Context context) {
        super(context);
        applyBackground();
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public BackButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBackground();
    }

    /**
     * Runs at the end of every constructor, after the superclass has read its XML attributes. A
     * subclass override runs before that subclass's own fields are initialised.
     */
    protected void applyBackground() {
        BackgroundUtil.setStateBackground(this, DrawableLoader.getDrawable("vertital_back_normal.png"),
                DrawableLoader.getDrawable("vertital_back_pressed.png"),
                DrawableLoader.getDrawable("vertital_back_normal.png"));
    }

}
