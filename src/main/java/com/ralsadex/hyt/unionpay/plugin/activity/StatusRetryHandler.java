package com.ralsadex.hyt.unionpay.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;
import com.ralsadex.hyt.unionpay.plugin.data.response.LaunchPayResponse;
import com.ralsadex.hyt.unionpay.plugin.data.service.SessionManager;

/**
 * The reply to a type "1" status query. A pending status (or no reply) asks again through
 * LoadingActivity.retryStatus; a final one is sent as a LanchPay.Rsp with its respCode to the
 * order's ActivityName, and the plugin finishes.
 */
public class StatusRetryHandler extends ReplyHandler {

	/** The view is the one the retry was started from; the handler does not use it. */
	public StatusRetryHandler(LoadingActivity activity, Context context, View view) {
		super(activity, context);
	}

	@Override
	void onReply(XmlMessage reply) {
		if (reply == null || "pending".equals(reply.get("status"))) {
			retry();
			return;
		}
		OrderInfo order = SessionManager.getInstance().getOrder();
		if (!TextUtils.isEmpty(order.getActivityName())) {
			try {
				Intent intent = new Intent(activity, Class.forName(order.getActivityName()));
				LaunchPayResponse resp = new LaunchPayResponse();
				resp.setApplication("LanchPay.Rsp");
				resp.setMerchantId(order.getMerchantId());
				resp.setMerchantOrderId(order.getMerchantOrderId());
				resp.setMerchantOrderTime(order.getMerchantOrderTime());
				resp.setRespCode(reply.get("respCode"));
				resp.setRespDesc(reply.get("respDesc"));
				Bundle data = new Bundle();
				data.putString("xml", resp.convertObjectToXmlString(resp));
				intent.putExtras(data);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		activity.finish();
	}

	void retry() {
		LoadingActivity.retryStatus(activity);
	}
}
