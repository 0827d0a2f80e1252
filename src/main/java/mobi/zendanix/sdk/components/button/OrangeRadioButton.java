/*
 * RadioButton whose constructors each apply the orange nine-patch images through the three-slot
 * setStateBackground: normal, pressed, then normal again. Unlike OrangeButton, it passes no
 * orange_button_selected image.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class OrangeRadioButton extends RadioButton {

	public OrangeRadioButton(Context context) {
		super(context);
		applyBackground();
	}

	public OrangeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public OrangeRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Runs after super() in every constructor. A subclass override therefore runs before that
	 * subclass's own fields are set.
	 */
	protected void applyBackground() {
		BackgroundUtil.setStateBackground(this, DrawableLoader.getNinePatchDrawable("orange_button_normal.9.png"),
				DrawableLoader.getNinePatchDrawable("orange_button_pressed.9.png"),
				DrawableLoader.getNinePatchDrawable("orange_button_normal.9.png"));
	}
	
}
