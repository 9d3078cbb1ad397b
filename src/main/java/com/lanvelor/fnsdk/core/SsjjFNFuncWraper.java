/*
 * Routes SDK function calls, named by string, to handlers that do image upload and checks, share,
 * invite and puzzle links, image picking, share images, share pricing, click links, dj payments
 * and tlog records. Callers can ask isSurportFunc whether a name is known, then call invoke, which
 * matches the name case-insensitively and runs one private handler. Handlers read string and
 * object values from SsjjFNParams and pass them on to SsjjFNLogManager, FNImagePicker,
 * ShareManager, SharePriceManager, SsjjFNDjPayManager or TLog. Results come back through
 * listener.onCallback(code, message, params), where the handlers here use 0 for success, 1 for an
 * error and 2 for a cancelled pick.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.fnsdk.core.cz.SsjjFNDjPayManager;
import com.lanvelor.fnsdk.core.entity.LoginData;
import com.lanvelor.fnsdk.core.share.price.SharePriceManager;
import com.lanvelor.fnsdk.core.share.process.ShareManager;

import java.util.List;

final class SsjjFNFuncWraper {

	/**
	 * These name constants are public static but not final, so reassigning one changes which name
	 * both isSurportFunc and invoke accept, because both read the fields at call time.
	 */
	public static String FUNC_setConfig = "setConfig";
	public static String FUNC_getShareUrl = "getShareUrl";
	public static String FUNC_getInviteUrl = "getInviteUrl";
	public static String FUNC_getPuzzleUrl = "getPuzzleUrl";
	public static String FUNC_uploadImage = "uploadImage";
	public static String FUNC_checkImage = "checkImage";
	public static String FUNC_upFCode = "upFCode";
	
	//ImagePicker
	public static String FUNC_pickImageFromCamera = "pickImageFromCamera";
	public static String FUNC_pickImageFromLocal = "pickImageFromLocal";
	public static String FUNC_pickImageFromCrop = "pickImageFromCrop";
	
	//Share
	public static String FUNC_loadShareConfig = "loadShareConfig";
	public static String FUNC_createShareImage = "createShareImage";
	public static String FUNC_getShareImageActionList = "getShareImageActionList";
	public static String FUNC_getShareImageActionKeyList = "getShareImageActionKeyList";
	public static String FUNC_mergeTextToImage = "mergeTextToImage";

	//sharePrice
	public static String FUNC_getSharePriceConfig = "getSharePriceConfig";
	public static String FUNC_opSharePrice = "opSharePrice";
	
	//getClickLink
	public static String FUNC_getClickLinkFromBroswer = "getClickLinkFromBroswer";
	
	/**
	 * The dj names are forwarded unchanged to SsjjFNDjPayManager, with no parameter checks in this
	 * class.
	 */
	public static String FUNC_djPay = "djPay";
	public static String FUNC_djPayConfig = "djPayConfig";
	public static String FUNC_djCheckOrder = "djCheckOrder";
	public static String FUNC_djCheckOrderLoop = "djCheckOrderLoop";
	public static String FUNC_djConfirmOrder = "djConfirmOrder";
	public static String FUNC_djSetPayResultListener = "djSetPayResultListener";
	public static String FUNC_djGetHistoryOrders = "djGetHistoryOrders";
	
	/**
	 * The tlog names are handled here and call TLog's static methods directly.
	 */
	public static String FUNC_tlog = "tlog";
	public static String FUNC_tlogSetDebug = "tlogSetDebug";
	public static String FUNC_tlogSetEnable = "tlogSetEnable";
	
	/**
	 * Only checks membership, ignoring case; a name listed here but missing from invoke's if-chain
	 * would be reported as supported, yet invoke would return false for it.
	 */
	protected static boolean isSurportFunc(String funcName) {
		return isIn(funcName, 
				FUNC_setConfig,
				FUNC_getShareUrl,
				FUNC_getInviteUrl,
				FUNC_getPuzzleUrl,
				FUNC_uploadImage,
				FUNC_checkImage,
				FUNC_upFCode,
				
				FUNC_pickImageFromCamera,
				FUNC_pickImageFromLocal,
				FUNC_pickImageFromCrop,
				
				FUNC_loadShareConfig, 
				FUNC_createShareImage,
				FUNC_getShareImageActionList,
				FUNC_getShareImageActionKeyList,
				FUNC_mergeTextToImage,
				
				FUNC_getSharePriceConfig, 
				FUNC_opSharePrice,
				
				FUNC_getClickLinkFromBroswer,
				
				FUNC_djPay,
				FUNC_djPayConfig,
				FUNC_djCheckOrder,
				FUNC_djCheckOrderLoop,
				FUNC_djConfirmOrder,
				FUNC_djSetPayResultListener,
				FUNC_djGetHistoryOrders,
				
				FUNC_tlog,
				FUNC_tlogSetDebug,
				FUNC_tlogSetEnable
				);
	}

	/**
	 * Returns true only when a branch matches and its handler returns without throwing; an unknown
	 * name, or a handler that throws (such as a null param reaching a forwarder that dereferences
	 * it), leaves ret false after the stack trace is printed.
	 */
	protected static boolean invoke(Activity act, String funcName, SsjjFNParams param, SsjjFNListener listener) {
		boolean ret = false;
		try {
			if(FUNC_setConfig.equalsIgnoreCase(funcName)){
				setConfig(act, param, listener);
				ret = true;
			}else if(FUNC_getShareUrl.equalsIgnoreCase(funcName)){
				// Some branches wrap the caller's listener in TLog.TLogListenerWrapper with a
				// fixed number per function; others, such as checkImage, the pickers and the dj
				// calls, pass the listener unwrapped.
				getShareUrl(act, param, new TLog.TLogListenerWrapper(211, listener));
				ret = true;
			}else if(FUNC_getInviteUrl.equalsIgnoreCase(funcName)){
				getInviteUrl(act, param, new TLog.TLogListenerWrapper(212, listener));
				ret = true;
			}else if(FUNC_getPuzzleUrl.equalsIgnoreCase(funcName)){
				getPuzzleUrl(act, param, new TLog.TLogListenerWrapper(213, listener));
				ret = true;
			}else if(FUNC_uploadImage.equalsIgnoreCase(funcName)){
				uploadImage(act, param, new TLog.TLogListenerWrapper(201, listener));
				ret = true;
			}else if(FUNC_checkImage.equalsIgnoreCase(funcName)){
				checkImage(act, param, listener);
				ret = true;
			}else if(FUNC_upFCode.equalsIgnoreCase(funcName)){
				upFCode(act, param, new TLog.TLogListenerWrapper(202, listener));
				ret = true;
			}else if(FUNC_pickImageFromCamera.equalsIgnoreCase(funcName)){
				pickImageFromCamera(act, param, listener);
				ret = true;
			}else if(FUNC_pickImageFromLocal.equalsIgnoreCase(funcName)){
				pickImageFromLocal(act, param, listener);
				ret = true;
			}else if(FUNC_pickImageFromCrop.equalsIgnoreCase(funcName)){
				pickImageFromCrop(act, param, listener);
				ret = true;
			}else if(FUNC_loadShareConfig.equalsIgnoreCase(funcName)) {
				loadShareConfig(act, param, new TLog.TLogListenerWrapper(221, listener));
				ret = true;
			}else if(FUNC_createShareImage.equalsIgnoreCase(funcName)) {
				createShareImage(act, param, new TLog.TLogListenerWrapper(222, listener));
				ret = true;
			}else if (FUNC_getShareImageActionList.equalsIgnoreCase(funcName)) {
				getShareImageActionList(act, param, listener);
				ret = true;
			}else if (FUNC_getShareImageActionKeyList.equalsIgnoreCase(funcName)) {
				getShareImageActionKeyList(act, param, listener);
				ret = true;
			}else if (FUNC_mergeTextToImage.equalsIgnoreCase(funcName)) {
				mergeTextToImage(act, param, new TLog.TLogListenerWrapper(223, listener));
				ret = true;
			}else if (FUNC_getSharePriceConfig.equalsIgnoreCase(funcName)) {
				getSharePriceConfig(act, param, new TLog.TLogListenerWrapper(226, listener));
				ret = true;
			}else if (FUNC_opSharePrice.equalsIgnoreCase(funcName)) {
				initOrStopSharePrice(act, param, new TLog.TLogListenerWrapper(227, listener));
				ret = true;
			}else if (FUNC_getClickLinkFromBroswer.equalsIgnoreCase(funcName)) {
				getClickLinkFromBroswer(act, param, listener);
				ret = true;
			}else if (FUNC_djPay.equalsIgnoreCase(funcName)) {
				djPay(act, param, listener);
				ret = true;
			}else if (FUNC_djPayConfig.equalsIgnoreCase(funcName)) {
				djPayConfig(act, param, listener);
				ret = true;
			}else if (FUNC_djCheckOrder.equalsIgnoreCase(funcName)) {
				djCheckOrder(act, param, listener);
				ret = true;
			}else if (FUNC_djCheckOrderLoop.equalsIgnoreCase(funcName)) {
				djCheckOrderLoop(act, param, listener);
				ret = true;
			}else if (FUNC_djConfirmOrder.equalsIgnoreCase(funcName)) {
				djConfirmOrder(act, param, listener);
				ret = true;
			}else if (FUNC_djSetPayResultListener.equalsIgnoreCase(funcName)) {
				djSetPayResultListener(act, param, listener);
				ret = true;
			}else if (FUNC_djGetHistoryOrders.equalsIgnoreCase(funcName)) {
				djGetHistoryOrders(act, param, listener);
				ret = true;
			}else if (FUNC_tlog.equalsIgnoreCase(funcName)) {
				tlog(act, param, listener);
				ret = true;
			}else if (FUNC_tlogSetDebug.equalsIgnoreCase(funcName)) {
				tlogSetDebug(act, param, listener);
				ret = true;
			}else if (FUNC_tlogSetEnable.equalsIgnoreCase(funcName)) {
				tlogSetEnable(act, param, listener);
				ret = true;
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * String keys go to EnvConfig.setConfig and object keys to EnvConfig.setConfigObj, in that
	 * order; the listener always gets code 0 "succ", even when param is null, and receives the
	 * same param object back.
	 */
	private static void setConfig(Activity act, final SsjjFNParams param, SsjjFNListener listener) {
		if(param != null){
			List<String> keys = param.keys();
			if(keys != null && keys.size() > 0){
				for (String key : keys) {
					EnvConfig.setConfig(key, param.get(key));
				}
			}
			List<String> objKeys = param.objKeys();
			if(objKeys != null && objKeys.size() > 0){
				for (String key : objKeys) {
					EnvConfig.setConfigObj(key, param.getObj(key));
				}
			}
		}
		if (listener != null) {
			listener.onCallback(0, "succ", param);
		}
		
	}

	private static void uploadImage(Activity act, final SsjjFNParams param, SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			String imageData = param.get("imageData");
			String imagePath = param.get("imagePath");
			String fileName = param.get("fileName");
			// If fileBuf holds something other than a byte array, the cast throws; invoke then
			// catches it and returns false without calling the listener.
			byte[] fileBuf = (byte[])param.getObj("fileBuf");
			String imageType = param.get("imageType");
			String imageSize = param.get("imageSize");
			
			// Passes every value as read, so missing keys arrive as null.
			SsjjFNLogManager.getInstance().uploadImage(act, imageData, imagePath, fileBuf, fileName, imageType, imageSize, listener);
		}
		
	}
	
	private static void checkImage(Activity act, final SsjjFNParams param, SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			String imageUrl = param.get("imageUrl");
			// A null or empty imageUrl is rejected with code 1 and an empty SsjjFNParams, before
			// SsjjFNLogManager is called.
			if(imageUrl == null || imageUrl.equals("")){
				if(listener != null){
					listener.onCallback(1, "imageUrl不能为空!", new SsjjFNParams());
				}
				return;
			}
			
			SsjjFNLogManager.getInstance().checkImage(act,imageUrl, listener);
		}
		
	}

	private static void getShareUrl(Activity act, final SsjjFNParams param, SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			// LoginData is built from the whole param; the share, invite and puzzle handlers
			// differ only in the type string and the extra keys they add.
			LoginData logindata = new LoginData(param);
			
			String shareType = "share";	
			// A plain share sends a null invite type, even if the caller supplied inviteType.
			String inviteType = null;
			String callbackInfo = param.get("callbackInfo");
			
			SsjjFNLogManager.getInstance().getShareUrl(shareType, inviteType, logindata, callbackInfo, listener);
		}
		
	}
	
	private static void getInviteUrl(Activity act, final SsjjFNParams param, SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			LoginData logindata = new LoginData(param);
			
			String headImage = param.get("headImage");
			// headImage is copied only when present, so an absent key leaves whatever LoginData
			// read from param.
			if(headImage != null){
				logindata.put("headImage", headImage);
			}
			String callbackInfo = param.get("callbackInfo");
			String inviteType = param.get("inviteType");
			
			SsjjFNLogManager.getInstance().getShareUrl("invite", inviteType, logindata, callbackInfo, listener);
		}
		
	}
	
	private static void getPuzzleUrl(Activity act, final SsjjFNParams param, SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			LoginData logindata = new LoginData(param);
			
			String headImage = param.get("headImage");
			if(headImage != null){
				logindata.put("headImage", headImage);
			}
			String puzzleType = param.get("puzzleType");
			if(puzzleType != null){
				logindata.put("puzzleType", puzzleType);
			}
			String callbackInfo = param.get("callbackInfo");
			String inviteType = param.get("inviteType");
			
			// Same call as getInviteUrl, with type "puzzle" and the optional puzzleType added to
			// the login data.
			SsjjFNLogManager.getInstance().getShareUrl("puzzle", inviteType, logindata, callbackInfo, listener);
		}
		
	}

	private static void upFCode(Activity act, final SsjjFNParams param,
			SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			LoginData logindata = new LoginData(param);
			
			String fCode = param.get("fCode");
			
			SsjjFNLogManager.getInstance().upFCode(logindata, fCode, listener);
		}
		
	}

	/**
	 * The listener fires later from FNImagePicker: code 0 with the picked path under "outputPath",
	 * or code 2 on cancel with an empty result.
	 */
	private static void pickImageFromCamera(Activity act,
			final SsjjFNParams param, SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			String savePath = param.get("outputPath");
			// ret is shared by both callbacks and filled only in onPick, so a cancel always sends
			// it empty.
			final SsjjFNParams ret = new SsjjFNParams();
			FNImagePicker.getInstance().pickImageFromCamera(act, savePath, new FNImagePicker.FNImagePickerListener() {
				@Override
				public void onPick(String imagePath) {
					ret.put("outputPath", imagePath);
					if(listener != null){
						listener.onCallback(0, "成功", ret);
					}
				}
				@Override
				public void onCancel() {
					if(listener != null){
						listener.onCallback(2, "用户取消", ret);
					}
				}
			});
		}
		
	}

	/**
	 * Unlike the other pickers, no checkParamOk here; param is not read, so a null param still
	 * opens the picker.
	 */
	private static void pickImageFromLocal(final Activity act,
			final SsjjFNParams param, final SsjjFNListener listener) {
		final SsjjFNParams ret = new SsjjFNParams();
		FNImagePicker.getInstance().pickImageFromLocal(act, new FNImagePicker.FNImagePickerListener() {
			@Override
			public void onPick(String imagePath) {
				ret.put("outputPath", imagePath);
				if(listener != null){
					listener.onCallback(0, "成功", ret);
				}
			}
			
			@Override
			public void onCancel() {
				if(listener != null){
					listener.onCallback(2, "用户取消", ret);
				}
			}
		});
		
	}

	private static void pickImageFromCrop(Activity act, final SsjjFNParams param,
			final SsjjFNListener listener) {
		if(checkParamOk(param, listener)){
			String imagePath = param.get("inputPath");
			String outputPath = param.get("outputPath");
			FNImagePicker.CropOption cropOption = new FNImagePicker.CropOption();
			// crop is true only for the text "true" in any case; a missing key or any other text
			// gives false.
			cropOption.crop = getBoolean(param, "crop");
			// The aspectW/aspectH and outputW/outputH keys map to aspectX/aspectY and
			// outputX/outputY; a missing or unparsable value gives 0, e.g. "abc" gives 0 and "300"
			// gives 300.
			cropOption.aspectX = getInt(param, "aspectW", 0);
			cropOption.aspectY = getInt(param, "aspectH", 0);
			cropOption.outputX = getInt(param, "outputW", 0);
			cropOption.outputY = getInt(param, "outputH", 0);
			
			final SsjjFNParams ret = new SsjjFNParams();
			FNImagePicker.getInstance().pickImageFromCrop(act, imagePath, outputPath, cropOption, new FNImagePicker.FNImagePickerListener() {
				@Override
				public void onPick(String imagePath) {
					ret.put("outputPath", imagePath);
					if(listener != null){
						listener.onCallback(0, "成功", ret);
					}
				}
				@Override
				public void onCancel() {
					if(listener != null){
						listener.onCallback(2, "用户取消", ret);
					}
				}
			});
		}
		
	}

	/**
	 * The share and share-price handlers are thin forwarders with no null check here; param and
	 * listener pass through unchanged.
	 */
	private static void createShareImage(Context act, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().createShareImage(act, param, listener);
		
	}

	private static void loadShareConfig(Context act, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().loadShareConfig(act, param, listener);
		
	}
	
	private static void getShareImageActionList(Context act, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().getShareImageActionList(act, param, listener);
		
	}
	
	private static void getShareImageActionKeyList(Context act, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().getShareImageActionKeyList(act, param, listener);
		
	}
	
	private static void mergeTextToImage(Context act, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().mergeTextToImage(act, param, listener);
		
	}
	
	private static void getSharePriceConfig(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SharePriceManager.getInstance().getSharePriceConfig(act, param, listener);
		
	}
	
	private static void initOrStopSharePrice(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SharePriceManager.getInstance().initOrStopSharePrice(act, param, listener);
		
	}
	
	/**
	 * Does nothing at all when listener is null; otherwise it always answers, with code 0 and
	 * "link" set, or code 1 "no data".
	 */
	private static void getClickLinkFromBroswer(Context act, SsjjFNParams param, SsjjFNListener listener){
		if(listener != null){
			SsjjFNParams data = new SsjjFNParams();
			Object obj = param.getObj("intent");
			Intent intent = null;
			// A value under "intent" that is not an Intent is treated like a missing one.
			if(obj != null && obj instanceof Intent){
				intent =(Intent)obj;
			}
			if(intent == null){
				listener.onCallback(1, "no data", data);
			}else{
				String link = ShareManager.getInstance().getClickLink(intent);
				// A null or empty link counts as no data, so code 0 is sent only with a non-empty
				// link.
				if(link == null || link.length() == 0){
					listener.onCallback(1, "no data", data);
				}else{
					data.put("link", link);
					listener.onCallback(0, "has data", data);
				}
				
			}
		}
	}
	
	private static void djPay(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djPay(act, param, listener);
		
	}
	
	private static void djPayConfig(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djPayConfig(act, param, listener);
		
	}
	
	private static void djCheckOrder(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djCheckOrder(act, param, listener);
		
	}
	
	private static void djCheckOrderLoop(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djCheckOrderLoop(act, param, listener);
		
	}
	
	private static void djConfirmOrder(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djConfirmOrder(act, param, listener);
		
	}
	
	private static void djSetPayResultListener(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djSetPayResultListener(act, param, listener);
		
	}
	
	private static void djGetHistoryOrders(Context act, SsjjFNParams param, SsjjFNListener listener) {
		SsjjFNDjPayManager.getInstance().djGetHistoryOrders(act, param, listener);
		
	}
	
	/**
	 * A missing "debug" key falls back to false; only a null param yields code 1.
	 */
	private static void tlogSetDebug(Context act, SsjjFNParams param, SsjjFNListener listener){
		String error = null;
		if(param != null){
			boolean debug = param.get("debug", false);
			
			TLog.setTLogDebug(debug);
		}else{
			error = "params不能为null";
		}
		if(listener != null){
			if(error == null){
				listener.onCallback(0, "succ", param);
			}else{
				listener.onCallback(1, error, param);
			}
		}
	}
	
	private static void tlogSetEnable(Context act, SsjjFNParams param, SsjjFNListener listener){
		String error = null;
		if(param != null){
			// A missing "enable" key falls back to true, so calling this with an empty param keeps
			// tlog enabled.
			boolean enable = param.get("enable", true);
			
			TLog.setTLogEnable(enable);
		}else{
			error = "params不能为null";
		}
		if(listener != null){
			if(error == null){
				listener.onCallback(0, "succ", param);
			}else{
				listener.onCallback(1, error, param);
			}
		}
	}
	
	/**
	 * Picks one of three TLog.log forms by precedence: a positive code wins; otherwise id and
	 * position must both be non-blank; otherwise code 1 is sent with the error text.
	 */
	private static void tlog(Context act, SsjjFNParams param, SsjjFNListener listener){
		String error = null;
		if(param != null){
			int code = param.get("code", -1);
			String value = param.get("value");
			String id = param.get("id");
			String position = param.get("position");
			long happenTime = param.get("happenTime", -1L);
			// A missing code reads as -1, so this branch needs an explicit positive value; e.g.
			// code=5 logs (5, value, happenTime) and ignores id and position.
			if(code > 0){
				TLog.log(code, value, happenTime);
			}else if(!isEmpty(id) && !isEmpty(position)) {
				long startTime = param.get("startTime", -1L);
				long endTime = param.get("endTime", -1L);
				int happenCount = param.get("happenCount", 0);
				// Both times must be positive to use the range form; with startTime=100 and
				// endTime missing (-1), the value/happenTime form is used instead.
				if(startTime > 0 && endTime > 0){
					TLog.log(id, position, startTime, endTime, happenCount);
				}else{
					TLog.log(id, position, value, happenTime);
				}
			}else{
				error = "缺少参数或参数错误，具体请看文档";
			}
		}else{
			error = "params不能为null";
		}
		if(listener != null){
			if(error == null){
				listener.onCallback(0, "succ", param);
			}else{
				listener.onCallback(1, error, param);
			}
		}
	}

	/**
	 * Whitespace-only strings count as empty, so id="  " fails the check in tlog.
	 */
	private static boolean isEmpty(String str){
		return str == null || str.trim().length() == 0;
	}
	
	/**
	 * 检查参数是否为空
	 */
	private static boolean checkParamOk(SsjjFNParams param, SsjjFNListener listener){
		// On a null param it logs the error and sends code 1 with null data; callers return
		// without doing anything else.
		boolean ret = true;
		if(param == null){
			ret = false;
    		LogUtil.e("ERR："+"params = null");
    		if(listener != null){
    			listener.onCallback(1, "参数 params 不能为空", null);
            }
		}
    	return ret;
	}
	
	/**
	 * 判断字符串是否在给定的集合里
	 * isIn("1", "1", "2") 将返回true
	 * isIn("3", "1", "2") 将返回false
	 */
	private static boolean isIn(String val, String...strArr){
		boolean ret = false;
		// A null or blank value, or an empty list, gives false without comparing; each comparison
		// ignores case, so isIn("setconfig", "setConfig") is true.
		if(val == null || val.trim().length() <= 0 || strArr == null || strArr.length <= 0)return ret;
		for (String str : strArr) {
			if(val.equalsIgnoreCase(str)) return true;
		}
		return ret;
	}
	
	/**
	 * Assumes param is non-null; pickImageFromCrop calls it only after checkParamOk.
	 */
	private static boolean getBoolean(SsjjFNParams param, String key){
		String val = param.get(key);
		boolean ret = false;
		try{
			if(val != null && val.length() > 0)ret = val.equalsIgnoreCase("true");
		}catch (NumberFormatException e) {
		}
		
		return ret;
	}
	
	/**
	 * Integer.valueOf rejects decimals, so "12.5" falls back to defVal while "12" gives 12.
	 */
	private static int getInt(SsjjFNParams param,  String key, int defVal){
		String val = param.get(key);
		int ret = defVal;
		try{
			if(val != null && val.length() > 0)ret = Integer.valueOf(val);
		}catch (NumberFormatException e) {
		}
		
		return ret;
	}
	
	/**
	 * Same fallback rule as getInt but parsed with Float.valueOf, so "12.5" gives 12.5.
	 */
	private static float getFloat(SsjjFNParams param,  String key, float defVal){
		String val = param.get(key);
		float ret = defVal;
		try{
			if(val != null && val.length() > 0)ret = Float.valueOf(val);
		}catch (NumberFormatException e) {
		}
		
		return ret;
	}
}
