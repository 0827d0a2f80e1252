package com.ralsadex.hyt.unionpay.plugin.activity;

import android.content.Context;
import android.view.View;

/**
 * The reply to a type "2" status query: as StatusRetryHandler, but a pending status asks again
 * through LoadingActivity.retryQuery.
 */
public class QueryRetryHandler extends StatusRetryHandler {

	public QueryRetryHandler(LoadingActivity activity, Context context, View view) {
		super(activity, context, view);
	}

	@Override
	void retry() {
		LoadingActivity.retryQuery(activity);
	}
}
