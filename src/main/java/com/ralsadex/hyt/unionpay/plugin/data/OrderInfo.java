/*
 * Holds one order's fields as plain properties with no checks. SessionManager keeps the current
 * order, the status handler copies its merchant fields into the result message, and
 * OrderRequestHandler fills in its reference.
 */
package com.ralsadex.hyt.unionpay.plugin.data;

/**
 * The order being paid: the merchant's fields, the activity to tell the result, and the front
 * server's reference for it.
 */
public class OrderInfo {

	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;
	/**
	 * Only stored here; none of this code reads it.
	 */
	private String sign;
	/**
	 * A class name loaded with Class.forName to start the result activity. When null or empty, no
	 * result is sent and the plugin just finishes.
	 */
	private String activityName;
	/**
	 * Null until the Order.Rsp reply is handled; status queries send it as orderReference.
	 */
	private String orderReference;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getOrderReference() {
		return orderReference;
	}

	public void setOrderReference(String orderReference) {
		this.orderReference = orderReference;
	}
}
