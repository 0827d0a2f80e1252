package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.content.Context;

import com.ralsadex.hyt.unionpay.plugin.ui.dialog.MessageDialog;

/**
 * Makes the plugin's dialogs.
 */
public class DialogFactory {

	/**
	 * Type 1, the only one the plugin shows, is a message dialog; a null cancel text or title
	 * leaves that part out.
	 */
	public static MessageDialog create(Context context, int type, String confirmText,
			String cancelText, String message, String title) {
		return new MessageDialog(context, confirmText, cancelText, message, title);
	}
}
