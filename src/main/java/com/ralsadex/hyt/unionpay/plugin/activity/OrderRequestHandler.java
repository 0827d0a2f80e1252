package com.ralsadex.hyt.unionpay.plugin.activity;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;
import com.ralsadex.hyt.unionpay.plugin.data.service.SessionManager;

/**
 * The reply to the order request: keeps the order reference and sends the pay request.
 */
public class OrderRequestHandler extends ReplyHandler {

	/** The view is the one that had focus when the request started; the handler does not use it. */
	public OrderRequestHandler(LoadingActivity activity, Context context, View view) {
		super(activity, context);
	}

	@Override
	void onReply(XmlMessage reply) {
		if (reply == null || !"0000".equals(reply.get("respCode"))) {
			activity.showMessage("订单提交失败，请重试。");
			return;
		}
		OrderInfo order = SessionManager.getInstance().getOrder();
		order.setOrderReference(reply.get("orderReference"));
		LoadingActivity.startPayRequest(activity, order);
	}
}
