/*
 * Reads the response from the "xml" extra and reports success to GameSDK when it contains the
 * "<respCode>0000</respCode>" marker, otherwise shows a failure toast. The activity then finishes,
 * and an empty response finishes it without any notice.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.util.StringUtil;

public class PaymentUnionPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		String response = data.getString("xml");
		if (!StringUtil.isEmpty(response)) {
			if (response.indexOf("<respCode>0000</respCode>") > 0) {
				GameSDK.getInstance(this).notifyPaymentFinish();
			} else {
				GameSDK.getInstance(this).makeToast("支付失败！");
			}
		}
		finish();
	}
}
