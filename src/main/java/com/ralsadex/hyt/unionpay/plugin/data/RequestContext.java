package com.ralsadex.hyt.unionpay.plugin.data;

import android.app.Activity;

/**
 * What a payment request runs in: the plugin's activity.
 */
public class RequestContext {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
