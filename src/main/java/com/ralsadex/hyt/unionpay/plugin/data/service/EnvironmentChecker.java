package com.ralsadex.hyt.unionpay.plugin.data.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.hyt.unionpay.plugin.data.ConfigManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Whether a payment can run now: the config's no-trade window and the network.
 */
public class EnvironmentChecker {

	/** No network is 0. */
	public static final int NETWORK_OK = 1;
	/** A mobile connection through the cmwap access point, which the client cannot use. */
	public static final int NETWORK_CMWAP = 2;

	/**
	 * Whether the time of day in GMT+8 is inside the no-trade window "start-end" (HHmm each, the
	 * start included, the end not; a start after the end spans midnight).
	 */
	public static boolean isNoTradeTime() {
		String[] window = getNoTradeTime().split("-");
		int start = Integer.parseInt(window[0]);
		int end = Integer.parseInt(window[1]);
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
		return start <= end ? start <= time && time < end : time >= start || time < end;
	}

	public static String getNoTradeTime() {
		return ConfigManager.getInstance().getNoTradeTime();
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(info.getExtraInfo())) {
			return NETWORK_CMWAP;
		}
		return NETWORK_OK;
	}
}
