/*
 * Builds the payment-method picker as a white full-screen column. From top to bottom it holds a
 * title bar with a back button, a service-contact line, a coin-ratio line and a grid of tiles, one
 * for each payway listed in the payways string. initView creates the tiles once from that string.
 * Each tile's image and button send their clicks to this view's onClick, which turns the clicked
 * view back into a payway token for OnPaywayChooseListener. setCoinRatio fills the coin line
 * later, and the back button reports through OnBackButtonClickListener. Both listeners are read on
 * each click, so either can be set at any time after construction.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.TitleBackButton;
import mobi.zendanix.sdk.components.layout.DivLayout;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.MiscUtils;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 支付界面
 */
public class PaymentView extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives the token of the tapped tile, which is the payways entry without its trailing
	 * comma, for example "unionpay".
	 */
	public interface OnPaywayChooseListener {
		public void onPaywayChoose(String payway);
	}

	/**
	 * Called when the title-bar back button is tapped; PaymentWebView reuses this same interface
	 * for its own back button.
	 */
	public interface OnBackButtonClickListener {
		public void onBackButtonClick();
	}

	/**
	 * Comma-terminated list of enabled payways, for example "alipay,unionpay,". It is null when
	 * the view is built through the AttributeSet constructor, and then no payway tiles are
	 * created.
	 */
	private String payways;

	/**
	 * Red line that only setCoinRatio fills; it starts out empty.
	 */
	private TextView coinDescription;

	/**
	 * Each image and its button share one click handler. For a payway that is not enabled, both
	 * fields stay null.
	 */
	private ImageView creditCardImage;
	private ImageView unionPayImage;
	private ImageView alipayImage;
	private ImageView alipayWapImage;
	private ImageView chinaMobileImage;
	private ImageView chinaTelecomImage;
	private ImageView chinaUnicomImage;
	private ImageView jCardImage;
	private ImageView qrpayImage;

	private Button creditCardButton;
	private Button unionPayButton;
	private Button alipayButton;
	private Button alipayWapButton;
	private Button chinaMobileButton;
	private Button chinaTelecomButton;
	private Button chinaUnicomButton;
	private Button jCardButton;
	private Button qrpayButton;

	/**
	 * Both listeners are optional; while a listener is unset, the taps it would receive are
	 * ignored.
	 */
	private OnPaywayChooseListener paywayListener;
	private OnBackButtonClickListener backButtonListener;

	/**
	 * payways is stored before initView runs because initView reads it to choose the tiles. The
	 * tiles are built only here, so the set of payways is fixed for the life of the view.
	 */
	public PaymentView(Context context, String payways) {
		super(context);
		this.payways = payways;
		initView(context);
	}

	/**
	 * payways stays null on this path, so only the title bar, the service line, the empty coin
	 * line and an empty tile container are built.
	 */
	public PaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setOnBackButtonClickListener(
			OnBackButtonClickListener OnBackButtonClickListener) {
		this.backButtonListener = OnBackButtonClickListener;
	}

	public void setOnPaywayChooseListener(
			OnPaywayChooseListener onPaywayChooseListener) {
		this.paywayListener = onPaywayChooseListener;
	}

	/**
	 * Adds children in display order: a 35dp title bar, the service line and the coin line (each
	 * with a 10dp top margin), then a DivLayout that gets one 100x120dp tile for each enabled
	 * payway.
	 */
	private void initView(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.WHITE);
		setOrientation(VERTICAL);

		LinearLayout titleLayout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 35));
		titleLayout.setLayoutParams(params);
		titleLayout.setOrientation(HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		// A nine-patch background stretches across the full bar width without distorting its
		// edges.
		titleLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("vertical_title_bg.9.png"));
		addView(titleLayout);

		Button backButton = new TitleBackButton(context);

		LayoutParams backButtonLayoutParams = new LayoutParams(
				DensityUtil.dip2px(context, 55), DensityUtil.dip2px(context, 30));
		backButtonLayoutParams.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setTextColor(Color.BLACK);
		// The listener is looked up when the tap happens, not when the button is created, so one
		// set after construction still gets the event.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (backButtonListener != null) {
					backButtonListener.onBackButtonClick();
				}
			}
		});
		titleLayout.addView(backButton);

		TextView title = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF, backButton.getId());
		title.setLayoutParams(titleTextLayout);
		title.setText("充值中心");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		titleLayout.addView(title);

		// The same 10dp value is the top margin of the service and coin lines and the side margin
		// of the payway container.
		int margin = DensityUtil.dip2px(context, 10);

		TextView serviceContent = new TextView(context);
		LayoutParams serviceContentLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		serviceContentLayoutParams.setMargins(0, margin, 0, 0);
		serviceContent.setLayoutParams(serviceContentLayoutParams);
		serviceContent.setTextColor(Color.BLACK);
		serviceContent.setGravity(Gravity.CENTER);
		serviceContent.setText("客服电话：010-00000000 QQ：100000000");
		addView(serviceContent);

		coinDescription = new TextView(context);
		LayoutParams coinDescriptionLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		coinDescriptionLayoutParams.setMargins(0, margin, 0, 0);
		coinDescription.setLayoutParams(coinDescriptionLayoutParams);
		coinDescription.setTextColor(Color.RED);
		coinDescription.setGravity(Gravity.CENTER);
		coinDescription.setText("");
		addView(coinDescription);

		// Tiles are added to this container in the fixed order of the if-blocks below.
		DivLayout paywayLayout = new DivLayout(context);
		LayoutParams paywayLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paywayLayoutParams.setMargins(margin, 0, margin, 0);
		paywayLayout.setLayoutParams(paywayLayoutParams);
		addView(paywayLayout);

		MiscUtils.log("payways:" + payways);

		// Matching is a substring test that includes the trailing comma, so every entry, including
		// the last, needs a comma. For example, "alipay,unionpay" shows only the alipay tile,
		// because "unionpay" has no comma after it. Tiles always appear in this code order,
		// whatever order the string uses. "alipay," does not match inside "alipay_wap," because an
		// underscore follows "alipay" there.
		if (payways != null && payways.contains("creditcard,")) {
			// Each tile is a vertical 100x120dp column with an 80dp square image above an 80x30dp
			// button; both of them route their clicks to onClick.
			LinearLayout creditCardLayout = new LinearLayout(context);
			LayoutParams creditCardLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			creditCardLayout.setLayoutParams(creditCardLayoutParams);
			creditCardLayout.setOrientation(VERTICAL);
			creditCardLayout.setGravity(Gravity.CENTER);

			creditCardImage = new ImageView(context);
			creditCardImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 80)));
			creditCardImage.setImageDrawable(DrawableLoader.getDrawable("creditcard.png"));
			creditCardImage.setOnClickListener(this);
			creditCardLayout.addView(creditCardImage);

			creditCardButton = new BlueButton(context);
			creditCardButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 30)));
			creditCardButton.setGravity(Gravity.CENTER);
			creditCardButton.setText("信用卡支付");
			creditCardButton.setTextColor(Color.WHITE);
			creditCardButton.setOnClickListener(this);
			creditCardLayout.addView(creditCardButton);

			paywayLayout.addView(creditCardLayout);
		}

		if (payways != null && payways.contains("unionpay,")) {
			LinearLayout unionPayLayout = new LinearLayout(context);
			LayoutParams unionPayLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			unionPayLayout.setLayoutParams(unionPayLayoutParams);
			unionPayLayout.setOrientation(VERTICAL);
			unionPayLayout.setGravity(Gravity.CENTER);

			unionPayImage = new ImageView(context);
			unionPayImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 80)));
			unionPayImage.setImageDrawable(DrawableLoader.getDrawable("unionpay.png"));
			unionPayImage.setOnClickListener(this);
			unionPayLayout.addView(unionPayImage);

			unionPayButton = new BlueButton(context);
			unionPayButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 30)));
			unionPayButton.setGravity(Gravity.CENTER);
			unionPayButton.setText("银联支付");
			unionPayButton.setTextColor(Color.WHITE);
			unionPayButton.setOnClickListener(this);
			unionPayLayout.addView(unionPayButton);

			paywayLayout.addView(unionPayLayout);
		}

		if (payways != null && payways.contains("alipay,")) {
			LinearLayout alipayLayout = new LinearLayout(context);
			LayoutParams alipayLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			alipayLayout.setLayoutParams(alipayLayoutParams);
			alipayLayout.setOrientation(VERTICAL);
			alipayLayout.setGravity(Gravity.CENTER);

			alipayImage = new ImageView(context);
			alipayImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 80)));
			alipayImage
					.setImageDrawable(DrawableLoader.getDrawable("alipay1.png"));
			alipayImage.setOnClickListener(this);
			alipayLayout.addView(alipayImage);

			alipayButton = new BlueButton(context);
			alipayButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 30)));
			alipayButton.setGravity(Gravity.CENTER);
			alipayButton.setText("快捷支付");
			alipayButton.setTextColor(Color.WHITE);
			alipayButton.setOnClickListener(this);
			alipayLayout.addView(alipayButton);

			paywayLayout.addView(alipayLayout);
		}

		// Same tile layout as the alipay tile above but with a different image and label; onClick
		// reports it as "alipay_wap".
		if (payways != null && payways.contains("alipay_wap,")) {
			LinearLayout alipayWapLayout = new LinearLayout(context);
			LayoutParams alipayWapLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			alipayWapLayout.setLayoutParams(alipayWapLayoutParams);
			alipayWapLayout.setOrientation(VERTICAL);
			alipayWapLayout.setGravity(Gravity.CENTER);

			alipayWapImage = new ImageView(context);
			alipayWapImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 80)));
			alipayWapImage.setImageDrawable(DrawableLoader.getDrawable("alipay2.png"));
			alipayWapImage.setOnClickListener(this);
			alipayWapLayout.addView(alipayWapImage);

			alipayWapButton = new BlueButton(context);
			alipayWapButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 30)));
			alipayWapButton.setGravity(Gravity.CENTER);
			alipayWapButton.setText("银行卡支付");
			alipayWapButton.setTextColor(Color.WHITE);
			alipayWapButton.setOnClickListener(this);
			alipayWapLayout.addView(alipayWapButton);

			paywayLayout.addView(alipayWapLayout);
		}

		// The three carrier tiles follow the same pattern, each with its own image, label and
		// token.
		if (payways != null && payways.contains("china_mobile,")) {
			LinearLayout chinaMobileLayout = new LinearLayout(context);
			LayoutParams chinaMobileLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			chinaMobileLayout.setLayoutParams(chinaMobileLayoutParams);
			chinaMobileLayout.setOrientation(VERTICAL);
			chinaMobileLayout.setGravity(Gravity.CENTER);

			chinaMobileImage = new ImageView(context);
			chinaMobileImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 80)));
			chinaMobileImage
					.setImageDrawable(DrawableLoader.getDrawable("china_mobile.png"));
			chinaMobileImage.setOnClickListener(this);
			chinaMobileLayout.addView(chinaMobileImage);

			chinaMobileButton = new BlueButton(context);
			chinaMobileButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 30)));
			chinaMobileButton.setGravity(Gravity.CENTER);
			chinaMobileButton.setText("移动充值卡");
			chinaMobileButton.setTextColor(Color.WHITE);
			chinaMobileButton.setOnClickListener(this);
			chinaMobileLayout.addView(chinaMobileButton);

			paywayLayout.addView(chinaMobileLayout);
		}

		if (payways != null && payways.contains("china_telecom,")) {
			LinearLayout chinaTelecomLayout = new LinearLayout(context);
			LayoutParams chinaTelecomLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			chinaTelecomLayout.setLayoutParams(chinaTelecomLayoutParams);
			chinaTelecomLayout.setOrientation(VERTICAL);
			chinaTelecomLayout.setGravity(Gravity.CENTER);

			chinaTelecomImage = new ImageView(context);
			chinaTelecomImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 80)));
			chinaTelecomImage.setImageDrawable(DrawableLoader
					.getDrawable("china_telecom.png"));
			chinaTelecomImage.setOnClickListener(this);
			chinaTelecomLayout.addView(chinaTelecomImage);

			chinaTelecomButton = new BlueButton(context);
			chinaTelecomButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 30)));
			chinaTelecomButton.setGravity(Gravity.CENTER);
			chinaTelecomButton.setText("电信充值卡");
			chinaTelecomButton.setTextColor(Color.WHITE);
			chinaTelecomButton.setOnClickListener(this);
			chinaTelecomLayout.addView(chinaTelecomButton);

			paywayLayout.addView(chinaTelecomLayout);
		}

		if (payways != null && payways.contains("china_unicom,")) {
			LinearLayout chinaUnicomLayout = new LinearLayout(context);
			LayoutParams chinaUnicomLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			chinaUnicomLayout.setLayoutParams(chinaUnicomLayoutParams);
			chinaUnicomLayout.setOrientation(VERTICAL);
			chinaUnicomLayout.setGravity(Gravity.CENTER);

			chinaUnicomImage = new ImageView(context);
			chinaUnicomImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
					context, 80), DensityUtil.dip2px(context, 80)));
			chinaUnicomImage.setImageDrawable(DrawableLoader
					.getDrawable("china_unicom.png"));
			chinaUnicomImage.setOnClickListener(this);
			chinaUnicomLayout.addView(chinaUnicomImage);

			chinaUnicomButton = new BlueButton(context);
			chinaUnicomButton.setLayoutParams(new LayoutParams(DensityUtil
					.dip2px(context, 80), DensityUtil.dip2px(context, 30)));
			chinaUnicomButton.setGravity(Gravity.CENTER);
			chinaUnicomButton.setText("联通充值卡");
			chinaUnicomButton.setTextColor(Color.WHITE);
			chinaUnicomButton.setOnClickListener(this);
			chinaUnicomLayout.addView(chinaUnicomButton);

			paywayLayout.addView(chinaUnicomLayout);
		}

		if (payways != null && payways.contains("jcard,")) {
			LinearLayout jCardLayout = new LinearLayout(context);
			LayoutParams jCardLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			jCardLayout.setLayoutParams(jCardLayoutParams);
			jCardLayout.setOrientation(VERTICAL);
			jCardLayout.setGravity(Gravity.CENTER);

			jCardImage = new ImageView(context);
			jCardImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 80)));
			jCardImage.setImageDrawable(DrawableLoader.getDrawable("jcard.png"));
			jCardImage.setOnClickListener(this);
			jCardLayout.addView(jCardImage);

			jCardButton = new BlueButton(context);
			jCardButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 30)));
			jCardButton.setGravity(Gravity.CENTER);
			jCardButton.setText("骏网一卡通");
			jCardButton.setTextColor(Color.WHITE);
			jCardButton.setOnClickListener(this);
			jCardLayout.addView(jCardButton);

			paywayLayout.addView(jCardLayout);
		}

		// onClick tests this tile third rather than last; because the checks compare object
		// identity, their order does not change which token is reported.
		if (payways != null && payways.contains("qrpay,")) {
			LinearLayout qrpayLayout = new LinearLayout(context);
			LayoutParams qrpayLayoutParams = new LayoutParams(
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 120));
			qrpayLayout.setLayoutParams(qrpayLayoutParams);
			qrpayLayout.setOrientation(VERTICAL);
			qrpayLayout.setGravity(Gravity.CENTER);

			qrpayImage = new ImageView(context);
			qrpayImage.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 80)));
			qrpayImage.setImageDrawable(DrawableLoader.getDrawable("qrpay.png"));
			qrpayImage.setOnClickListener(this);
			qrpayLayout.addView(qrpayImage);

			qrpayButton = new BlueButton(context);
			qrpayButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,
					80), DensityUtil.dip2px(context, 30)));
			qrpayButton.setGravity(Gravity.CENTER);
			qrpayButton.setText("互联网支付");
			qrpayButton.setTextColor(Color.WHITE);
			qrpayButton.setOnClickListener(this);
			qrpayLayout.addView(qrpayButton);

			paywayLayout.addView(qrpayLayout);
		}
	}

	/**
	 * Compares the clicked view by identity against each tile's image and button and reports the
	 * matching token. Fields of tiles that were never built are null and never equal a real view,
	 * so their branches cannot fire, and a view that matches nothing is ignored. For example,
	 * tapping the unionpay button calls onPaywayChoose("unionpay").
	 */
	@Override
	public void onClick(View view) {
		if (paywayListener != null) {
			if (view == creditCardImage || view == creditCardButton) {
				paywayListener.onPaywayChoose("creditcard");
			} else if ((view == unionPayImage || view == unionPayButton)) {
				paywayListener.onPaywayChoose("unionpay");
			} else if ((view == qrpayImage || view == qrpayButton)) {
				paywayListener.onPaywayChoose("qrpay");
			} else if ((view == alipayImage || view == alipayButton)) {
				paywayListener.onPaywayChoose("alipay");
			} else if ((view == alipayWapImage || view == alipayWapButton)) {
				paywayListener.onPaywayChoose("alipay_wap");
			} else if ((view == chinaMobileImage || view == chinaMobileButton)) {
				paywayListener.onPaywayChoose("china_mobile");
			} else if ((view == chinaTelecomImage || view == chinaTelecomButton)) {
				paywayListener.onPaywayChoose("china_telecom");
			} else if ((view == chinaUnicomImage || view == chinaUnicomButton)) {
				paywayListener.onPaywayChoose("china_unicom");
			} else if ((view == jCardImage || view == jCardButton)) {
				paywayListener.onPaywayChoose("jcard");
			}
		}
	}

	/**
	 * Changes the coin line only when coinRatio is non-zero and coinName is non-empty; otherwise
	 * the earlier text stays, which starts out empty. A negative ratio passes this check.
	 */
	public void setCoinRatio(int coinRatio, String coinName) {
		if (coinRatio != 0 && !StringUtil.isEmpty(coinName)) {
			// With coinRatio 10 and coinName "gold", the fixed prefix is followed by "10gold",
			// with no space between the number and the name.
			coinDescription.setText("每充值1元可以兑换" + coinRatio + coinName);
		}
	}
}
