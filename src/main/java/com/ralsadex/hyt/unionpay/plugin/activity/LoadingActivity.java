/*
 * Payment loading screen. It resets the shared SessionManager, loads the config, checks trade time
 * and network, and then sends an order request built from the XML in its launch intent. Each
 * request runs on a thread returned by ServerRequest, and the latest one is kept in requestThread
 * so back-press can interrupt it. The static helpers take the activity as a parameter; they start
 * the pay request and the two kinds of status retry, each retry kind capped by its own
 * per-activity counter. On back, an incomplete-payment response is sent as XML to the activity
 * named in the order, and then session and UI state are cleared.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.codec.TextCodec;
import com.ralsadex.hyt.unionpay.plugin.data.ConfigManager;
import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.RequestContext;
import com.ralsadex.hyt.unionpay.plugin.data.request.LaunchPayRequest;
import com.ralsadex.hyt.unionpay.plugin.data.response.LaunchPayResponse;
import com.ralsadex.hyt.unionpay.plugin.data.service.EnvironmentChecker;
import com.ralsadex.hyt.unionpay.plugin.data.service.ServerRequest;
import com.ralsadex.hyt.unionpay.plugin.data.service.SessionManager;
import com.ralsadex.hyt.unionpay.plugin.ui.dialog.MessageDialog;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.UiState;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 程序加载与统一支付入口
 */
public class LoadingActivity extends Activity {

	/**
	 * Query retries already sent by retryQuery. It starts at 0 for each activity instance, so the
	 * cap of 5 applies per screen.
	 */
	int queryRetryCount;
	/**
	 * Set by startRequest and startPayRequest, each overwriting the last; onBackPressed interrupts
	 * whichever thread is stored.
	 */
	Thread requestThread;
	boolean started = false;
	/**
	 * Static, so it keeps the value from the last launch. An isCreditCard extra other than "0" or
	 * "1" leaves it unchanged.
	 */
	public static boolean isCreditCard = false;
	int statusRetryCount;

	@Override
	public void onBackPressed() {
		if (requestThread != null)
			requestThread.interrupt();
		OrderInfo tmpOrder = SessionManager.getInstance().getOrder();
		// Only when the order names a result activity is the incomplete payment reported;
		// otherwise the screen just clears state and closes.
		if (tmpOrder != null
				&& !TextUtils.isEmpty(tmpOrder.getActivityName())) {
			try {
				// The result activity is loaded by class name. A name that does not resolve
				// becomes a RuntimeException, which skips the session clearing below.
				Intent intent = new Intent(this,
						Class.forName(tmpOrder.getActivityName()));
				LaunchPayResponse resp = new LaunchPayResponse();
				resp.setApplication("LanchPay.Rsp");
				resp.setMerchantId(tmpOrder.getMerchantId());
				resp.setMerchantOrderId(tmpOrder.getMerchantOrderId());
				resp.setMerchantOrderTime(tmpOrder.getMerchantOrderTime());
				// The code -9999 with the text 支付未完成 marks the payment as not completed. The
				// merchant id, order id and order time are copied so the receiver can match the
				// result to its order.
				resp.setRespCode("-9999");
				resp.setRespDesc("支付未完成");
				Bundle data = new Bundle();
				// Uses the same xml extra key that startRequest reads the request from.
				data.putString("xml", resp.convertObjectToXmlString(resp));

				Log.d("xml", resp.convertObjectToXmlString(resp));

				intent.putExtras(data);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		// Clearing the order means the next launch takes the intent-parsing path in startRequest.
		SessionManager.getInstance().setOrderStatus(null);
		SessionManager.getInstance().setOrder(null);
		SessionManager.getInstance().clear();
		UiState.reset();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int canTrade = 0;
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tcl_upay_index);
		TextView banquan = (TextView) findViewById(R.id.tcl_banquan_year);

		Time time = new Time("GMT+8");
		time.setToNow();

		int year = time.year;

		if (year < 2013) {
			year = 2013;
		}

		banquan.setText("© 2002-" + String.valueOf(year));
		// Drops any order left in the singleton session, so startRequest rebuilds it from this
		// launch's intent.
		SessionManager.getInstance().setOrderStatus(null);
		SessionManager.getInstance().setOrder(null);
		SessionManager.getInstance().clear();

		Bundle bundle = this.getIntent().getExtras();
		// Expects the launch intent to carry extras with an isCreditCard string.
		String isCreCard = bundle.getString("isCreditCard");
		if( isCreCard.equals("0") ){
			isCreditCard = false;
		} else if( isCreCard.equals("1") ) {
			isCreditCard = true;
		}

		SeekBar progressBar = (SeekBar) findViewById(R.id.tcl_bar);
		if (progressBar.isEnabled())
			new Thread(new ProgressAnimator(this, progressBar)).start();

		// Loads the config into ConfigManager before initialize() runs; without one the launch
		// ends at the message that loadConfig shows.
		if (!loadConfig()) {
			return;
		}

		// Runs only after loadConfig has passed the config text to ConfigManager.load.
		ConfigManager.getInstance().initialize();

		int type = 0;
		// Inside a no-trade window the message is shown but the network check still runs; canTrade
		// stays 0, so no request is started.
		if (EnvironmentChecker.isNoTradeTime()) {
			showMessage("当前时间不可交易("
					+ EnvironmentChecker.getNoTradeTime()
					+ ")");
		} else {
			canTrade = 1;
		}

		// Type 0 shows the no-network message. A cmwap type shows a dialog asking the user to
		// change the access point. Only NETWORK_OK combined with canTrade 1 starts the order
		// request, so any other type leaves the screen without a request.
		if ((type = EnvironmentChecker.getNetworkType(this)) == 0) {
			showMessage("无可用网络");
		} else {
			if (EnvironmentChecker.NETWORK_CMWAP == type) {
				//显示移动网络接入点提示：提示用户修改接入点
				MessageDialog cmwapMessageDialog = DialogFactory.create(this,
					1, "确定", null,
					"当前移动网络接入点为cmwap，客户端网络将不可用，请将接入点修改为cmnet", null);
				// 退出支付按钮
				cmwapMessageDialog.setConfirmListener(new ExitDialogListener(this));
				cmwapMessageDialog.show();
			}
			if (EnvironmentChecker.NETWORK_OK == type) {
				if (canTrade == 1){
					startRequest();
				}

			}
		}

	}

	
	final void startRequest() {
		
		// Registers this activity in the session before the order is read or sent.
		RequestContext req = new RequestContext();
		req.setActivity(this);
		
		SessionManager.getInstance().setRequestContext(req);
		
		OrderInfo order = SessionManager.getInstance().getOrder();
		// Only when the session holds no order is the xml extra parsed into a new OrderInfo; an
		// existing order is reused as is.
		if (order == null) {
			Bundle bundle = this.getIntent().getExtras();
			String xml = bundle.getString("xml");

			LaunchPayRequest resp = new LaunchPayRequest();
			resp = (LaunchPayRequest) resp.convertXmlStringToObject(xml, resp);

			order = new OrderInfo();
			order.setMerchantId(resp.getMerchantId());
			order.setMerchantOrderId(resp.getMerchantOrderId());
			order.setMerchantOrderTime(resp.getMerchantOrderTime());
			order.setSign(resp.getSign());
			// 支付结果通知的Activity类名
			if (!TextUtils.isEmpty(bundle.getString("ActivityName"))) {
				order.setActivityName(bundle.getString("ActivityName"));
			}
		}

		SessionManager.getInstance().setOrder(order);

		// This step sends only the merchant id. startPayRequest later reads an order reference
		// from the order, which this method does not set.
		ServerRequest orderReq = new ServerRequest(this,
			new OrderRequestHandler(this, this, this.getCurrentFocus()));

		orderReq.setOrderParams(order.getMerchantId());

		// execute returns the thread running the request; it is stored so back-press can interrupt
		// it.
		requestThread = orderReq.prepare().build().execute();
	}

	/**
	 * Static, so it is called with an explicit activity. It sends the order reference together
	 * with the merchant fields and sign from the order, and replaces the activity's requestThread.
	 */
	static void startPayRequest(LoadingActivity activity, OrderInfo order) {
		ServerRequest payReq = new ServerRequest(activity,
			new PayRequestHandler(activity, activity, activity.getCurrentFocus()));
		payReq.setPayParams(order.getOrderReference(), order.getMerchantId(),
			order.getMerchantOrderId(), order.getMerchantOrderTime(), order.getSign());
		activity.requestThread = payReq.prepare().build().execute();
	}

	// 最多重试5次
	static void retryQuery(LoadingActivity activity) {
		// Example: with queryRetryCount at 4, this sends a query and the count becomes 5; every
		// later call does nothing and reports nothing.
		if (activity.queryRetryCount < 5) {
			activity.queryRetryCount++;
			new ServerRequest(activity,
				new QueryRetryHandler(activity, activity, activity.getWindow().getDecorView())).queryStatus("2");
		}
	}

	// 最多重试5次
	static void retryStatus(LoadingActivity activity) {
		if (activity.statusRetryCount < 5) {
			activity.statusRetryCount++;
			// Same cap as retryQuery but with a separate counter and the argument "1" instead of
			// "2", so the two retry paths never use up each other's attempts.
			new ServerRequest(activity,
				new StatusRetryHandler(activity, activity, activity.getWindow().getDecorView())).queryStatus("1");
		}
	}

	/**
	 * The config file lives in private app storage. If it is absent, the embedded default bytes
	 * are written as-is and then read back below. Returns false when no config file could be opened.
	 */
	protected final boolean loadConfig() {
		FileInputStream configStream = null;
		try {
			// On a first run the file is missing, so the catch below writes the default, and the
			// null check further down opens the file again.
			configStream = openFileInput("tcl.unionpay.config.cig");
		} catch (FileNotFoundException e) {
			try {
				FileOutputStream opt = openFileOutput(
						"tcl.unionpay.config.cig", Context.MODE_PRIVATE);
				InputStream is = new ByteArrayInputStream(
						"PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0iVVRGLTgiPz4NCjxjb25maWcgdmVyc2lvbj0iMjAxMTEyMTUuMCI+DQogICAgPGZyb250UHViS2V5IHZlcnNpb249IjIwMTEwODIyLjAiPg0KICAgICAgICA8b25lbGluZT48IVtDREFUQVtNSUdmTUEwR0NTcUdTSWIzRFFFQkFRVUFBNEdOQURDQmlRS0JnUUNvd25OQ29objN3NElKZ0Rsemg2cFp3RVNmQnd3OWtKb0JhS0hvVTFBNEhVRjRxbXRFdEN4TjhlU2gzMW9BWG03dG9MSEs5U3l4SjFWSmkvd1J3Vkx4UjdYVUNCMUdBR1gvZmQ5VGtoZThMN2dZMG1vd01xNG9TZFBQYmJmL05SSFBXY3FrQ21oTWtqaGMzdmdKNlVOQlFSSHJwUllZTHNEZzdVaEFPay9JRFFJREFRQUJdXT48L29uZWxpbmU+DQogICAgICAgIDxuPmE4YzI3MzQyYTIxOWY3YzM4MjA5ODAzOTczODdhYTU5YzA0NDlmMDcwYzNkOTA5YTAxNjhhMWU4NTM1MDM4MWQ0MTc4YWE2YjQ0YjQyYzRkZjFlNGExZGY1YTAwNWU2ZWVkYTBiMWNhZjUyY2IxMjc1NTQ5OGJmYzExYzE1MmYxNDdiNWQ0MDgxZDQ2MDA2NWZmN2RkZjUzOTIxN2JjMmZiODE4ZDI2YTMwMzJhZTI4NDlkM2NmNmRiN2ZmMzUxMWNmNTljYWE0MGE2ODRjOTIzODVjZGVmODA5ZTk0MzQxNDExMWViYTUxNjE4MmVjMGUwZWQ0ODQwM2E0ZmM4MGQ8L24+DQogICAgICAgIDxlPjAxMDAwMTwvZT4NCiAgICAgICAgPC9mcm9udFB1YktleT4NCiAgICA8dXBvcFB1YktleSB2ZXJzaW9uPSIyMDExMDMyNS4wIj4NCiAgICAgICAgPG9uZWxpbmU+PCFbQ0RBVEFbTUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0JpUUtCZ1FEUTY0UDNUdmZpZWQranhMVXB4MWRQellIUzVyU2NCQTZkTUhlb3d2Y3E0T0pMS1RyQ1Y4T25CaVBIRVB2VDd1SSt3dktVa01oa3ltUG9vRzlPZ2ZvRlNTeE1QVnhiSGFnNGk5MURVUlRFSnJwUjRrTlo1ZEZZeDE0dGJqNlpKeFM2MEwzM0lWYWQxdElTZlpxZzlKbG14Qzd2QlJISDVQNmVPUDU2TnQzWklRSURBUUFCXV0+PC9vbmVsaW5lPg0KICAgICAgICA8bj5kMGViODNmNzRlZjdlMjc5ZGZhM2M0YjUyOWM3NTc0ZmNkODFkMmU2YjQ5YzA0MGU5ZDMwNzdhOGMyZjcyYWUwZTI0YjI5M2FjMjU3YzNhNzA2MjNjNzEwZmJkM2VlZTIzZWMyZjI5NDkwYzg2NGNhNjNlOGEwNmY0ZTgxZmEwNTQ5MmM0YzNkNWM1YjFkYTgzODhiZGQ0MzUxMTRjNDI2YmE1MWUyNDM1OWU1ZDE1OGM3NWUyZDZlM2U5OTI3MTRiYWQwYmRmNzIxNTY5ZGQ2ZDIxMjdkOWFhMGY0OTk2NmM0MmVlZjA1MTFjN2U0ZmU5ZTM4ZmU3YTM2ZGRkOTIxPC9uPg0KICAgICAgICA8ZT4wMTAwMDE8L2U+DQogICAgPC91cG9wUHViS2V5Pg0KICAgIDxiaW5kQ2FyZENvdW50PjEwPC9iaW5kQ2FyZENvdW50Pg0KICAgIDxhbGxvd1VwZGF0ZT4xPC9hbGxvd1VwZGF0ZT4NCiAgICA8YWxsb3dCYWxhbmNlPjE8L2FsbG93QmFsYW5jZT4NCiAgICA8cGF5bWVudE1ldGhvZD4NCgkgICAgPGl0ZW0+MTwvaXRlbT4NCgkgICAgPGl0ZW0+MjwvaXRlbT4NCgkgICAgPGl0ZW0+MzwvaXRlbT4NCiAgICA8L3BheW1lbnRNZXRob2Q+DQogICAgPHNlcnZlclRpbWVvdXQ+MTIwMDAwPC9zZXJ2ZXJUaW1lb3V0Pg0KICAgIDxub1RyYWRlVGltZT4yMzUwLTAwNTA8L25vVHJhZGVUaW1lPg0KICAgIDxzZWN1cmVRdWVzdGlvbj4NCiAgICAJCTxpdGVtPuaCqOeItuS6sueahOWnk+WQjTwvaXRlbT4NCgkgICAgPGl0ZW0+5oKo54i25Lqy55qE55Sf5pelPC9pdGVtPg0KCQkJPGl0ZW0+5oKo5q+N5Lqy55qE5aeT5ZCNPC9pdGVtPg0KCQkJPGl0ZW0+5oKo5q+N5Lqy55qE55Sf5pelPC9pdGVtPg0KCQkJPGl0ZW0+5oKo6YWN5YG255qE5aeT5ZCNPC9pdGVtPg0KCQkJPGl0ZW0+5oKo6YWN5YG255qE55Sf5pelPC9pdGVtPg0KICAgIDwvc2VjdXJlUXVlc3Rpb24+DQogICA8L2NvbmZpZz4="
								.getBytes());
				// For a byte-array stream, available() is the full remaining length, so one read
				// copies all of it.
				int l = is.available();
				byte[] d = new byte[l];
				is.read(d);
				try {
					opt.write(d);
				} finally {
					opt.close();
				}
			} catch (FileNotFoundException e1) {
				// A failed write only shows a message; if no file was created, the reopen below
				// fails as well and returns false.
				showMessage("配置文件读取失败，请重试。");
			} catch (IOException e1) {
				showMessage("配置文件读取失败，请重试。");
			}

		}
		// configStream is still null only after the catch path, so this opens the file that was
		// just written.
		if (configStream == null) {
			try {
				configStream = openFileInput("tcl.unionpay.config.cig");
			} catch (FileNotFoundException e) {
				showMessage("配置文件读取失败，请重试。");
				return false;
			}
		}
		String configDataString = "";
		try {
			int la = configStream.available();
			byte[] d = new byte[la];
			configStream.read(d);
			// TextCodec.decode turns the stored bytes into config text, which ConfigManager.load
			// parses for the later initialize call.
			configDataString = TextCodec.decode(d, 0);
			ConfigManager.getInstance().load(configDataString);
			configStream.close();
		} catch (IOException e) {
			showMessage("配置文件读取失败，请重试。");
			// Deleting the file after a read or load failure makes the next launch write the
			// default again.
			deleteFile("tcl.unionpay.config.cig");
		}
		return true;
	}

	/**
	 * Shows a one-button dialog whose confirm listener is a FinishOnClickListener bound to this
	 * activity. It is used for the config, trade-time and no-network errors; the cmwap case builds
	 * its own dialog.
	 */
	final void showMessage(String msg) {
		MessageDialog exitDlg = DialogFactory.create(this, 1, "确定",
				null, msg, null);

		exitDlg.setConfirmListener(new FinishOnClickListener(this));

		exitDlg.show();
	}


}
