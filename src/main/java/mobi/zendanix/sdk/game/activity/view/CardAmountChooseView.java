/*
 * Lays out seven recharge-card face-value buttons in two rows and reports the value of a clicked
 * button to a listener as an int. The buttons are kept in a map keyed by their label text. That
 * map lets setAvaliableAmount enable just the values listed in a comma-separated string and
 * disable the rest. Disabled buttons deliver no clicks, so only enabled values reach the listener.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.Orange1Button;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * 充值卡面额选择视图 能对按钮是否可用进行控制
 */
public class CardAmountChooseView extends BasicView implements View.OnClickListener {

	private OnCardAmountChooseOKListener amountChooseListener;
	/**
	 * Maps each label, e.g. "50元", to its button. It is filled by buildLayout and read by
	 * setAvaliableAmount, so setAvaliableAmount must run after the layout is built.
	 */
	private Map<String, Button> amountButtons;

	/**
	 * 注册充值卡面额选择相应结果监听
	 */
	public void setOnAmountChooseOKListener(
			OnCardAmountChooseOKListener amountChooseListener) {
		this.amountChooseListener = amountChooseListener;
	}

	public CardAmountChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public CardAmountChooseView(Context context) {
		super(context);
	}

	/*
	 * 生成控件及其布局
	 */
	@Override
	protected void buildLayout(Context context) {
		int margin = DensityUtil.dip2px(context, 5);
		// One params object is shared by all the buttons. With 5dp on each side a button takes
		// 77dp, so four fill the 308dp first row and three leave part of the second row empty.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 67),
				DensityUtil.dip2px(context, 40));
		buttonLayoutParams.setMargins(
				margin,
				margin,
				margin,
				margin);

		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		addView(mainLayout);

		LinearLayout lineLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 308),
				DensityUtil.dip2px(context, 55));
		lineLayoutParams.setMargins(0, margin, 0, 0);
		lineLayout.setLayoutParams(lineLayoutParams);
		mainLayout.addView(lineLayout);

		amountButtons = new HashMap<String, Button>();
		// 依次添加充值卡面额控制
		for (String amount : new String[] { "10元", "20元", "30元", "50元", "100元", "300元", "500元" }) {
			Button amountButton = new Orange1Button(context);
			amountButton.setLayoutParams(buttonLayoutParams);
			amountButton.setText(amount);
			amountButton.setTextColor(Color.WHITE);
			amountButton.setOnClickListener(this);
			// Keyed by the exact label, so every lookup must include the 元 suffix.
			amountButtons.put(amount, amountButton);
		}

		// 第一行充值卡
		for (String amount : new String[] { "10元", "20元", "30元", "50元" }) {
			Button amountButton = amountButtons.get(amount);
			lineLayout.addView(amountButton);
		}

		lineLayout = new LinearLayout(context);
		lineLayoutParams = new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 308), DensityUtil
				.dip2px(context, 55));
		lineLayout.setLayoutParams(lineLayoutParams);
		mainLayout.addView(lineLayout);

		// 第二行充值卡
		for (String amount : new String[] { "100元", "300元", "500元" }) {
			Button amountButton = amountButtons.get(amount);
			lineLayout.addView(amountButton);
		}
	}

	/**
	 * 通过各个充值金额利用逗号分隔 10,20,30,50,100,300,500
	 */
	public void setAvaliableAmount(String avaliableAmount) {
		// A null list returns before any button is touched, leaving every enabled state as it was.
		if (null == avaliableAmount) {
			return;
		}
		// Everything is disabled first, so any value not listed ends up off. An empty string
		// splits into one blank entry that matches nothing, leaving every button disabled.
		for (Button button : amountButtons.values()) {
			button.setEnabled(false);
		}

		String[] amountList = avaliableAmount.split(",");
		for (String amount : amountList) {
			// Example: "10,50" looks up "10元" and "50元" and enables those two. Entries with
			// spaces, or values that are not among the seven labels, find no button and are
			// skipped.
			amount = amount + "元";
			Button button = amountButtons.get(amount);
			// 当充值金额可用时激活按钮
			if (null != button) {
				button.setEnabled(true);
			}
		}
	}

	/**
	 * 当用户某充值卡面额按钮事响应接口
	 */
	@Override
	public void onClick(View view) {
		// Views other than the card buttons are ignored, as is every click while no listener is
		// registered. The value is parsed from the label with 元 removed, e.g. "300元" gives 300.
		if (view instanceof Orange1Button && amountChooseListener != null) {
			Orange1Button button = (Orange1Button) view;
			String amount = button.getText().toString();
			amountChooseListener
					.onAmountChosen(Integer.parseInt(amount.replace("元", "")));
		}
	}

	/**
	 * 确定充值卡面额事先选择回调
	 */
	public static interface OnCardAmountChooseOKListener {
		void onAmountChosen(int amount);
	}
}
