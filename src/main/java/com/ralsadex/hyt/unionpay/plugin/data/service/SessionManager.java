/*
 * Holds the one payment in progress in a process-wide instance made on the first getInstance. The
 * order, its status and the request context are set one by one, and clear drops all three
 * together.
 */
package com.ralsadex.hyt.unionpay.plugin.data.service;

import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.OrderStatus;
import com.ralsadex.hyt.unionpay.plugin.data.RequestContext;

/**
 * The payment in progress: its order, the order's status and the request context.
 */
public class SessionManager {

	private static SessionManager instance;

	private OrderInfo order;
	private OrderStatus orderStatus;
	private RequestContext requestContext;

	/**
	 * Synchronized so that two threads making the first call cannot create two instances.
	 */
	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Null before setOrder is called and again after clear.
	 */
	public OrderInfo getOrder() {
		return order;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}

	public void setOrderStatus(OrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setRequestContext(RequestContext requestContext) {
		this.requestContext = requestContext;
	}

	/** Forgets the payment. */
	public void clear() {
		order = null;
		orderStatus = null;
		requestContext = null;
	}
}
