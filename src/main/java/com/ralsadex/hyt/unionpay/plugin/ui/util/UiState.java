package com.ralsadex.hyt.unionpay.plugin.ui.util;

/**
 * The UI state kept between screens of a payment. The plugin has one screen and keeps none, so
 * there is nothing to reset.
 */
public class UiState {

	public static void reset() {
	}
}
