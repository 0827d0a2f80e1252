/*
 * Reads a packet id from the first argument and initialises the game SDK with it. When the
 * argument is "0", the id is taken from the application meta-data instead. Results come back
 * through the listener: a successful login is packed into JSON and a cancel becomes a plain
 * message. Both are dispatched as status events on the shared SMExtension.context, so the caller
 * receives them asynchronously while call itself returns null.
 */
package com.elrobex.ane.smane;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKLoginListener;
import mobi.zendanix.sdk.game.object.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK登录
 *
 */
public class LoginFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Stays empty if reading the argument throws, so the "0" check below fails and the empty
		// id goes to initSDK.
		String packetId = "";
		try {
			packetId = args[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		System.out.println("FFFFFFF"+packetId.equals("0"));
		//如果渠道号为0从配置文件里获取
		if(packetId.equals("0")){
			ApplicationInfo app = null;
			try {
				app = context.getActivity().getPackageManager().getApplicationInfo(context.getActivity().getPackageName(),PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// app is null when the lookup threw, so bundle is null and packetId keeps the value
			// "0".
			Bundle bundle = app == null ? null : app.metaData;
			if (bundle != null && bundle.get("ZENDANIX_PACKET_ID") != null) {
				packetId = bundle.get("ZENDANIX_PACKET_ID").toString();
			}
		  	System.out.println("ZENDANIX_PACKET_ID:"+packetId);
		}
		System.out.println("输入参数："+packetId);
		GameSDK.initSDK(context.getActivity(),packetId, new GameSDKLoginListener() {
			@Override
			public void onLoginSucess(UserInfo userInfo) {  
				// Sent with event code LoginInfo. If put throws, the JSON keeps only the keys
				// added before the failure.
				JSONObject obj = new JSONObject();  
				try {
					obj.put("uid", userInfo.getLoginAccount());
					obj.put("session", userInfo.getSessionId());
					obj.put("timestamp", userInfo.getTimeStamp());
					obj.put("sign", userInfo.getVerify());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("返回参数："+obj.toString());
				//将返回参数返给air client
				SMExtension.context
				 .dispatchStatusEventAsync(obj.toString(), "LoginInfo");
			}
			@Override
			public void onLoginCancelled() {
				// A cancel is reported as the text 取消登录 under the event code info, not as JSON.
				SMExtension.context
				 .dispatchStatusEventAsync("取消登录", "info");
			}
		});
		
		return null;
	}

}
