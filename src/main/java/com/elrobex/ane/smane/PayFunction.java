/*
 * Starts an SDK payment from two integer arguments, the amount and the server id. A new random
 * UUID is used as the order id on every call. Both payment callbacks are empty, so the caller gets
 * no result back, and call returns null.
 */
package com.elrobex.ane.smane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.UUID;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKPaymentListener;

/**
 * 为实现收盟支付
 */
public class PayFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		// Both default to 0. If reading the first argument throws, the second is never read, so
		// both stay 0.
		int amount = 0;
		int serverId = 0;
		String cpOrderId = UUID.randomUUID().toString();
		try {
			amount = args[0].getAsInt();
			serverId = args[1].getAsInt();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		System.out.println("88888888888888888888888888888888888888888888");
		System.out.println(serverId+":"+cpOrderId+":"+amount);
		GameSDK.startPay(context.getActivity(), serverId, cpOrderId, amount, 10, "元宝", new GameSDKPaymentListener() {
			@Override
			public void onPayFinished() {
				
			}
			@Override
			public void onPayCancelled() {
				
			}
		});
		return null;
	}

}
