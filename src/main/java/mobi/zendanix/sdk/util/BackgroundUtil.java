/*
 * Wraps View.setBackgroundDrawable and builds state lists, so a view can show different images
 * when disabled, pressed or selected.
 */
package mobi.zendanix.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Sets view backgrounds, plain or as state lists of normal, pressed, disabled and selected images.
 */
public class BackgroundUtil {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public static void setStateBackground(View view, Drawable normal, Drawable pressed,
            Drawable disabled) {
        setBackground(view, states(normal, pressed, disabled, null));
    }

    public static void setStateBackgroundWithSelected(View view, Drawable normal, Drawable pressed,
            Drawable disabled, Drawable selected) {
        setBackground(view, states(normal, pressed, disabled, selected));
    }

    private static StateListDrawable states(Drawable normal, Drawable pressed, Drawable disabled,
            Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the order sets priority. A disabled
        // view shows the disabled image even while pressed, pressed beats selected, and the empty
        // set last catches every other state as normal.
        states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        // Without a selected image no entry is added, so a selected view falls through to the
        // normal image.
        if (selected != null) {
            states.addState(new int[] { android.R.attr.state_selected }, selected);
        }
        states.addState(new int[0], normal);
        return states;
    }
}
