/*
 * Each setter stores its field in the XmlMessage map under a fixed key. Fields reach the XML in
 * the order of their first set, and setting one again keeps its place with the new value.
 */
package com.ralsadex.hyt.unionpay.plugin.data.response;

import com.ralsadex.hyt.unionpay.plugin.data.XmlMessage;

/**
 * The LanchPay.Rsp the plugin sends back to the caller's result activity.
 */
public class LaunchPayResponse extends XmlMessage {

	public void setMerchantId(String merchantId) {
		set("merchantId", merchantId);
	}

	public void setMerchantOrderId(String merchantOrderId) {
		set("merchantOrderId", merchantOrderId);
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		set("merchantOrderTime", merchantOrderTime);
	}

	public void setRespCode(String respCode) {
		set("respCode", respCode);
	}

	public void setRespDesc(String respDesc) {
		set("respDesc", respDesc);
	}
}
