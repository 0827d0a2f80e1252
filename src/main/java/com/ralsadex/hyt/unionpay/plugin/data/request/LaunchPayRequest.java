package com.ralsadex.hyt.unionpay.plugin.data.request;

import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;

/**
 * The LanchPay.Req that starts the plugin: the merchant's order and its sign.
 */
public class LaunchPayRequest extends XmlMessage {

	public String getMerchantId() {
		return get("merchantId");
	}

	public String getMerchantOrderId() {
		return get("merchantOrderId");
	}

	public String getMerchantOrderTime() {
		return get("merchantOrderTime");
	}

	public String getSign() {
		return get("sign");
	}
}
