/*
 * Button whose constructors each apply a four-image nine-patch background through
 * setStateBackgroundWithSelected. The images are normal, pressed, normal again and selected, so
 * the third slot repeats the first and only the fourth adds a separate selected picture.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class OrangeButton extends Button {

	public OrangeButton(Context context) {
		super(context);
		applyBackground();
	}

	public OrangeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public OrangeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Called last in every constructor, after super() has read the XML attributes. A subclass
	 * override runs before that subclass's own fields are initialised.
	 */
	protected void applyBackground() {
		BackgroundUtil.setStateBackgroundWithSelected(this, DrawableLoader.getNinePatchDrawable("orange_button_normal.9.png"),
				DrawableLoader.getNinePatchDrawable("orange_button_pressed.9.png"),
				DrawableLoader.getNinePatchDrawable("orange_button_normal.9.png"),
				DrawableLoader.getNinePatchDrawable("orange_button_selected.9.png"));
	}
	
}
