/*
 * Opens the QQ mobile client by building a custom-scheme URI and starting an Activity with it. One
 * method joins a group by key, one opens a chat with a contact and one opens a group chat. Each
 * method checks that the parameter object and its required value are present. It reports through
 * the optional callback with code 1 on success or -1 on failure, and returns the same outcome as a
 * boolean. An exception while resolving the Activity or launching is caught and reported as
 * failure instead of propagating.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class CommonQQ extends ApiClass {

	/**
	 * Expects the group key under "key"; null, empty or whitespace-only keys are rejected before
	 * any Intent is built, so no launch is attempted.
	 */
	public boolean joinQQGroupNative(FNParam param, FNBack callback) {
		boolean success = false;
		try {
			if(param == null){
				if(callback != null)
					callback.onBack(-1, "参数不能为null", null);
				return success;
			}
			
			String key = param.get("key");
			if(key == null || key.trim().length() == 0){
				if(callback != null)
					callback.onBack(-1, "param.put(\"key\", \"[值]\") 的值为空", null);
				return success;
			}
			
			Activity activity = FNSDK.getActivity(param);
			Intent intent = new Intent();  
			// The key is appended as given to the end of the already-encoded URI, with no further
			// encoding applied.
			Uri qm = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
			LogUtil.log("joinQQGroup: " + qm);
			intent.setData(qm);  
			
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// scheme; the catch below turns that into the -1 callback.
			activity.startActivity(intent);
			if(callback != null)
				callback.onBack(1, "succ", null);
			
			// success is set only after the callback returns, so an exception thrown inside the
			// callback lands in the catch, triggers a -1 callback as well and makes the method
			// return false.
			success = true;
		} catch(Exception e) {
			e.printStackTrace();
			if(callback != null)
				callback.onBack(-1, "未安装手Q或安装的版本不支持", null);
		}
		
		return success;
	}
	
	public boolean openQQContacterNative(FNParam param, FNBack callback) {
		boolean success = false;
		try {
			if(param == null){
				if(callback != null)
					callback.onBack(-1, "参数不能为null", null);
				return success;
			}
			
			String qqNumber = param.get("qqNumber");
			if(qqNumber == null || qqNumber.trim().length() == 0){
				if(callback != null)
					callback.onBack(-1, "param.put(\"qqNumber\", \"[值]\") 的值为空", null);
				return success;
			}
			
			Activity activity = FNSDK.getActivity(param);
			Intent intent = new Intent();
			String urlTmp = "mqqwpa://im/chat?chat_type=wpa&uin=replaceNumber&version=1";
			String url = urlTmp.replace("replaceNumber", qqNumber);
			LogUtil.log("openQQContacter: " + url);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			
			if(callback != null)
				callback.onBack(1, "succ", null);
			
			success = true;
		} catch(Exception e) {
			e.printStackTrace();
			if(callback != null)
				callback.onBack(-1, "未安装手Q或安装的版本不支持", null);
		}
		return success;
	}
	
	public boolean openQQGroupNative(FNParam param, FNBack callback) {
		boolean success = false;
		try {
			if(param == null){
				if(callback != null)
					callback.onBack(-1, "参数不能为null", null);
				return success;
			}
						
			String groupNumber = param.get("groupNumber");
			if(groupNumber == null || groupNumber.trim().length() == 0){
				if(callback != null)
					callback.onBack(-1, "param.put(\"groupNumber\", \"[值]\") 的值为空", null);
				return success;
			}
			
			Activity activity = FNSDK.getActivity(param);
			Intent intent = new Intent();
			// Same template as openQQContacterNative except chat_type=group, so the substituted
			// number names a group instead of a user.
			String urlTmp = "mqqwpa://im/chat?chat_type=group&uin=replaceNumber&version=1";
			String url = urlTmp.replace("replaceNumber", groupNumber);
			//mqqwpa://im/chat?chat_type=group&uin=[群号]&version=1 
			LogUtil.log("openQQGroup: " + url);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			
			if(callback != null)
				callback.onBack(1, "succ", null);
			
			success = true;
		} catch(Exception e) {
			e.printStackTrace();
			if(callback != null)
				callback.onBack(-1, "未安装手Q或安装的版本不支持", null);
		}
		return success;
	}
}
