package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import mobi.zendanix.sdk.game.activity.view.PaymentView;
import mobi.zendanix.sdk.game.activity.view.PaymentWebView;

/**
 * 支付宝WAP支付: shows a PaymentWebView and posts the order it is given, every extra but the
 * address as a form field, to the WAP payment address in extra "alipay_wap_url". Its back button
 * leaves.
 */
public class PaymentWebActivity extends Activity implements PaymentView.OnBackButtonClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentWebView view = new PaymentWebView(this);
		view.setOnBackButtonClickListener(this);
		setContentView(view);

		Bundle extras = getIntent().getExtras();
		Uri.Builder form = new Uri.Builder();
		for (String key : extras.keySet()) {
			if (!"alipay_wap_url".equals(key)) {
				form.appendQueryParameter(key, String.valueOf(extras.get(key)));
			}
		}
		view.getWebView().postUrl(extras.getString("alipay_wap_url"),
				form.build().getEncodedQuery().getBytes());
	}

	@Override
	public void onBackButtonClick() {
		finish();
	}
}
