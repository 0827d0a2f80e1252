/*
 * Button whose constructors each apply a nine-patch state background: the green normal and pressed
 * images plus the shared button_disable image, in that order, through
 * BackgroundUtil.setStateBackground.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class GreenButton extends Button {

	public GreenButton(Context context) {
		super(context);
		applyBackground();
	}

	public GreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public GreenButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Called last in every constructor, after the superclass has read its attributes. A subclass
	 * override runs before that subclass's own fields exist.
	 */
	protected void applyBackground() {
		BackgroundUtil.setStateBackground(this, DrawableLoader.getNinePatchDrawable("green_button_normal.9.png"),
				DrawableLoader.getNinePatchDrawable("green_button_pressed.9.png"),
				DrawableLoader.getNinePatchDrawable("button_disable.9.png"));
	}
	
}
