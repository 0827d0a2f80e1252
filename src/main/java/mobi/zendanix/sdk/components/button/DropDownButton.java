/*
 * Button whose constructors each apply a state background from plain images. The
 * dropdown_btn_normal image is passed first and third, and dropdown_btn_press second, so only the
 * second slot shows a different picture.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class DropDownButton extends Button {

	public DropDownButton(Context context) {
		super(context);
		applyBackground();
	}

	public DropDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public DropDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Runs after super() in each constructor, so it is applied after the attributes the superclass
	 * read. A subclass override runs before the subclass's own fields are initialised.
	 */
	protected void applyBackground() {
		BackgroundUtil.setStateBackground(this, DrawableLoader.getDrawable("dropdown_btn_normal.png"),
				DrawableLoader.getDrawable("dropdown_btn_press.png"),
				DrawableLoader.getDrawable("dropdown_btn_normal.png"));
	}
	
}
