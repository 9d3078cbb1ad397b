/*
 * Wraps FNShare for link and image sharing. The constructor initialises FNShare through initShare.
 * share and shareImage build an FNShareItem, split the "@"-separated target list and open the
 * share dialog. exit releases FNShare. Results go back to Unity: shareListener sends
 * callback_shareSuccess, callback_shareFail or callback_shareCancel, and shareDialogListener
 * reports the chosen platform through callback_SDK. Each FNShare call is posted to the UI thread
 * of UnityPlayer.currentActivity.
 */
package com.galvifen.sy4399;

import android.content.Context;

import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareDialogListener;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import tools.SdkLogger;

public class SdkShare extends Sdk 
{
	public SdkShare(Context context) 
	{
		super(context);
		TAG = "SdkShare";
		log( "SdkShare start" );
		this.initShare();
		log( "SdkShare END" );
	}
	
	/**
	 * Field initialisers run right after super(context) returns, so both listeners exist before
	 * initShare is called in the constructor.
	 */
	FNShareListener shareListener = new FNShareListener() 
	{
		@Override
		public void onSucceed(FNShareItem shareItem) {
			SdkLogger.log("SdkShare 分享成功");
			UnityUtils.call("callback_shareSuccess","");
		}
		
		@Override
		public void onFail(FNShareItem shareItem, String errMsg) {
			SdkLogger.log("SdkShare 分享失败");
			UnityUtils.call("callback_shareFail",errMsg);
		}
		
		@Override
		public void onCancel(FNShareItem shareItem) {
			SdkLogger.log("SdkShare 分享取消");
			UnityUtils.call("callback_shareCancel","");
		}
	};
	
	FNShareDialogListener shareDialogListener = new FNShareDialogListener() 
	{

		@Override
		public void onClickShareTo(String platKey, FNShareItem shareItem) {
			SdkLogger.log("点击分享到 shareTo:" + platKey + ",shareType:" + shareItem.shareType);
			// Sends "onClickShareTo&<platKey>&<shareType>" so the game can tell which platform the
			// player picked.
			UnityUtils.call("callback_SDK","onClickShareTo&" + platKey+"&"+shareItem.shareType);
		}
		
		@Override
		public void onCancel(FNShareItem shareItem) {
			SdkLogger.log("在分享对话框界面，没选择任何分享方式，按返回键取消");
		}
		
		@Override
		public void onShowSucc(FNShareItem shareItem) {
			SdkLogger.log("打开列表对话框成功");
		}
		
		@Override
		public void onShowFail(FNShareItem shareItem, String msg) {
			SdkLogger.log("打开列表对话框失败。传入shareToList为空则会打开对话框失败");
		}
	};
	
	public void initShare()
	{
		UnityPlayer.currentActivity.runOnUiThread( new Runnable()
	    {
			public void run()
			{
				FNShare.getInstance().init(UnityPlayer.currentActivity);
			}
		});
	}
	
	public void share(final String title , final String desc , final String url ,final String thumbPath , final String shareList)
	{
		UnityPlayer.currentActivity.runOnUiThread( new Runnable()
	    {
			public void run() 
			{
				FNShareItem item = FNShareFactory.createLink(title, desc, url,thumbPath);
				
				// "a@b" gives targets [a, b]. An empty shareList gives a list with one empty
				// entry, not an empty list.
				String[] data = shareList.split("@");
				List<String> shareToList = new ArrayList<String>();
				for( int i=0;i<data.length;++i )
					shareToList.add( data[i] );
				
				FNShare.getInstance().share(UnityPlayer.currentActivity, shareToList, item,
						shareDialogListener, shareListener);
			}
		});
	}
	
	public void shareImage(final String path, final String shareList) 
	{
		UnityPlayer.currentActivity.runOnUiThread( new Runnable()
	    {
			public void run() 
			{
				FNShareItem item = FNShareFactory.createImage(path);
				
				String[] data = shareList.split("@");
				List<String> shareToList = new ArrayList<String>();
				for( int i=0;i<data.length;++i )
					shareToList.add( data[i] );
				
				FNShare.getInstance().share(UnityPlayer.currentActivity, shareToList, item,
						shareDialogListener, shareListener);
			}
		});
	}
	
	/**
	 * Releases FNShare on the UI thread.
	 */
	public void exit() {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable()
	    {
			public void run()
			{
				FNShare.getInstance().release(UnityPlayer.currentActivity);
			}
		});
	}
  
}
