/*
 * Button whose constructors each set a fixed label and a title_back nine-patch background. The
 * same image is passed for all three slots, so the look stays the same across the states that
 * BackgroundUtil distinguishes.
 */
package mobi.zendanix.sdk.components.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.BackgroundUtil;

public class TitleBackButton extends Button {

	public TitleBackButton(Context context) {
		super(context);
		applyBackground();
	}

	public TitleBackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public TitleBackButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	/**
	 * Because this runs after super() has read the XML attributes, the fixed label here overwrites
	 * any text given in the layout.
	 */
	protected void applyBackground() {
		setText("返回");
		BackgroundUtil.setStateBackground(this, DrawableLoader.getNinePatchDrawable("title_back.9.png"),
				DrawableLoader.getNinePatchDrawable("title_back.9.png"),
				DrawableLoader.getNinePatchDrawable("title_back.9.png"));
	}
	
}
