package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog's confirm button that leaves the payment the way Back does.
 */
public class ExitDialogListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public ExitDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onBackPressed();
	}
}
