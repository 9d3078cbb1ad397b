/*
 * Sends share requests to QQ and Qzone through the Tencent SDK, using one process-wide instance.
 * openTCEntryActivityAndShare stores the item and listener, then starts TCEntryActivity with the
 * target and style as intent extras. shareFromTCEntryActivity records that activity and dispatches
 * by style and then by target to a builder that fills a Bundle and calls mTencent. Results reach
 * one shared ShareBaseUIListener, either directly or through onActivityResult, which posts them to
 * the main thread. There finishShare* closes the activity and notifies the listener. init must run
 * before sharing because mTencent is only set there, and unregister clears all state, including
 * the singleton.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class TencentShare implements IShareManager {
	/**
	 * Reset to null by unregister, so the next getInstance builds a fresh object whose mTencent is
	 * null until init runs again.
	 */
	private static TencentShare mInstance = null;
	private Tencent mTencent;
	/**
	 * Passed to every SDK call and checkThumbPath, and finished when a share ends; it is only
	 * assigned in shareFromTCEntryActivity.
	 */
	private Activity mTCEntryActivity;	
	/**
	 * Item and listener of the share in progress; every share method overwrites them, so callbacks
	 * report the most recently requested item.
	 */
	private FNShareItem mFnShareItem;
	private FNShareListener mListener;
	/**
	 * Created lazily and reused for every share; unregister cancels it before dropping it.
	 */
	private ShareBaseUIListener mBaseUIListener;
	
	private TencentShare(){}
	
	public static TencentShare getInstance(){
	    // Uses the same class lock as getShareBaseUIListener.
	    synchronized (TencentShare.class) {
	        if(mInstance == null){
	            mInstance = new TencentShare();
	        }
            return mInstance;
        }
	}

	@Override
	public void init(Activity activity, String appId) {
	    // The SDK instance comes from TencentManager and depends only on the activity passed here.
	    mTencent = TencentManager.getInsance().getTencentInstance(activity);
	}

	@Override
	public void unregister() {
		// 关闭回调
		if (mBaseUIListener != null) {
			// Cancelling first drops results already queued for the main thread and makes later
			// SDK callbacks no-ops, so none arrive after the fields below are cleared.
			mBaseUIListener.cancel();
		}
		if (mTencent != null) {
			mTencent.releaseResource();
			mTencent = null;
		}
		mTCEntryActivity = null;
		mBaseUIListener = null;
		mFnShareItem = null;
		mListener = null;
		mInstance = null;
	}
	
	/**
	 * 设置当前启动分享的activity
	 */
	private void setTCEntryActivity(Activity activity) {
		this.mTCEntryActivity = activity;
	}	

    /**
     * 启动TCEntryActivity，并在那里执行分享
     */
	public void openTCEntryActivityAndShare(Activity activity, 
			FNShareItem item, ShareTarget target,
			ShareStyle shareStyle, FNShareListener listener) {
		// A null activity is only logged; the listener is not told of the failure.
		if (activity == null) {
			LogUtil.e("Tencent Share error：you should init first");
			return;
		} else {
			// Stored before starting the activity because the intent carries only the target and
			// style; the item and listener stay in this singleton for shareFromTCEntryActivity to
			// pick up.
			updateItemAndListener(item, listener);						
			Intent intent = new Intent(activity, TCEntryActivity.class);
			intent.setAction("action_tencent_start_share");
			intent.putExtra("share_target", target);
			intent.putExtra("share_style", shareStyle);
			activity.startActivity(intent);
		}
	}	
	
	/**
	 * 从 TCEntryActivity 过来进行分享动作
	 * @param activity 当前activity
	 * @param target 分享目标
	 * @param shareStyle 分享类型
	 */
	protected void shareFromTCEntryActivity(Activity activity,
			ShareTarget target, ShareStyle shareStyle) {
		// Returns without any callback, because there may be no listener to report to.
		if (mFnShareItem == null || mListener == null) {
			LogUtil.e("shareError：FNShareItem Or FnShareListener must not be null\n please check your input");
			return;
		}
		if (activity == null) {
			finishShareOnFailed("activity must not be null");
		}
		if(target == null ||shareStyle == null){
			finishShareOnFailed("target and share style must not be null：null");
			return;
		}
		// Must be set before dispatching, because every builder and checkThumbPath read
		// mTCEntryActivity instead of taking the activity as an argument.
		setTCEntryActivity(activity);
		switch (shareStyle) {
		case LINK:
			shareLink(target,mFnShareItem,mListener);
			break;
		case IMAGEURL:
			shareImageUrl(target,mFnShareItem,mListener);
			break;
		case IMAGE:
			shareImage(target, mFnShareItem, mListener);
			break;
		case TEXT:
			shareText(target, mFnShareItem, mListener);
			break;
		default:
			finishShareOnFailed("no support this share style：" + shareStyle);
			break;
		}
	}

	/**
	 * 分享链接
	 */
	public void shareLink(ShareTarget target, FNShareItem item, FNShareListener listener) {
		// Link shares always end up with a thumbnail: an empty or nonexistent thumbPath is
		// replaced before either target is built.
		checkThumbPath(mTCEntryActivity, item);
		switch (target) {
		case QQ:
			shareLinkToQQ(item,listener);
			break;
        case QQZONE:
			shareLinkToQQZone(item, listener);
			break;
		default:
			finishShareOnFailed("no such target");
			break;
		}
	}
	/**
	 * 分享文字
	 */
	public void shareText(ShareTarget target, FNShareItem item, FNShareListener listener) {
		switch (target) {
		case QQ:
			shareTextToQQ(item,listener);
			break;
		case QQZONE:
			// 文字通过发表说说的接口分享到QQ空间
			publishImageOrTextToQzone(item, listener);
			break;
		default:
			finishShareOnFailed("no such target");
			break;
		}
	}
	/**
	 * 分享网络图片
	 */
	public void shareImageUrl(ShareTarget target, FNShareItem item, FNShareListener listener) {
		switch (target) {
		case QQ:
			shareImageUrlToQQ(item, listener);
			break;
		case QQZONE:
			shareImageUrlToQQZone(item, listener);
			break;
		default:
			finishShareOnFailed("no such target");
			break;
		}
	}
	/**
	 * 分享本地图片
	 */
	public void shareImage(ShareTarget target, FNShareItem item, FNShareListener listener) {
		switch (target) {
		case QQ:
			shareImageToQQ(item, listener);
			break;
		case QQZONE:
			// 本地图片通过发表说说的接口分享到QQ空间
		    publishImageOrTextToQzone(item, listener);
			break;
		default:
			finishShareOnFailed("no such target");
			break;
		}
	}

	/**************************** 分享到QQ部分内容 ********************************************************/
	
	private void shareLinkToQQ(FNShareItem item,FNShareListener listener){
        updateItemAndListener(item, listener);
        // The default bundle may truncate item.title and item.desc in place.
        Bundle bundle = buildShareQQDefaultBundle(item);
        bundle.putString("targetUrl", item.link);
        if(!TextUtils.isEmpty(item.thumbPath)){
            // After checkThumbPath, this can be a local file path instead of a web address.
            bundle.putString("imageUrl", item.thumbPath);
        }
        mTencent.shareToQQ(mTCEntryActivity, bundle, getShareBaseUIListener());
	}
	
	private void shareImageUrlToQQ(FNShareItem item,FNShareListener listener){
	    updateItemAndListener(item, listener);
		Bundle bundle = buildShareQQDefaultBundle(item);
		// The web image serves as both the jump target and the picture.
		bundle.putString("targetUrl", item.imageUrl);
		bundle.putString("imageUrl", item.imageUrl);
		mTencent.shareToQQ(mTCEntryActivity, bundle, getShareBaseUIListener());
	}
	
	/**
	 * 功能描述：分享本地图片到QQ，使用 imagePath 作为图片的本地地址。
	 */
	private void shareImageToQQ(FNShareItem item,FNShareListener listener){
	    updateItemAndListener(item, listener);
		Bundle bundle = buildShareQQDefaultBundle(item);
		// Overwrites the req_type of 1 written by buildShareQQDefaultBundle.
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", item.imagePath);
		mTencent.shareToQQ(mTCEntryActivity, bundle, getShareBaseUIListener());
	}	
	
	/***
	 * 功能描述：分享文本到QQ，附带链接，有图片时一并带上。
	 */
	private void shareTextToQQ(FNShareItem item,FNShareListener listener){
        updateItemAndListener(item, listener);
		Bundle bundle = buildShareQQDefaultBundle(item);
		bundle.putString("targetUrl", item.link);
		// imageUrl wins when both are set; imagePath is used only when imageUrl is empty, and with
		// neither set no picture key is added.
		if(!TextUtils.isEmpty(item.imageUrl)){
		  bundle.putString("imageUrl", item.imageUrl);
		}else if(!TextUtils.isEmpty(item.imagePath)){
          bundle.putString("imageUrl", item.imagePath);
        }
		mTencent.shareToQQ(mTCEntryActivity, bundle, getShareBaseUIListener());
	}
	
	private Bundle buildShareQQDefaultBundle(FNShareItem item){
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		//长度限制。title 长度限制为30 个字，summary 长度限制为40 个字。
		if (item.title.trim().length() > 30) {
		    item.title = item.title.trim().substring(0, 30);
		    LogUtil.e("分享标题title超过30字符，已截断");
        }
        if (item.desc.trim().length() > 40) {
            item.desc = item.desc.trim().substring(0, 40);
            LogUtil.e("分享描述desc超过40字符，已截断");
        }
		bundle.putString("title", item.title);
        bundle.putString("summary", item.desc);
		return bundle;
	}
	
	/**
     * 功能描述：分享文本到QQ空间。
     */
    @SuppressWarnings("unused")
    private void shareTextToQQZone(FNShareItem item,FNShareListener listener){
        updateItemAndListener(item, listener);
        Bundle params = buildShareQQZoneDefaultBundle(item);
        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }
	    
    /**
     * 功能描述：分享网页到QQ空间，使用 link、title、desc 和 thumbPath。
     */
    private void shareLinkToQQZone(FNShareItem item,FNShareListener listener){
        updateItemAndListener(item, listener);
        // Uses only the default Qzone bundle: link as target, title, summary and the thumbnail
        // list.
        Bundle params = buildShareQQZoneDefaultBundle(item);
        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }
    
    /**
     * 功能描述：分享网络图片到QQ空间，跳转地址为 imageUrl，图片列表为缩略图和 imageUrl。
     */
    private void shareImageUrlToQQZone(FNShareItem item,FNShareListener listener){
        updateItemAndListener(item, listener);
        Bundle params = buildShareQQZoneDefaultBundle(item);
        ArrayList<String> imageUrList = new ArrayList<String>();
        // The list holds the thumbnail first and the web image second, or only the web image when
        // thumbPath is empty. It replaces the list and targetUrl from the default bundle.
        if(!TextUtils.isEmpty(item.thumbPath)){
            imageUrList.add(item.thumbPath);
        }
        imageUrList.add(item.imageUrl);
        params.putString("targetUrl", item.imageUrl);
        params.putStringArrayList("imageUrl", imageUrList);
        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }
    
    /**
     * 功能描述：分享本地图片到QQ空间，图片列表为缩略图和 imagePath。
     */
    @SuppressWarnings("unused")
    private void shareImageToQQZone(FNShareItem item,FNShareListener listener){
        updateItemAndListener(item, listener);
        Bundle params = buildShareQQZoneDefaultBundle(item);
        ArrayList<String> imageList = new ArrayList<String>();
        // The local path is appended after the optional thumbnail, under the same key used for web
        // images.
        if(!TextUtils.isEmpty(item.thumbPath)){
            imageList.add(item.thumbPath);
        }
        imageList.add(item.imagePath);
        params.putStringArrayList("imageUrl", imageList);
        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }
    
	private Bundle buildShareQQZoneDefaultBundle(FNShareItem item){
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", item.link);
		// Null-safe, unlike the QQ builder, and works on local copies, so the item itself is never
		// truncated.
		String title = isNotEmpty(item.title) ? item.title : "";
		String summary = isNotEmpty(item.desc) ? item.desc : "";
        // 长度限制。QQ空间长度限制 title 200 个字。summary 600 个字。
        if (title.trim().length() > 200) {
            title = title.trim().substring(0, 200);
            LogUtil.e("分享标题title超过200字符，已截断");
        }
        if (summary.trim().length() > 600) {
            summary = summary.trim().substring(0, 600);
            LogUtil.e("分享描述desc超过600字符，已截断");
        }
		params.putString("title", title);
		params.putString("summary", summary);
		ArrayList<String> imageList = new ArrayList<String>();
		if(!TextUtils.isEmpty(item.thumbPath)){
			imageList.add(item.thumbPath);
		}
		// The key is always present, holding an empty list when there is no thumbnail.
		params.putStringArrayList("imageUrl", imageList);
		return params;
	}

	/**
	 * 功能描述: 发表说说 或 上传照片，使用 link、title、desc 和 imagePath 中不为空的字段。
	 */
	private void publishImageOrTextToQzone(FNShareItem item,FNShareListener listener){
		updateItemAndListener(item, listener);
		Bundle params = buildPublishQQZoneDefaultBundle(item);
		// 设置请求类型
		params.putInt("req_type", 3);
		mTencent.publishToQzone(mTCEntryActivity, params, getShareBaseUIListener());
	}
	
	
	private Bundle buildPublishQQZoneDefaultBundle(FNShareItem item){
		Bundle params = new Bundle();
		// Each key is added only for a non-empty field. For example, an item with only desc
		// produces a bundle holding just summary, plus req_type.
		if (isNotEmpty(item.link)) {
			params.putString("targetUrl", item.link);
		}
		if (isNotEmpty(item.title)) {
			params.putString("title", item.title);
		}
		if (isNotEmpty(item.desc)) {
			params.putString("summary", item.desc);
		}
		if (isNotEmpty(item.imagePath)) {
			ArrayList<String> imageList = new ArrayList<String>();
			imageList.add(item.imagePath);
			params.putStringArrayList("imageUrl",
					imageList);
		}
		return params;
	}
	
	/**
	 * 用户操作接口类，回调切换到主线程后结束分享。
	 */
	public static class ShareBaseUIListener implements IUiListener {

	    /**
	     * Message codes that carry each SDK callback over to the main-thread handler.
	     */
	    private static final int ON_COMPLETE = 0;
	    private static final int ON_ERROR = 1;
	    private static final int ON_CANCEL = 2;

	    private Handler mHandler;

	    /**
	     * Once set it is never cleared; after unregister a new listener is created by
	     * getShareBaseUIListener instead.
	     */
	    private boolean mIsCaneled;

	    public ShareBaseUIListener() {
	        // Bound to the main looper, so finishing the activity and calling the FNShareListener
	        // always happen on the UI thread, whatever thread the SDK calls back on.
	        mHandler = new Handler(Looper.getMainLooper()) {
	            @Override
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                    case ON_COMPLETE:
	                        JSONObject data = (JSONObject) msg.obj;
	                        // Reaches the item, listener and activity through the singleton, not
	                        // through a reference held by this listener.
	                        TencentShare.getInstance().finishShareOnSuccess();
	                        break;
	                    case ON_ERROR:
	                        UiError e = (UiError) msg.obj;
	                        // Joins the two parts with a comma. For example, errorMessage "x" and
	                        // errorDetail "y" give "x, y", and a null detail gives "x".
	                        TencentShare.getInstance().finishShareOnFailed(e.errorMessage + (e.errorDetail == null ? "" : (", " + e.errorDetail)));
	                        break;
	                    case ON_CANCEL:
	                        TencentShare.getInstance().finishShareOnCancel();
	                        break;
	                }
	            }
	        };
	    }

	    public void cancel() {
	        // The flag blocks callbacks that arrive later, and removing messages discards those
	        // already queued.
	        mIsCaneled = true;
	        mHandler.removeCallbacksAndMessages(null);
	    }

	    @Override
	    public void onComplete(Object response) {
	        if (!mIsCaneled) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ON_COMPLETE;
	            msg.obj = response;
	            mHandler.sendMessage(msg);
	        }
	    }

	    @Override
	    public void onError(UiError e) {
	        if (!mIsCaneled) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ON_ERROR;
	            msg.obj = e;
	            mHandler.sendMessage(msg);
	        }
	    }

	    @Override
	    public void onCancel() {
	        if (!mIsCaneled) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ON_CANCEL;
	            mHandler.sendMessage(msg);
	        }
	    }
	}

    private ShareBaseUIListener getShareBaseUIListener() {
        // Shares the class lock with getInstance, so concurrent callers get the same listener.
        synchronized (TencentShare.class) {
            if (mBaseUIListener == null) {
                mBaseUIListener = new ShareBaseUIListener();
            }
            return mBaseUIListener;
        }
    }
    
    /**
     * Every share path calls this first, so the finish callbacks report the item of the latest
     * request.
     */
    public void updateItemAndListener(FNShareItem item,FNShareListener listener){
    	this.mFnShareItem = item;
    	this.mListener = listener;
    }
    
	/***************************** listener callback ******************************************************************/
	@Override
	public void onHandleIntent(Intent intent) {
	}
	
	private void finishShare(){
		// The activity is finished before the listener is notified; with no recorded activity,
		// only the listener is called.
		if(mTCEntryActivity != null){
			mTCEntryActivity.finish();
		}
	}
	
	public void finishShareOnSuccess(){
		finishShare();
		if(mListener != null){
			mListener.onSucceed(mFnShareItem);
		}
	}
	
	public void finishShareOnFailed(String errMsg){
		finishShare();
		if(mListener != null){
			mListener.onFail(mFnShareItem,errMsg);
		}
	}
	
	public void finishShareOnCancel(){
		finishShare();
		if(mListener != null){
			mListener.onCancel(mFnShareItem);
		}
	}		
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with request codes 10103 or 10104 and RESULT_OK are forwarded to the SDK.
		// Any other result never reaches the share listener, and nothing is done before init.
		if (mTencent != null && (requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
			Tencent.handleResultData(data, getInstance().getShareBaseUIListener());
		}
	}
	
	private boolean isNotEmpty(String str){
		// Only null and "" count as empty; a string of spaces does not.
		return (str != null && str.length() > 0);
	}
	
	private void checkThumbPath(Activity activity,FNShareItem item){
        // Covers a missing path and a stale path alike. For example, a thumbPath naming a deleted
        // file is replaced by whatever ShareUtils.copyIcon returns for the fixed relative path,
        // and the item keeps that new path afterwards.
        if (!isNotEmpty(item.thumbPath) || !new File(item.thumbPath).exists()) {
            String argbPath = "fnsdk/share/thumbPath.png";
            String realPath = ShareUtils.copyIcon(activity, argbPath);
            LogUtil.i("convert thumbPath to: " + realPath);
            item.thumbPath = realPath;
        }
    }
}
