/*
 * Runs the payment flow for one order. The launching intent supplies device, game, server, order,
 * amount, ratio and user data, and PaymentView lets the player pick a payway. Some payways first
 * need an amount from AmountChooseView, the others need CardInfoInputView. Once the amount is
 * known, "alipay", "creditcard" and "unionpay" post an order request to the pay server,
 * "alipay_wap" and "qrpay" pass the same fields to other activities, and card entry posts to the
 * card endpoint. Results return through the inner RequestCallback classes and, for "alipay",
 * through the handler; payway and progressDialog are the state they share.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import java.net.URLEncoder;

import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.http.RequestCallback;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.AmountChooseView;
import mobi.zendanix.sdk.game.activity.view.CardInfoInputView;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.PaymentView;
import mobi.zendanix.sdk.game.object.AlipayOrderInfo;
import mobi.zendanix.sdk.game.object.UnionPayResult;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.game.object.YeepayCardResult;
import mobi.zendanix.sdk.game.object.parser.AlipayRequest;
import mobi.zendanix.sdk.game.object.parser.UnionPayRequest;
import mobi.zendanix.sdk.game.object.parser.YeepayCardRequest;
import mobi.zendanix.sdk.thirdparty.alipay.AlipayClient;
import mobi.zendanix.sdk.thirdparty.alipay.AlipayResultParser;
import mobi.zendanix.sdk.thirdparty.alipay.DialogHelper;
import mobi.zendanix.sdk.thirdparty.alipay.MobileSpHelper;
import mobi.zendanix.sdk.util.SettingsUtil;

import org.json.JSONObject;

/**
 * 支付Activity
 */
public class PaymentActivity extends Activity implements
		AmountChooseView.OnAmountChooseCancelListener, AmountChooseView.OnAmountChooseOKListener,
		CardInfoInputView.OnCardInfoInputCancelListener, CardInfoInputView.OnCardInfoInputCompleteListener,
		PaymentView.OnBackButtonClickListener, PaymentView.OnPaywayChooseListener {

	private GameSDK gameSdk;

	/**
	 * Stays null when the plugin class cannot be loaded; onAmountChosen checks it before the
	 * "creditcard" and "unionpay" paths, and UnionPayCallback uses it as the launch target.
	 */
	private Class unionPayActivityClass;

	private String deviceId;
	private int packetId;
	private int gameId;
	private int serverId;
	private String cpOrderId;
	/**
	 * Zero means the caller fixed no amount, so onPaywayChoose asks the player through
	 * AmountChooseView; any other value skips the chooser.
	 */
	private int requestAmount;
	private int ratio;
	private String coinName;
	private UserInfo userInfo;
	private String payways;
	/**
	 * Lower bound handed to AmountChooseView; it is 1 when the intent has no "min_amount" extra.
	 */
	private int minAmount;

	/**
	 * Last payway picked in onPaywayChoose. onAmountChosen, onComplete and UnionPayCallback all
	 * read it, so it must be set before any of them runs.
	 */
	private String payway;

	/**
	 * Spinner shown while the external payment runs; it is created in AlipayCallback and dismissed
	 * by the handler or before the next one is shown.
	 */
	private ProgressDialog progressDialog;

	private AmountChooseView amountChooseView;
	private CardInfoInputView cardInfoInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSdk = GameSDK.getInstance();

		Intent intent = getIntent();
		// With no intent every field keeps its Java default (0 or null), so minAmount would be 0
		// rather than the extra's default of 1.
		if (intent != null) {
			deviceId = intent.getStringExtra("device_id");
			packetId = intent.getIntExtra("packet_id", 0);
			gameId = intent.getIntExtra("game_id", 0);
			// The server id arrives here as "server_id" but is sent on under "game_server_id" in
			// every request and intent built below.
			serverId = intent.getIntExtra("server_id", 0);
			cpOrderId = intent.getStringExtra("cp_order_id");
			requestAmount = intent.getIntExtra("request_amount", 0);
			ratio = intent.getIntExtra("ratio", 0);
			coinName = intent.getStringExtra("coin_name");
			userInfo = (UserInfo) intent.getSerializableExtra("user_info");
			payways = intent.getStringExtra("payways");
			minAmount = intent.getIntExtra("min_amount", 1);
		}
		PaymentView view = new PaymentView(this, payways);
		view.setCoinRatio(ratio, coinName);
		view.setOnBackButtonClickListener(this);
		view.setOnPaywayChooseListener(this);
		setContentView(view);
		// The plugin activity is looked up by name, so the screen still works without it; a
		// missing class only shows a toast and leaves unionPayActivityClass null.
		try {
			unionPayActivityClass = Class
					.forName("com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity");
		} catch (ClassNotFoundException e) {
			gameSdk.makeToast("未检测到银联插件，银联支付不可用！");
		}
	}

	@Override
	public void onBackButtonClick() {
		onBackPressed();
	}

	@Override
	public void onPaywayChoose(final String payway) {
		this.payway = payway;
		// These five payways need an amount first; any other value counts as a card payway and
		// goes to CardInfoInputView, which collects amount, card number and password together.
		if ("creditcard".equals(payway) || "unionpay".equals(payway)
				|| "qrpay".equals(payway) || "alipay".equals(payway)
				|| "alipay_wap".equals(payway)) {
			if ("alipay".equals(payway)) {
				// If the helper reports it is not installed, the method returns without showing
				// anything itself, leaving the player on the payway screen.
				MobileSpHelper mspHelper = new MobileSpHelper(this);
				if (!mspHelper.isInstalled()) {
					return;
				}
			}
			if (requestAmount == 0) {
				// The chooser is built once and added over the content view; later choices reuse
				// it and call show() again, so its listeners are set only on creation.
				if (amountChooseView == null) {
					amountChooseView = new AmountChooseView(this, minAmount);
					amountChooseView.setOnAmountChooseOKListener(this);
					amountChooseView.setOnAmountChooseCancelListener(this);

					addContentView(amountChooseView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				amountChooseView.show();
			} else {
				// A preset amount goes straight to the same method the chooser's OK button calls.
				onAmountChosen(requestAmount);
			}
		} else {
			// Same build-once, add-once pattern as the amount chooser; showWithPayway passes the
			// current payway each time, so one view serves every card payway.
			if (cardInfoInputView == null) {
				cardInfoInputView = new CardInfoInputView(this);
				cardInfoInputView.setOnCardInfoInputCompleteListener(this);
				cardInfoInputView.setOnCardInfoInputCancelListener(this);
				addContentView(cardInfoInputView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			cardInfoInputView.showWithPayway(payway);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open amount chooser. Only when none is showing does it finish and
		// report the payment as cancelled. The card form is not checked, so back while it is open
		// cancels the whole payment.
		if (amountChooseView != null && amountChooseView.isShowing()) {
			amountChooseView.close();
		} else {
			finish();
			gameSdk.notifyPaymentCancelled();
		}
	}

	@Override
	public void onAmountChosen(int amount) {
		// The null check covers the preset-amount path, where the chooser may never have been
		// built.
		if (amountChooseView != null)
			amountChooseView.close();

		// Every branch sends the same order fields: device, packet, payway, game, server, order
		// id, user account, amount as total_fee, ratio and coin name. The receiving side must use
		// these key names, as PaymentQRPayActivity does with "game_server_id" and "total_fee".
		if ("alipay".equals(payway)) {
			String api = SettingsUtil.getString(this, "ZENDANIX_PAY_SERVER", "https://pay.sdk.example/payment/") + "alipay_sign";
			// HttpRequest pairs a PaymentProgressView, the AlipayRequest parser for the reply and
			// AlipayCallback for the parsed AlipayOrderInfo.
			HttpRequest<AlipayOrderInfo> request = new HttpRequest<AlipayOrderInfo>(
					this, new PaymentProgressView(this), new AlipayRequest(),
					new AlipayCallback());
			try {
				JSONObject payRequest = new JSONObject();
				payRequest.put("device_id", deviceId);
				payRequest.put("packet_id", packetId);
				payRequest.put("payway", payway);
				payRequest.put("game_id", gameId);
				payRequest.put("game_server_id", serverId);
				payRequest.put("cp_order_id", cpOrderId);
				payRequest.put("user_id", userInfo.getLoginAccount());
				payRequest.put("total_fee", amount);
				payRequest.put("ratio", ratio);
				payRequest.put("coin_name", coinName);
				request.execute(api, payRequest.toString());
			} catch (Exception e) {
				gameSdk.makeToast("支付信息提交错误！");
			}
		} else if ("alipay_wap".equals(payway)) {
			Intent intent = new Intent(this, PaymentWebActivity.class);
			// The wap URL is copied from this activity's own launch intent unchanged; the order
			// fields follow under their request key names.
			intent.putExtra("alipay_wap_url", getIntent().getStringExtra("alipay_wap_url"));
			intent.putExtra("device_id", deviceId);
			intent.putExtra("packet_id", packetId);
			intent.putExtra("payway", payway);
			intent.putExtra("game_id", gameId);
			intent.putExtra("game_server_id", serverId);
			intent.putExtra("cp_order_id", cpOrderId);
			intent.putExtra("user_id", userInfo.getLoginAccount());
			intent.putExtra("total_fee", amount);
			intent.putExtra("ratio", ratio);
			intent.putExtra("coin_name", coinName);
			startActivity(intent);
			// This activity finishes as soon as the next one starts, so it sends no payment
			// callback of its own on this path.
			finish();
		} else if ("qrpay".equals(payway)) {
			Intent intent = new Intent(this, PaymentQRPayActivity.class);
			intent.putExtra("device_id", deviceId);
			intent.putExtra("packet_id", packetId);
			intent.putExtra("payway", payway);
			intent.putExtra("game_id", gameId);
			intent.putExtra("game_server_id", serverId);
			intent.putExtra("cp_order_id", cpOrderId);
			intent.putExtra("user_id", userInfo.getLoginAccount());
			intent.putExtra("total_fee", amount);
			intent.putExtra("ratio", ratio);
			intent.putExtra("coin_name", coinName);
			startActivity(intent);
			finish();
		} else if ("creditcard".equals(payway) || "unionpay".equals(payway)) {
			// Both "creditcard" and "unionpay" depend on the plugin; without it only a toast is
			// shown and nothing is sent.
			if (unionPayActivityClass == null) {
				gameSdk.makeToast("银联支付不可用！");
			} else {
				String api = SettingsUtil.getString(this, "ZENDANIX_PAY_SERVER", "https://pay.sdk.example/payment/") + "union_pay/sign";
				HttpRequest<UnionPayResult> request = new HttpRequest<UnionPayResult>(
						this, new PaymentProgressView(this),
						new UnionPayRequest(), new UnionPayCallback());
				try {
					JSONObject payRequest = new JSONObject();
					payRequest.put("device_id", deviceId);
					payRequest.put("packet_id", packetId);
					payRequest.put("payway", payway);
					payRequest.put("game_id", gameId);
					payRequest.put("game_server_id", serverId);
					payRequest.put("cp_order_id", cpOrderId);
					payRequest.put("user_id", userInfo.getLoginAccount());
					payRequest.put("total_fee", amount);
					payRequest.put("ratio", ratio);
					payRequest.put("coin_name", coinName);
					request.execute(api, payRequest.toString());
				} catch (Exception e) {
					gameSdk.makeToast("支付信息提交错误！");
				}
			}
		}
	}

	@Override
	public void onAmountChooseCancel() {
		amountChooseView.close();
	}

	@Override
	public void onComplete(int amount, String cardNumber, String cardPassword) {
		// The card form supplies its own amount, so this path ignores requestAmount and the amount
		// chooser; card number and password join the usual order fields as card_no and card_pass.
		cardInfoInputView.close();

		String api = SettingsUtil.getString(this, "ZENDANIX_PAY_SERVER", "https://pay.sdk.example/payment/") + "yeepay/card";
		HttpRequest<YeepayCardResult> request = new HttpRequest<YeepayCardResult>(
				this, new PaymentProgressView(this), new YeepayCardRequest(),
				new YeepayCardCallback());
		try {
			JSONObject payRequest = new JSONObject();
			payRequest.put("device_id", deviceId);
			payRequest.put("packet_id", packetId);
			payRequest.put("payway", payway);
			payRequest.put("game_id", gameId);
			payRequest.put("game_server_id", serverId);
			payRequest.put("cp_order_id", cpOrderId);
			payRequest.put("user_id", userInfo.getLoginAccount());
			payRequest.put("total_fee", amount);
			payRequest.put("card_no", cardNumber);
			payRequest.put("card_pass", cardPassword);
			payRequest.put("ratio", ratio);
			payRequest.put("coin_name", coinName);
			request.execute(api, payRequest.toString());
		} catch (Exception e) {
			gameSdk.makeToast("支付信息提交错误！");
		}
	}

	@Override
	public void onCancel() {
		cardInfoInputView.close();
	}

	/**
	 * The field is cleared after dismissing, so a second call does nothing; any exception from
	 * dismiss is printed and swallowed.
	 */
	private void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler passed to AlipayClient.pay along with what code 1; only messages with that code and
	 * a non-null String in obj are handled, and the rest are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String result = (String) msg.obj;
				if (result != null) {
					switch (msg.what) {
					case 1:
						dismissProgressDialog();
						try {

							// Pulls the status out of the result text. For
							// "resultStatus={9000};memo=...", indexOf gives 0, adding the
							// 14-character prefix gives 14, "};memo=" starts at 18, and
							// substring(14, 18) yields "9000". A result without "};memo=" makes
							// substring throw, which leads to the failure dialog in the catch.
							String tradeStatus = "resultStatus={";

							int statusStart = result.indexOf("resultStatus=");
							statusStart += tradeStatus.length();

							int statusEnd = result.indexOf("};memo=");

							tradeStatus = result.substring(statusStart, statusEnd);
							AlipayResultParser resultChecker = new AlipayResultParser(
									result);
							// A verify() result of 1 shows the check-failed dialog whatever the
							// status says.
							if (resultChecker.verify() == 1) {
								DialogHelper.show(PaymentActivity.this, "提示",
										"校验失败",
										android.R.drawable.ic_dialog_alert,
										null);
							} else {
								// Only the exact status "9000" counts as success. Its dialog's
								// button reports the finished payment to GameSDK and then closes
								// the activity; any other status shows a failure dialog and keeps
								// the screen open.
								if (tradeStatus.equals("9000")) {
									DialogHelper
											.show(PaymentActivity.this,
													"提示",
													"支付成功",
													android.R.drawable.ic_dialog_info,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															gameSdk.notifyPaymentFinish();
															finish();
														}
													});
								} else {
									DialogHelper.show(PaymentActivity.this,
											"提示", "支付失败",
											android.R.drawable.ic_dialog_info,
											null);
								}
							}
						} catch (Exception e) {
							Log.e("GameSDK", e.getMessage());
							DialogHelper.show(PaymentActivity.this, "提示",
									"支付失败！",
									android.R.drawable.ic_dialog_info, null);
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				Log.e("GameSDK", e.getMessage());
			}
		};
	};

	private class AlipayCallback implements RequestCallback<AlipayOrderInfo> {
		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResult(AlipayOrderInfo object) {
			// Builds the string passed to the client: the order info, then sign and sign_type
			// added as quoted values, with only the signature URL-encoded.
			String info = object.getOrderInfo() + "&sign=\""
					+ URLEncoder.encode(object.getSign()) + "\"" + "&sign_type="
					+ "\"" + object.getSignType() + "\"";
			try {
				AlipayClient msp = new AlipayClient();
				// The what code 1 ties the result back to case 1 in the handler.
				boolean result = msp.pay(info, handler, 1,
						PaymentActivity.this);
				// A false return shows no spinner and no message; only a thrown exception shows
				// the failure toast.
				if (result) {
					dismissProgressDialog();
					progressDialog = DialogHelper.showProgress(PaymentActivity.this,
							null, "正在支付", false, true);
				}
			} catch (Exception e) {
				Toast.makeText(PaymentActivity.this, "支付失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class UnionPayCallback implements RequestCallback<UnionPayResult> {
		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResult(UnionPayResult object) {
			// Code 1 means the reply carries the order XML, which goes to the plugin activity with
			// isCreditCard "0" for "unionpay" and "1" for "creditcard", and with ActivityName set
			// to PaymentUnionPayActivity's class name.
			if (object.getCode() == 1) {
				try {
					Intent intent = new Intent(PaymentActivity.this,
							unionPayActivityClass);
					Bundle xmlData = new Bundle();
					xmlData.putString("xml", object.getXml());
					xmlData.putString("isCreditCard",
							"unionpay".equals(payway) ? "0" : "1");
					xmlData.putString("ActivityName",
							PaymentUnionPayActivity.class.getName());
					intent.putExtras(xmlData);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					gameSdk.makeToast("银联支付失败！");
				}
			} else {
				gameSdk.makeToast("银联支付失败！");
			}
		}
	}

	private class YeepayCardCallback implements RequestCallback<YeepayCardResult> {
		@Override
		public void onFailure(int errorCode, String errorMessage) {
			Toast.makeText(PaymentActivity.this, errorMessage,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResult(YeepayCardResult object) {
			// Code 1 only means the card details were accepted. The SDK is told right away that
			// the payment finished, and the long toast warns that the credit arrives later if the
			// card is valid.
			if (object.getCode() == 1) {
				Toast.makeText(getApplicationContext(), "支付卡信息已提交到服务器！如果卡信息有效充值金额稍后到账。",
						Toast.LENGTH_LONG).show();
				gameSdk.notifyPaymentFinish();
				finish();
			} else {
				// Other codes keep the activity open and add the server's message to the failure
				// toast.
				Toast.makeText(getApplicationContext(),
						"支付失败！" + object.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
