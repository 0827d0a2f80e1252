/*
 * Finishes the given Activity when the dialog button it is set on is clicked, whatever the dialog
 * or button.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog's confirm button that closes the plugin.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
