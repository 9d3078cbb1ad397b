/*
 * Bridges game-side share requests onto the FNShare and ShareStat singletons and turns their
 * listener events into FNBack callbacks with integer codes. shareStat, shareTo and shareToList
 * first run checkShareParam. That check rejects a null param or a blank shareType, and fills
 * missing uid, roleId, roleName and serverId from SsjjFNLogManager by writing into the caller's
 * param. shareTo sends to the single target named by "shareTo", but hands off to shareToList when
 * a target list is supplied. shareToList shares through a dialog over a list of targets, falling
 * back to every supported target. init and release only forward the Activity to FNShare and report
 * code 1.
 */
package com.lanvelor.fnsdk.lib.impl;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareDialogListener;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareStat;
import com.lanvelor.fnsdk.lib.core.ApiClass;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.util.List;

public class CommonShare extends ApiClass {
	public void init(FNParam param, final FNBack callback){
		Activity activity = FNSDK.getActivity(param);
		FNShare.getInstance().init(activity);
		if(callback != null)
			callback.onBack(1, "succ", null);
	}
	
	public void release(FNParam param, final FNBack callback){
		Activity activity = FNSDK.getActivity(param);
		FNShare.getInstance().release(activity);
		if(callback != null)
			callback.onBack(1, "succ", null);
	}
	
	/**
	 * Records a share statistic: after validation the whole param, including the filled-in role
	 * fields, is copied into an FNShareItem and passed with "status", which defaults to 0 when
	 * absent.
	 */
	public void shareStat(FNParam param, final FNBack callback){

		String error = checkShareParam(param);
		if(!isEmpty(error)) {
			if(callback != null) {
				// On validation failure the callback gets a copy of the incoming param, so the
				// caller can tell which request failed; the code is -1 and the error text follows
				// the prefix.
				FNParam fnParam = new FNParam();
				if(param != null)
					fnParam.fromJson(param.toJson());
				callback.onBack(-1, "分享失败 " + error, fnParam);
			}
			return;
		}
		
		Activity activity = FNSDK.getActivity(param);
		FNShareItem item = new FNShareItem();
		item.fromJson(param.toJson());
		
		int shareStatus = param.get("status", 0);
		
		ShareStat.getInstance().shareStat(activity, item, shareStatus);
		
		if(callback != null)
			callback.onBack(1, "succ", null);
	}
	
	/**
	 * Returns the supported targets and also hands them to the callback under "list", with code 1.
	 */
	public List<String> getShareToSupportList(FNParam param, final FNBack callback){
		List<String> list = FNShare.getInstance().getSurportList();
		
		if(callback != null) {
			FNParam fnParam = new FNParam();
			fnParam.putObj("list", list);
			callback.onBack(1, "succ", fnParam);
		}
		
		return list;
	}
	
	/**
	 * Returns null when the param can be used, otherwise an error message. Defaults are written
	 * only for fields that are null or whitespace-only, so values the caller supplied are kept.
	 * Because it writes into param, a second run on the same param, as when shareTo hands off to
	 * shareToList, changes nothing.
	 */
	private String checkShareParam(FNParam param){
        if(param == null){
            return "参数不能为null";
        }
        
        if(isEmpty(param.get("shareType"))){
            return "shareType不能为空";
        }
        
        if(isEmpty(param.get("uid"))){
            param.put("uid", SsjjFNLogManager.getInstance().getUid());
        }
        
        if(isEmpty(param.get("roleId"))){
            param.put("roleId", SsjjFNLogManager.getInstance().getRoleId());
        }
        
        if(isEmpty(param.get("roleName"))){
            param.put("roleName", SsjjFNLogManager.getInstance().getRoleName());
        }
        
        if(isEmpty(param.get("serverId"))){
            param.put("serverId", SsjjFNLogManager.getInstance().getServerId());
        }
        
        return null;
    }
	 /**
	  * Treats null and whitespace-only alike; the error string from checkShareParam is tested with
	  * it, so null means validation passed.
	  */
	 private boolean isEmpty(String value) {
	        return value == null || value.trim().length() == 0;
	    }
	
	public void shareTo(FNParam param, final FNBack callback) {
		
		String error = checkShareParam(param);
		if(!isEmpty(error)) {
			if(callback != null) {
				FNParam fnParam = new FNParam();
				if(param != null)
					fnParam.fromJson(param.toJson());
				callback.onBack(-1, "分享失败 " + error, fnParam);
			}
			return;
		}
		
		List<String> list = null;
		if(list == null) {
			try {
				// The cast is unchecked: element types are not verified at runtime. If getObj
				// throws or the stored value is not a List, the Throwable is swallowed and the
				// lookup falls through to the next key.
				list = (List<String>)param.getObj("shareToList");
			} catch (Throwable e) {
			}
		}
		
		if(list == null) {
			try {
				list = (List<String>)param.getObj("list");
			} catch (Throwable e) {
			}
		}
		
		// a list of targets is shared through the share dialog
		if(list != null) {
			// shareToList repeats the validation and builds its own listeners, so for list
			// requests the single-target listener below is never created.
			shareToList(param, callback);
			return;
		}
		
		
		// Maps FNShare results to callback codes: 1 for success, -1 for failure and SHARE_CANCEL
		// (-2) for cancel. Each response carries the item's fields; the failure text FNShare
		// passes to onFail is not forwarded.
		FNShareListener l = new FNShareListener() {
			
			@Override
			public void onSucceed(FNShareItem item) {
				if (callback != null) {
					FNParam fnParam = new FNParam();
					if(item != null) {
						fnParam.fromJson(item.toJson());
					}
					callback.onBack(1, "分享成功", fnParam);
				}
			}
			
			@Override
			public void onFail(FNShareItem item, String error) {
				if (callback != null) {
					FNParam fnParam = new FNParam();
					if(item != null) {
						fnParam.fromJson(item.toJson());
					}
					callback.onBack(-1, "分享失败", fnParam);
				}
			}
			
			@Override
			public void onCancel(FNShareItem item) {
				if (callback != null) {
					FNParam fnParam = new FNParam();
					if(item != null) {
						fnParam.fromJson(item.toJson());
					}
					callback.onBack(CommonCode.ShareStateCode.SHARE_CANCEL, "分享取消", fnParam);
				}
			}
		};
		
		// A null or blank shareTo is passed on unchanged, since validation only requires
		// shareType.
		String shareTo = param.get("shareTo");
		
		Activity activity = FNSDK.getActivity(param);
		FNShareItem item = new FNShareItem();
		item.fromJson(param.toJson());
		
		FNShare.getInstance().share(activity, shareTo, item, l);
	}

	public void shareToList(FNParam param, final FNBack callback) {
		
		String error = checkShareParam(param);
		if(!isEmpty(error)) {
			if(callback != null) {
				FNParam fnParam = new FNParam();
				if(param != null)
					fnParam.fromJson(param.toJson());
				callback.onBack(-1, "分享失败 " + error, fnParam);
			}
			return;
		}
		
		FNShareListener l = new FNShareListener() {
			
			@Override
			public void onSucceed(FNShareItem item) {
				if (callback != null) {
					FNParam fnParam = new FNParam();
					if(item != null) {
						fnParam.fromJson(item.toJson());
					}
					callback.onBack(1, "分享成功", fnParam);
				}
			}
			
			@Override
			public void onFail(FNShareItem item, String error) {
				if (callback != null) {
					FNParam fnParam = new FNParam();
					if(item != null) {
						fnParam.fromJson(item.toJson());
					}
					callback.onBack(-1, "分享失败", fnParam);
				}
			}
			
			@Override
			public void onCancel(FNShareItem item) {
				if (callback != null) {
					FNParam fnParam = new FNParam();
					if(item != null) {
						fnParam.fromJson(item.toJson());
					}
					callback.onBack(CommonCode.ShareStateCode.SHARE_CANCEL, "分享取消", fnParam);
				}
			}
		};
		
		FNShareDialogListener l2 = null;
		// Dialog events are reported only when "enableShareDialogCallback" is true, its default;
		// otherwise l2 stays null and the shorter share overload is used at the end.
		if(param.get("enableShareDialogCallback", true)) {
			// Dialog events use codes 2 to 5 from CommonCode.ShareStateCode. The same callback
			// also receives the final results 1, -1 and -2, so callers must tell them apart by
			// code.
			l2 = new FNShareDialogListener() {
				
				@Override
				public void onClickShareTo(String shareTo, FNShareItem item) {
					if (callback != null) {
						FNParam fnParam = new FNParam();
						if(item != null) {
							fnParam.fromJson(item.toJson());
						}
						
						// Put after the item fields are copied, so the clicked target overrides
						// any "shareTo" value that came from the item's JSON.
						fnParam.put("shareTo", shareTo);
						callback.onBack(CommonCode.ShareStateCode.SHARE_DIALOG_ON_CLICK_SHARE_TO, "click " + shareTo, fnParam);
					}
				}
				
				@Override
				public void onCancel(FNShareItem item) {
					if (callback != null) {
						FNParam fnParam = new FNParam();
						if(item != null) {
							fnParam.fromJson(item.toJson());
						}
						
						callback.onBack(CommonCode.ShareStateCode.SHARE_DIALOG_ON_CANCEL_SHARE, "cancel share dialog", fnParam);
					}
				}
				
				@Override
				public void onShowSucc(FNShareItem item) {
					if (callback != null) {
						FNParam fnParam = new FNParam();
						if(item != null) {
							fnParam.fromJson(item.toJson());
						}
						
						callback.onBack(CommonCode.ShareStateCode.SHARE_DIALOG_ON_SHOW_SUCC, "show dialog succ", fnParam);
					}
				}
				
				@Override
				public void onShowFail(FNShareItem item, String error) {
					if (callback != null) {
						FNParam fnParam = new FNParam();
						if(item != null) {
							fnParam.fromJson(item.toJson());
						}
						
						callback.onBack(CommonCode.ShareStateCode.SHARE_DIALOG_ON_SHOW_FAIL, "show dialog fail " + error, fnParam);
					}
				}
			};
		}
		
		Activity activity = FNSDK.getActivity(param);
		FNShareItem item = new FNShareItem();
		item.fromJson(param.toJson());
		
		
		// Looks for the target list under "shareToList", then "shareTo", then "list"; the first
		// key yielding a List wins, and a failed cast is printed and skipped.
		List<String> list = null;
		if(list == null) {
			try {
				list = (List<String>)param.getObj("shareToList");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		if(list == null) {
			try {
				list = (List<String>)param.getObj("shareTo");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		if(list == null) {
			try {
				list = (List<String>)param.getObj("list");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		// no targets given: offer every supported one
		if(list == null) {
			// With no list supplied, every target from getSurportList is offered, the same list
			// getShareToSupportList reports.
			list = FNShare.getInstance().getSurportList();
		}

        if (l2 != null) {
            FNShare.getInstance().share(activity, list, item, l2, l);
        } else {
            FNShare.getInstance().share(activity, list, item, l);
        }
	}
}
