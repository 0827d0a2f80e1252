package com.ralsadex.hyt.unionpay.plugin.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm button and, when it has a text, a cancel button that closes it.
 */
public class MessageDialog {

	private final AlertDialog.Builder builder;
	private final String confirmText;

	public MessageDialog(Context context, String confirmText, String cancelText, String message,
			String title) {
		this.confirmText = confirmText;
		builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(confirmText, null).setNegativeButton(cancelText, null);
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(confirmText, listener);
	}

	public void show() {
		builder.show();
	}
}
