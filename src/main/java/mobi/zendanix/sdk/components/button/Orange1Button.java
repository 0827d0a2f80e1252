/*
 * Button whose constructors each apply a nine-patch state background: the orange1 normal and
 * pressed images and the shared button_disable image, passed in that order to
 * BackgroundUtil.setStateBackground.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class Orange1Button extends Button {

	public Orange1Button(Context context) {
		super(context);
		applyBackground();
	}

	public Orange1Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public Orange1Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Runs at the end of each constructor, after the superclass has applied its attributes. A
	 * subclass override runs before that subclass's own fields are initialised.
	 */
	protected void applyBackground() {
		BackgroundUtil.setStateBackground(this, DrawableLoader.getNinePatchDrawable("orange1_button_normal.9.png"),
				DrawableLoader.getNinePatchDrawable("orange1_button_pressed.9.png"),
				DrawableLoader.getNinePatchDrawable("button_disable.9.png"));
	}
	
}
