package com.ralsadex.hyt.unionpay.plugin.data.service;

import android.app.Activity;
import android.os.Handler;

import com.ralsadex.hyt.unionpay.plugin.data.ConfigManager;
import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mobi.zendanix.sdk.util.SettingsUtil;

/**
 * One message to the UnionPay front server, posted as XML on its own thread. The reply, parsed
 * into an XmlMessage, or null when none came, goes to the handler as Message.obj.
 * <p>
 * The messages: Order.Req (merchantId) is answered by Order.Rsp (respCode, orderReference);
 * Pay.Req (orderReference and the merchant's order and sign) by Pay.Rsp (respCode, 0000 when the
 * pay is accepted); Query.Req (type, orderReference) by Query.Rsp (status "pending", or "final"
 * with respCode and respDesc, 0000 when paid).
 */
public class ServerRequest {

	private final Activity activity;
	private final Handler handler;
	private XmlMessage message;
	private String url;
	private int timeout;
	private String body;

	public ServerRequest(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void setOrderParams(String merchantId) {
		message = new XmlMessage();
		message.setApplication("Order.Req");
		message.set("merchantId", merchantId);
	}

	public void setPayParams(String orderReference, String merchantId, String merchantOrderId,
			String merchantOrderTime, String sign) {
		message = new XmlMessage();
		message.setApplication("Pay.Req");
		message.set("orderReference", orderReference);
		message.set("merchantId", merchantId);
		message.set("merchantOrderId", merchantOrderId);
		message.set("merchantOrderTime", merchantOrderTime);
		message.set("sign", sign);
	}

	/** Takes the front server's address from the settings and the timeout from the config. */
	public ServerRequest prepare() {
		url = SettingsUtil.getString(activity, "UNIONPAY_FRONT_SERVER",
				"https://upay.unionpay.example/gateway/");
		timeout = ConfigManager.getInstance().getServerTimeout();
		return this;
	}

	public ServerRequest build() {
		body = message.convertObjectToXmlString(message);
		return this;
	}

	public Thread execute() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				post();
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * Sends a status query of the session's order: type "1" after an accepted pay, "2" after one
	 * that was not accepted or got no reply.
	 */
	public void queryStatus(String type) {
		message = new XmlMessage();
		message.setApplication("Query.Req");
		message.set("type", type);
		message.set("orderReference", SessionManager.getInstance().getOrder().getOrderReference());
		prepare().build().execute();
	}

	private void post() {
		XmlMessage reply = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				text.write(buffer, 0, n);
			}
			in.close();
			reply = new XmlMessage();
			reply.convertXmlStringToObject(text.toString("UTF-8"), reply);
		} catch (IOException e) {
			reply = null;
		}
		// An interrupted request (the user left) hands on no reply.
		if (!Thread.interrupted()) {
			handler.obtainMessage(0, reply).sendToTarget();
		}
	}
}
