package com.ralsadex.hyt.unionpay.plugin.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;

/**
 * Base of the handlers of the front server's replies, on the main thread. A reply that comes
 * after the user left is dropped; null stands for no reply.
 */
abstract class ReplyHandler extends Handler {

	final LoadingActivity activity;

	ReplyHandler(LoadingActivity activity, Context context) {
		super(context.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			onReply((XmlMessage) msg.obj);
		}
	}

	abstract void onReply(XmlMessage reply);
}
