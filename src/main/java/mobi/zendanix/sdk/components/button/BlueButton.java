/*
 * Button whose constructors each apply a nine-patch state background: the blue normal and pressed
 * images plus the shared button_disable image, passed in that order to
 * BackgroundUtil.setStateBackground.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class BlueButton extends Button {

	public BlueButton(Context context) {
		super(context);
		applyBackground();
	}

	public BlueButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public BlueButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Called last in every constructor, after the superclass has read its attributes. An override
	 * in a subclass runs before that subclass's fields are set.
	 */
	protected void applyBackground() {
		BackgroundUtil.setStateBackground(this, DrawableLoader.getNinePatchDrawable("blue_button_normal.9.png"),
				DrawableLoader.getNinePatchDrawable("blue_button_pressed.9.png"),
				DrawableLoader.getNinePatchDrawable("button_disable.9.png"));
	}
	
}
