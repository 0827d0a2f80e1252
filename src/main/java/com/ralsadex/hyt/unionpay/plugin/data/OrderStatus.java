package com.ralsadex.hyt.unionpay.plugin.data;

/**
 * The status of the session's order. The session only ever resets it; the plugin reads nothing
 * from it.
 */
public class OrderStatus {
}
