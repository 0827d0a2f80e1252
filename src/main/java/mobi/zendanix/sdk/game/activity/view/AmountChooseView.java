/*
 * Builds a modal top-up amount picker over a translucent full-screen backdrop: a grid of preset
 * amount buttons, a numeric field for any other amount, and cancel and confirm buttons. The chosen
 * amount lives in selectedAmount, and selectedAmountButton marks the highlighted preset. Picking a
 * preset clears the typed field, and using the field clears the preset and zeroes the amount, so
 * only one source is active at a time. On confirm the typed value takes priority; 0 or anything
 * below minAmount is rejected with a toast before the amount goes to the OK listener. Cancel only
 * notifies the cancel listener.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.components.button.OrangeButton;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 充值金额选择界面
 */
public class AmountChooseView extends BasicView implements View.OnClickListener,
		View.OnKeyListener, TextView.OnEditorActionListener {

	private OnAmountChooseOKListener amountChooseOKListener;
	private OnAmountChooseCancelListener amountChooseCancelListener;
	/**
	 * Starts at 100 to match the 100 preset that buildLayout marks selected. A value of 0 means
	 * nothing is chosen, and confirm refuses it.
	 */
	private int selectedAmount = 100;// 选择的金额，默认金额是100

	/**
	 * The preset shown as selected, or null once the user has used the other-amount field.
	 */
	private Button selectedAmountButton;

	private EditText otherAmountEditText;

	private Button confirmButton;

	private Button cancelButton;

	/**
	 * The lowest amount confirm accepts. Only the (Context, int) constructor sets it, so views
	 * built by the other constructors keep 1.
	 */
	private int minAmount = 1;

	public void setOnAmountChooseOKListener(
			OnAmountChooseOKListener onAmountChooseOKListener) {
		this.amountChooseOKListener = onAmountChooseOKListener;
	}

	public void setOnAmountChooseCancelListener(
			OnAmountChooseCancelListener onAmountChooseCancelListener) {
		this.amountChooseCancelListener = onAmountChooseCancelListener;
	}

	public AmountChooseView(Context context, int minAmount) {
		super(context);
		this.minAmount = minAmount;
	}

	public AmountChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AmountChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 生成布局
	 */
	@Override
	protected void buildLayout(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		this.setBackgroundColor(0x30555555);
		this.setGravity(Gravity.CENTER);
		// Clickable, so touches on the translucent backdrop are consumed here rather than reaching
		// the views underneath.
		this.setClickable(true);

		LinearLayout mainLayout = new LinearLayout(context);
		// A 323x240dp panel centred on the backdrop holds the title, three amount rows and the
		// button row; each row inside it is 300dp wide.
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 323), DensityUtil
				.dip2px(context, 240)));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("login_bg.9.png"));
		this.addView(mainLayout);
		
		// 添加第一行 title
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dip2px(context, 30));
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(titleLayout);

		TextView title = new TextView(context);
		RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 300),
				DensityUtil.dip2px(context, 26));
		title.setLayoutParams(titleViewLayoutParams);
		title.setText("请选择充值的金额");
		title.setTextColor(Color.WHITE);
		title.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("vertical_title_bg.9.png"));
		title.setGravity(Gravity.CENTER);
		titleLayout.addView(title);

		LinearLayout.LayoutParams leftLayoutParams = null;
		LinearLayout.LayoutParams middleLayoutParams = null;
		LinearLayout.LayoutParams rightLayoutParams = null;
		LinearLayout lineLayout = null;

		// 生成三种布局样式
		int narrowMargin = DensityUtil.dip2px(context, 5);
		int wideMargin = DensityUtil.dip2px(context, 6);

		// 左边样式
		leftLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(
				context, 67), DensityUtil.dip2px(context, 40));
		// The three variants differ only in their horizontal margins, so a row of four 67dp
		// buttons fills the 300dp row exactly: left 0+67+6=73, middle 5+67+5=77 twice, right
		// 6+67+0=73, totalling 300.
		leftLayoutParams.setMargins(0,
				narrowMargin, wideMargin, narrowMargin);

		// 中间样式
		middleLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(
				context, 67), DensityUtil.dip2px(context, 40));
		middleLayoutParams.setMargins(
				narrowMargin, narrowMargin, narrowMargin, narrowMargin);

		// 右边样式
		rightLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(
				context, 67), DensityUtil.dip2px(context, 40));
		rightLayoutParams.setMargins(wideMargin,
				narrowMargin, 0, narrowMargin);

		// 第二行的金额数
		lineLayout = new LinearLayout(context);
		lineLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(lineLayout);
		Button radio10 = new OrangeButton(context);
		radio10.setLayoutParams(leftLayoutParams);
		radio10.setText("10元");
		radio10.setTextColor(Color.BLACK);
		radio10.setOnClickListener(this);
		lineLayout.addView(radio10);
		Button radio20 = new OrangeButton(context);
		radio20.setLayoutParams(middleLayoutParams);
		radio20.setText("20元");
		radio20.setTextColor(Color.BLACK);
		radio20.setOnClickListener(this);
		lineLayout.addView(radio20);
		Button radio30 = new OrangeButton(context);
		radio30.setLayoutParams(middleLayoutParams);
		radio30.setText("30元");
		radio30.setTextColor(Color.BLACK);
		radio30.setOnClickListener(this);
		lineLayout.addView(radio30);
		Button radio50 = new OrangeButton(context);
		radio50.setLayoutParams(rightLayoutParams);
		radio50.setText("50元");
		radio50.setTextColor(Color.BLACK);
		radio50.setOnClickListener(this);
		lineLayout.addView(radio50);

		// 第三行金额
		lineLayout = new LinearLayout(context);
		lineLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(lineLayout);

		Button radio100 = new OrangeButton(context);
		radio100.setLayoutParams(leftLayoutParams);
		radio100.setText("100元");
		radio100.setTextColor(Color.WHITE);
		// The 100 preset starts selected with white text, matching the default selectedAmount of
		// 100. Every other preset starts with black text, and onClick keeps that colour pairing as
		// the selection moves.
		radio100.setSelected(true);
		radio100.setOnClickListener(this);
		selectedAmountButton = radio100;
		lineLayout.addView(radio100);
		Button radio200 = new OrangeButton(context);
		radio200.setLayoutParams(middleLayoutParams);
		radio200.setText("200元");
		radio200.setTextColor(Color.BLACK);
		radio200.setOnClickListener(this);
		lineLayout.addView(radio200);
		Button radio300 = new OrangeButton(context);
		radio300.setLayoutParams(middleLayoutParams);
		radio300.setText("300元");
		radio300.setTextColor(Color.BLACK);
		radio300.setOnClickListener(this);
		lineLayout.addView(radio300);
		Button radio500 = new OrangeButton(context);
		radio500.setLayoutParams(rightLayoutParams);
		radio500.setText("500元");
		radio500.setTextColor(Color.BLACK);
		radio500.setOnClickListener(this);
		lineLayout.addView(radio500);

		// 第四行金额
		lineLayout = new LinearLayout(context);
		lineLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(lineLayout);
		Button radio1000 = new OrangeButton(context);
		radio1000.setLayoutParams(leftLayoutParams);
		radio1000.setText("1000元");
		radio1000.setTextColor(Color.BLACK);
		radio1000.setOnClickListener(this);
		lineLayout.addView(radio1000);
		Button radio2000 = new OrangeButton(context);
		radio2000.setLayoutParams(middleLayoutParams);
		radio2000.setText("2000元");
		radio2000.setTextColor(Color.BLACK);
		radio2000.setOnClickListener(this);
		lineLayout.addView(radio2000);

		// 其他金额
		FrameLayout otherAmountLayout = new FrameLayout(context);
		otherAmountLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		// The fourth row holds two presets (73+77=150dp) and this field (5+145=150dp), so it also
		// fills 300dp.
		LinearLayout.LayoutParams otherAmountLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 145),
				DensityUtil.dip2px(context, 40));
		otherAmountLayoutParams.setMargins(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 5),
				0,
				0);
		otherAmountLayout.setLayoutParams(otherAmountLayoutParams);

		// 其它金额
		TextView otherAmountLable = new TextView(context);
		otherAmountLable.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		otherAmountLable.setPadding(DensityUtil.dip2px(context, 10),
				0,
				0,
				0);
		otherAmountLable.setText("其它金额:");
		otherAmountLable.setGravity(Gravity.CENTER_VERTICAL);
		otherAmountLable.setTextColor(Color.BLACK);
		otherAmountLayout.addView(otherAmountLable);

		// 输入框
		otherAmountEditText = new EditText(context);
		otherAmountEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// The 75dp left padding keeps typed digits clear of the label drawn beneath them in the
		// same FrameLayout. Right gravity places the digits at the far end.
		otherAmountEditText.setPadding(
				DensityUtil.dip2px(context, 75),
				0,
				DensityUtil.dip2px(context, 6),
				0);
		otherAmountEditText.setBackgroundColor(Color.TRANSPARENT);// 透明
		// Number input with a Done action. The key and editor-action listeners set next clear any
		// selected preset as soon as the field receives input.
		otherAmountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		otherAmountEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		otherAmountEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		otherAmountEditText.setOnKeyListener(this);
		otherAmountEditText.setOnEditorActionListener(this);
		otherAmountLayout.addView(otherAmountEditText);
		lineLayout.addView(otherAmountLayout);

		// 最后一行按钮
		lineLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 300),
				DensityUtil.dip2px(context, 35));
		lineLayout.setLayoutParams(buttonLayoutParam);
		// Right gravity pushes cancel and confirm to the right edge. Confirm is 145dp wide, lining
		// up with the other-amount field above it.
		lineLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(lineLayout);

		cancelButton = new BlueButton(context);
		LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 67),
				LinearLayout.LayoutParams.FILL_PARENT);
		cancelLayoutParams.setMargins(0,
				0,
				DensityUtil.dip2px(context, 5),
				0);
		cancelButton.setLayoutParams(cancelLayoutParams);
		cancelButton.setText("取 消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setOnClickListener(this);
		lineLayout.addView(cancelButton);

		confirmButton = new GreenButton(context);
		LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 145),
				LinearLayout.LayoutParams.FILL_PARENT);
		confirmLayoutParams.setMargins(DensityUtil.dip2px(context, 5),
				0,
				0,
				0);
		confirmButton.setLayoutParams(confirmLayoutParams);
		confirmButton.setText("确 定");
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		lineLayout.addView(confirmButton);
	}

	@Override
	public void onClick(View view) {
		// Preset branch. Clicking the already selected preset matches none of the branches, so it
		// does nothing.
		if (view instanceof OrangeButton && view != selectedAmountButton) {
			Button amountButton = (Button) view;
			if (selectedAmountButton != null) {
				selectedAmountButton.setSelected(false);
				selectedAmountButton.setTextColor(Color.BLACK);
			}

			amountButton.setSelected(true);
			amountButton.setTextColor(Color.WHITE);
			selectedAmountButton = amountButton;
			resetInputs(); // 选择的金额取代之前输入的其它金额
			try {
				// The amount comes from the label text with the 元 suffix removed, e.g. "200元"
				// gives 200. An unparsable label sets 0, which confirm later refuses.
				selectedAmount = Integer.parseInt(amountButton.getText()
						.toString().replaceAll("元", ""));
			} catch (NumberFormatException e) {
				selectedAmount = 0;
			}
		} else if (view == confirmButton) {
			// A non-empty typed value overrides any preset. Malformed or int-overflowing input
			// shows a toast, zeroes the amount and returns without notifying anyone.
			String otherAmount = otherAmountEditText.getText().toString();
			if (!StringUtil.isEmpty(otherAmount)) {
				try {
					this.selectedAmount = Integer.parseInt(otherAmount);
				} catch (Exception e) {
					Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT)
							.show();
					this.selectedAmount = 0;
					return;
				}
			}
			// Example with minAmount 10: with nothing chosen the amount is 0 and the choose prompt
			// shows; typed 5 shows the minimum-amount toast; typed 20 or the 100 preset reaches
			// the OK listener.
			if (this.selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择充值金额！", Toast.LENGTH_SHORT)
						.show();
			} else if (this.selectedAmount < minAmount) {
				Toast.makeText(getContext(), "最低充值金额为" + minAmount + "元！",
						Toast.LENGTH_SHORT).show();
			} else {
				// If no OK listener is registered, a valid confirm has no visible effect.
				if (amountChooseOKListener != null) {
					amountChooseOKListener.onAmountChosen(selectedAmount);
				}
			}

		} else if (view == cancelButton) {
			if (amountChooseCancelListener != null) {
				amountChooseCancelListener.onAmountChooseCancel();
			}
		}
	}

	/**
	 * 清除其它金额
	 */
	@Override
	protected void resetInputs() {
		// Called by onClick when a preset is picked, so a preset and a typed amount are never both
		// pending.
		otherAmountEditText.setText("");
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 用于取消选择样式
		if (selectedAmountButton != null) {
			// Runs for every key event the field receives, both down and up and whatever the key.
			// The preset is dropped and the amount zeroed until a typed value is confirmed.
			selectedAmountButton.setSelected(false);
			selectedAmountButton.setTextColor(Color.BLACK);
			selectedAmountButton = null;
			selectedAmount = 0;
		}
		// Returning false leaves the event unconsumed, so the EditText still handles the key
		// itself.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 用于取消选择样式
		if (selectedAmountButton != null) {
			selectedAmountButton.setSelected(false);
			selectedAmountButton.setTextColor(Color.BLACK);
			selectedAmountButton = null;
			selectedAmount = 0;
		}
		// The Done action gets the same reset. Returning false keeps the standard handling of the
		// action.
		return false;
	}

	/**
	 * 取消用户选择监听类
	 */
	public static interface OnAmountChooseCancelListener {
		/**
		 * Called only from the cancel button; the view does not hide or reset itself on cancel.
		 */
		void onAmountChooseCancel();
	}

	/**
	 * 用户选择监听类
	 */
	public static interface OnAmountChooseOKListener {
		/**
		 * 用户选择回调
		 * 
		 * @param amount
		 *            选择的数量
		 */
		void onAmountChosen(int amount);
	}
}
