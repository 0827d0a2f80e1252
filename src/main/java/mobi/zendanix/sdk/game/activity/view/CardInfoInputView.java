/*
 * Shows a modal form for paying with a prepaid card: the user picks a face value from a drop-down
 * popup, types the card number and password, then confirms or cancels. showWithPayway sets
 * per-carrier hints and the comma-terminated list of allowed amounts before the view is shown. The
 * popup reads that list and reports the user's pick through onAmountChosen, which writes it into
 * amountText. On confirm, onClick checks the fields in order and passes the amount as an int, plus
 * the two strings, to the complete listener. Cancel only notifies the cancel listener, and
 * amountText holding "0" means no amount has been chosen.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import mobi.zendanix.sdk.components.button.DropDownButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.game.activity.view.CardAmountChooseView.OnCardAmountChooseOKListener;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

public class CardInfoInputView extends BasicView implements OnClickListener,
		OnCardAmountChooseOKListener {

	private OnCardInfoInputCompleteListener completeListener;
	private OnCardInfoInputCancelListener cancelListener;

	private EditText cardNumberInput;
	private EditText passwordInput;
	private Button amountDropDownButton;
	/**
	 * Created on the first drop-down click and reused on every later click, so the listener is
	 * registered on it only once.
	 */
	private CardAmountChoosePopup amountChoosePopup;

	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Shows the chosen face value and is also where confirm reads the amount from; "0" is the
	 * initial and reset value, meaning nothing has been chosen yet.
	 */
	private TextView amountText;
	/**
	 * Comma-terminated list such as "50,100,"; it stays null until showWithPayway matches a known
	 * payway, and it is both handed to the popup and used to accept or reject each chosen amount.
	 */
	private String availableAmounts;

	public CardInfoInputView(Context context) {
		super(context);
	}

	public CardInfoInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardInfoInputView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnCardInfoInputCompleteListener(
			OnCardInfoInputCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnCardInfoInputCancelListener(
			OnCardInfoInputCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	protected void buildLayout(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Translucent grey overlay (alpha 0x30) across the whole parent; being clickable, it
		// consumes taps on the dimmed area so they do not reach views behind it.
		setBackgroundColor(0x30555555);
		setGravity(Gravity.CENTER);
		setClickable(true);

		LinearLayout mainLayout = new LinearLayout(context);
		// Fixed 323 x 230 dp panel that is centered by this view's gravity and holds the title,
		// the input rows and the button row.
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 323), DensityUtil.dip2px(context, 230)));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("login_bg.9.png"));
		addView(mainLayout);

		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30));
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(titleLayout);

		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 26));
		titleView.setLayoutParams(titleViewLayoutParams);
		titleView.setText("请选择面额并输入卡号及密码");
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("vertical_title_bg.9.png"));
		titleView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleView);

		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(inputLayout);

		// 面额
		{
			FrameLayout amountLayout = new FrameLayout(context);
			amountLayout.setBackgroundDrawable(DrawableLoader
					.getNinePatchDrawable("edit_text.9.png"));
			LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 40));
			amountLayoutParams.setMargins(0, DensityUtil.dip2px(context, 5), 0, 0);
			amountLayout.setLayoutParams(amountLayoutParams);

			TextView amountLabel = new TextView(context);
			amountLabel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			amountLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
			amountLabel.setText("请选择充值卡面额:");
			amountLabel.setGravity(Gravity.CENTER_VERTICAL);
			amountLabel.setTextColor(Color.BLACK);
			amountLayout.addView(amountLabel);

			amountText = new TextView(context);
			amountText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// The 140 dp left padding keeps the right-aligned value clear of the label, and the 45
			// dp right padding keeps it out from under the 40 dp drop-down button.
			amountText.setPadding(DensityUtil.dip2px(context, 140), 0,
					DensityUtil.dip2px(context, 45), 0);
			amountText.setBackgroundColor(Color.TRANSPARENT);
			amountText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			amountText.setText("0");
			amountText.setTextColor(Color.BLACK);
			amountLayout.addView(amountText);

			amountDropDownButton = new DropDownButton(context);
			FrameLayout.LayoutParams dropdownLayoutParams = new FrameLayout.LayoutParams(
					DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
			// A 260 dp left margin plus the 40 dp width gives 300 dp, the width of inputLayout, so
			// the button sits flush against the right edge of the row.
			dropdownLayoutParams.setMargins(DensityUtil.dip2px(context, 260), 0, 0,
					0);

			amountDropDownButton.setLayoutParams(dropdownLayoutParams);
			amountDropDownButton.setOnClickListener(this);
			amountLayout.addView(amountDropDownButton);

			inputLayout.addView(amountLayout);
		}

		// 输入卡号
		{
			FrameLayout cardNumberLayout = new FrameLayout(context);
			cardNumberLayout.setBackgroundDrawable(DrawableLoader
					.getNinePatchDrawable("edit_text.9.png"));
			LinearLayout.LayoutParams cardNumberLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 40));
			cardNumberLayoutParams.setMargins(0, DensityUtil.dip2px(context, 5), 0,
					0);
			cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

			TextView cardNumberLabel = new TextView(context);
			cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			cardNumberLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
			cardNumberLabel.setText("卡号:");
			cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
			cardNumberLabel.setTextColor(Color.BLACK);
			cardNumberLayout.addView(cardNumberLabel);

			cardNumberInput = new EditText(context);
			cardNumberInput.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// The 45 dp left padding starts the typed text after the short label that shares this
			// FrameLayout.
			cardNumberInput.setPadding(DensityUtil.dip2px(context, 45), 0,
					DensityUtil.dip2px(context, 6), 0);
			cardNumberInput.setBackgroundColor(Color.TRANSPARENT);
			cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			// NEXT moves the keyboard action on to the password field, whose DONE action ends
			// input.
			cardNumberInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			cardNumberLayout.addView(cardNumberInput);

			inputLayout.addView(cardNumberLayout);
		}

		// 输入密码
		{
			FrameLayout passwordLayout = new FrameLayout(context);
			passwordLayout.setBackgroundDrawable(DrawableLoader
					.getNinePatchDrawable("edit_text.9.png"));
			LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 40));
			passwordLayoutParams.setMargins(0, DensityUtil.dip2px(context, 5), 0, 0);
			passwordLayout.setLayoutParams(passwordLayoutParams);

			TextView passwordLabel = new TextView(context);
			passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			passwordLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
			passwordLabel.setText("密码:");
			passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
			passwordLabel.setTextColor(Color.BLACK);
			passwordLayout.addView(passwordLabel);

			passwordInput = new EditText(context);
			passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			passwordInput.setPadding(DensityUtil.dip2px(context, 45), 0,
					DensityUtil.dip2px(context, 6), 0);
			passwordInput.setBackgroundColor(Color.TRANSPARENT);
			passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			passwordLayout.addView(passwordInput);

			inputLayout.addView(passwordLayout);
		}

		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 40));
		buttonLayout.setLayoutParams(buttonLayoutParam);
		// The buttons take 5 + 67 + 5 + 5 + 145 + 0 = 222 dp of margin and width inside this 300
		// dp row; right gravity leaves the spare space on the left.
		buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(buttonLayout);

		// 取消按钮
		{
			cancelButton = new BlueButton(context);
			LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 67), LayoutParams.MATCH_PARENT);
			cancelLayoutParams.setMargins(0, DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5), 0);
			cancelButton.setLayoutParams(cancelLayoutParams);
			cancelButton.setText("取 消");
			cancelButton.setTextColor(Color.WHITE);
			cancelButton.setOnClickListener(this);
			buttonLayout.addView(cancelButton);
		}

		// 确定按钮
		{
			confirmButton = new GreenButton(context);
			LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 145), LayoutParams.MATCH_PARENT);
			confirmLayoutParams.setMargins(DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 5), 0, 0);
			confirmButton.setLayoutParams(confirmLayoutParams);
			confirmButton.setText("确 定");
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setOnClickListener(this);
			buttonLayout.addView(confirmButton);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves all three buttons, so the clicked view is compared by reference with
		// the stored button fields.
		if (v == amountDropDownButton) {
			Context context = getContext();
			if (amountChoosePopup == null) {
				amountChoosePopup = new CardAmountChoosePopup(context);
				amountChoosePopup.setOnAmountChooseOKListener(this);
			} else {
				// A popup that already exists is dismissed here and then shown again below, with a
				// fresh list, on the same path as a new one.
				amountChoosePopup.dismiss();
			}
			// The list is set again on each open because showWithPayway may have replaced
			// availableAmounts since the popup was built.
			amountChoosePopup.setAvaliableAmount(availableAmounts);
			// The -278 dp x offset moves the popup left from the button's position so that it sits
			// under the amount row rather than hanging off its right edge.
			amountChoosePopup.showAsDropDown(amountDropDownButton,
					DensityUtil.dip2px(context, -278), 0);
		} else if (v == confirmButton) {
			// The checks run amount first, then card number, then password; the first one that
			// fails shows a toast and returns, so at most one message appears per click.
			String amount = amountText.getText().toString();
			// "0" is the no-selection value that buildLayout and resetInputs write, so a user who
			// has not picked an amount is stopped here.
			if (StringUtil.isEmpty(amount) || "0".equals(amount)) {
				Toast.makeText(getContext(), "请选择卡面额", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String cardNumber = cardNumberInput.getText().toString();
			if (StringUtil.isEmpty(cardNumber)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String password = passwordInput.getText().toString();
			if (StringUtil.isEmpty(password) || "0".equals(amount)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// With no listener set, a form that passes every check does nothing further.
			if (completeListener != null) {
				// amountText is private and is only set to "0" or to String.valueOf of an int from
				// onAmountChosen, and "0" was rejected above, so parseInt receives a chosen amount
				// here.
				completeListener.onComplete(Integer.parseInt(amount),
						cardNumber, password);
			}
		} else if (v == cancelButton) {
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		}
	}

	@Override
	protected void resetInputs() {
		// Writing "0" back restores the no-selection state that confirm rejects, so a reused form
		// asks for an amount again.
		amountText.setText("0");
		cardNumberInput.setText("");
		passwordInput.setText("");
	}

	public void showWithPayway(String payway) {
		// The string comparison is called on payway, so a null payway throws NullPointerException;
		// an unrecognized payway leaves the previous hints and list in place, and if none was set,
		// availableAmounts stays null and every pick is refused.
		if (payway.equals("china_mobile")) {
			cardNumberInput.setHint("卡号17位");
			passwordInput.setHint("密码18位");
			// Each list ends with a comma so that every entry, including the last, is followed by
			// "," for the contains check in onAmountChosen.
			availableAmounts = "10,20,30,50,100,300,500,";
		} else if (payway.equals("china_unicom")) {
			cardNumberInput.setHint("卡号15位");
			passwordInput.setHint("密码19位");
			availableAmounts = "20,30,50,100,300,500,";
		} else if (payway.equals("china_telecom")) {
			cardNumberInput.setHint("卡号19位");
			passwordInput.setHint("密码18位");
			availableAmounts = "50,100,";
		} else if (payway.equals("jcard")) {
			cardNumberInput.setHint("卡号16位");
			passwordInput.setHint("密码16位");
			availableAmounts = "10,20,30,50,100,300,500,";
		}
		// Hints and the amount list are configured before the base class shows the view.
		super.show();
	}

	@Override
	public void onAmountChosen(int amount) {
		String amountString = String.valueOf(amount);
		// The value is matched with a comma appended; for example, with "50,100," a pick of 100
		// finds "100," and is displayed, while a pick of 20 finds no "20," and gets the
		// unsupported-amount toast.
		if (availableAmounts != null
				&& availableAmounts.contains(amountString + ",")) {
			amountText.setText(amountString);
		} else {
			Toast.makeText(getContext(), "不支持此面额", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the checked amount, card number and password when confirm succeeds.
	 */
	public interface OnCardInfoInputCompleteListener {
		public void onComplete(int amount, String cardNumber, String password);
	}

	/**
	 * Notified, with no arguments, when the cancel button is clicked.
	 */
	public interface OnCardInfoInputCancelListener {
		public void onCancel();
	}

}
