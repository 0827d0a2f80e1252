/*
 * Native extension function that initialises the game SDK with the calling activity and a fixed
 * packet id of "1". The login listener it registers ignores both callbacks, and the function
 * returns null to the caller.
 */
package com.elrobex.ane.smane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKLoginListener;
import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * 初始化收盟SDK
 */
public class InitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		System.out.println("运行初始化程序***************");
		GameSDK.initSDK(context.getActivity(),"1", new GameSDKLoginListener() {
			@Override
			public void onLoginSucess(UserInfo userInfo) {
				
			}
			@Override
			public void onLoginCancelled() {
				
			}
		});
		return null;
	}

}
