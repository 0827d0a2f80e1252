package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import mobi.zendanix.sdk.resource.DrawableLoader;

/**
 * 充值卡面额下拉选择: a PopupWindow holding a CardAmountChooseView. A chosen amount is passed on
 * to the listener and the popup closes.
 */
public class CardAmountChoosePopup extends PopupWindow implements
		CardAmountChooseView.OnCardAmountChooseOKListener {

	private final CardAmountChooseView amountChooseView;
	private CardAmountChooseView.OnCardAmountChooseOKListener amountChooseListener;

	public CardAmountChoosePopup(Context context) {
		super(context);
		amountChooseView = new CardAmountChooseView(context);
		amountChooseView.setOnAmountChooseOKListener(this);
		setContentView(amountChooseView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("pup_bg.9.png"));
		// Focusable and outside-touchable: a tap outside or Back closes the drop-down.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * 设置可用面额, comma-separated, such as "50,100,"; the other amounts' buttons are disabled.
	 */
	public void setAvaliableAmount(String avaliableAmount) {
		amountChooseView.setAvaliableAmount(avaliableAmount);
	}

	public void setOnAmountChooseOKListener(
			CardAmountChooseView.OnCardAmountChooseOKListener amountChooseListener) {
		this.amountChooseListener = amountChooseListener;
	}

	@Override
	public void onAmountChosen(int amount) {
		if (amountChooseListener != null) {
			amountChooseListener.onAmountChosen(amount);
		}
		dismiss();
	}
}
