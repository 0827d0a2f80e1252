package com.ralsadex.hyt.unionpay.plugin.activity;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;
import com.ralsadex.hyt.unionpay.plugin.data.service.ServerRequest;

/**
 * The reply to the pay request: asks for the order's status, as type "1" when the pay was
 * accepted and as type "2" when it was not or no reply came (it may have gone through).
 */
public class PayRequestHandler extends ReplyHandler {

	/** The view is the one that had focus when the request started; the handler does not use it. */
	public PayRequestHandler(LoadingActivity activity, Context context, View view) {
		super(activity, context);
	}

	@Override
	void onReply(XmlMessage reply) {
		View decor = activity.getWindow().getDecorView();
		if (reply != null && "0000".equals(reply.get("respCode"))) {
			new ServerRequest(activity, new StatusRetryHandler(activity, activity, decor))
					.queryStatus("1");
		} else {
			new ServerRequest(activity, new QueryRetryHandler(activity, activity, decor))
					.queryStatus("2");
		}
	}
}
