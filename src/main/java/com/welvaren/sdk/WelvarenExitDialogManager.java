/*
 * Builds and shows a modal exit dialog (title bar, paged banner area, page dots and two buttons),
 * keeping every view and all data in static fields shared across calls. show() stores the
 * listener, creates a handler, starts a fetch of exit info through preLoad while exitMode is 0,
 * then builds the view tree and replaces any dialog already open. initViewPager picks the pager
 * content from exitMode, hasItems and localImagePaths. loadImages fills the local lists from an
 * on-disk cache and downloads what is missing, and buildReturnJson serialises that state when
 * exitMode is 1.
 */
package com.welvaren.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.net.OnWelvarenExitDialogManagerListener;
import com.welvaren.sdk.base.login.AccountManager;
import com.welvaren.sdk.base.login.TopLineView;
import com.welvaren.sdk.base.stat.StatReporter;
import com.welvaren.sdk.base.ui.DialogHelper;
import com.welvaren.sdk.base.ui.TileButton;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.util.AppUtils;
import com.welvaren.sdk.base.util.DigestUtils;
import com.welvaren.sdk.base.util.HttpRequester;
import com.welvaren.sdk.base.util.SdkLog;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelvarenExitDialogManager {
	/**
	 * Parallel lists: loadImages pairs imageUrls.get(i) with gotoUrls.get(i), so both must be
	 * filled index by index.
	 */
	static ArrayList imageUrls = new ArrayList();
	static ArrayList gotoUrls = new ArrayList();
	/**
	 * 0 makes show() call preLoad; 1 selects btnText for the right button, the image-page branch
	 * and a non-empty buildReturnJson result.
	 */
	static int exitMode = 0;
	/**
	 * Must be 1 for either the placeholder or the image pages; any other value falls through to
	 * the error page.
	 */
	static int hasItems = 0;
	private static ViewPager pager;
	static ImageView[] indicators = null;
	private static Button confirmButton;
	private static Button cancelButton;
	static Handler handler;
	static TimerTask timerTask;
	static Timer timer = new Timer();
	static int pageLimit = 15;
	static String btnText;
	static String gotoUrl;
	/**
	 * Stay null until loadImages runs, and show() with exitMode 1 and buildReturnJson read them,
	 * so loadImages must come first in that mode.
	 */
	static ArrayList localImagePaths = null;
	static ArrayList localGotoUrls = null;
	static Dialog dialog;
	private static ExitDialogPageAdapter pagerAdapter;
	static View loadingView;
	static OnWelvarenExitDialogManagerListener exitListener = null;
	private static LinearLayout indicatorLayout;
	static LinearLayout errorLayout;
	static TextView errorText;
	static Button retryButton;
	/**
	 * Cleared each time show() opens a new dialog.
	 */
	static volatile boolean dismissing = false;
	private static DialogInterface.OnKeyListener keyListener = new ExitKeyListener();
	
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: density 1.5 and 5dp give 7.5 + 0.5
	 * = 8.
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int)(density * dp + 0.5F);
	}
	/**
	 * Only dismisses; the field keeps the old Dialog until show() assigns a new one.
	 */
	public static void dismissDialog() {
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	/**
	 * 
	 * 发起获取退出信息，指定一个回调
	 * 
	 */
  public static void preLoad(Context context) {
	// Reads the token from the current account, so an account must be present; the reply is
	// handled by LogoutCallback.
	SdkLog.logInfo("sdk","exit dialog, preLoad");
    String url = AccountManager.baseUrl + "/plugin/service/logout_info";
    com.welvaren.xutils.d.RequestParams params = new com.welvaren.xutils.d.RequestParams();
    AccountManager accountManager = AccountManager.getInstance();
    String token = accountManager.getAccount().accessToken;
    params.addBodyParameter("oauth_token", token);
    HttpRequester requester = new HttpRequester();
    requester.request(context, "/plugin/service/logout_info", com.welvaren.xutils.d.b.HttpMethod.GET, params, new LogoutCallback());
  }

	/**
	 * Rebuilds the dots from scratch so repeated calls never stack old ones. Each dot is 5dp
	 * square, but its margins are raw pixels.
	 */
	private static void initIndicators(Context context,int count,View parent) {
		
		LinearLayout layout = (LinearLayout)parent;
		if(layout.getChildCount() != 0){
			layout.removeAllViews();
		}
		indicators = new ImageView[count];
		for (int i = 0; i < indicators.length; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dp2px(context, 5), dp2px(context, 5));
			params.setMargins(7, 10, 7, 10);
			imageView.setLayoutParams(params);
			indicators[i]=imageView;
			GradientDrawable esu = new GradientDrawable();
			// Only the first dot is drawn in the active orange, matching the pager's first page;
			// the rest are grey.
			if(i == 0){
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(0xffff7900);
				gd.setCornerRadius(UiHelper.dpToPx(5.0F));
				indicators[i].setBackgroundDrawable(gd);
			}else{
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(0xffababab);
				gd.setCornerRadius(UiHelper.dpToPx(5.0F));
				indicators[i].setBackgroundDrawable(gd);
			}
			((ViewGroup)parent).addView(indicators[i]);
			SdkLog.logInfo("log out","init indicator ok");
		}
	}
	/**
	 * Must run on the UI thread with a Context that can host a dialog. Each call rebuilds all
	 * views and overwrites the static view fields.
	 */
	public static void show(final Context context,OnWelvarenExitDialogManagerListener listener){
		UiHelper.init(context);
		exitListener = listener;
		StatReporter.onEvent(context, "exit_dlg", "show", "");
		
		loadingView = new LoadingView(context);
		LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llParams.width = dp2px(context, 40);
		llParams.height = dp2px(context, 40);

		loadingView.setLayoutParams(llParams);
		loadingView.setBackgroundDrawable(UiHelper.loadDrawable("pay2_ic_loading_gray.png"));
			
				
		handler = new ExitHandler(context);
		// The exit info is fetched only while in mode 0; once exitMode is 1 the cached data is
		// reused without a new request.
		if(exitMode == 0) {
			preLoad(context);
		}
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		
		LinearLayout dialogLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogLayout.setGravity(Gravity.CENTER);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(0xffffffff);
		gd.setCornerRadius(UiHelper.dpToPx(3.0F));
		dialogLayout.setBackgroundDrawable(gd);
		
		TopLineView topline = new TopLineView(context);
		LinearLayout.LayoutParams plParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(3.0F));
		plParams.topMargin = UiHelper.dpToPx(0.0F);
	    topline.setLineColor(Color.parseColor("#FF7900"));
	    topline.setLineHeight(UiHelper.dpToPx(3.0F));
	    topline.setBackgroundColor(0);	   
	    topline.setLayoutParams(plParams);
		
	    LinearLayout line = new LinearLayout(context);
	    LinearLayout.LayoutParams plParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(1.0F));
	    line.setBackgroundColor(Color.parseColor("#ABABAB"));
	    line.setLayoutParams(plParams1);
	    
		FrameLayout titleLayout = new FrameLayout(context);
		LinearLayout.LayoutParams tLParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(60.0F));
		titleLayout.setLayoutParams(tLParams);
		
		TextView exitTitle = new TextView(context);
		exitTitle.setText("退出游戏");
		exitTitle.setTextColor(0xffff7900);
		exitTitle.setTextSize(25.0F);
		exitTitle.setGravity(Gravity.CENTER);
		exitTitle.setPadding(0, 0, 0, 0);
		
		FrameLayout.LayoutParams titleParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		exitTitle.setLayoutParams(titleParams);
		
		Button backView = new Button(context);
	    backView.setBackgroundDrawable(UiHelper.loadDrawable("exit_dlg_btn_close.png"));
	
	    FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(UiHelper.dpToPx(23.0F),UiHelper.dpToPx(23.0F));
	    rightParams.rightMargin = UiHelper.dpToPx(15.0F);
	    rightParams.leftMargin = UiHelper.dpToPx(0.0F);
	    rightParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	    backView.setLayoutParams(rightParams);
	    backView.setOnClickListener(new CloseClickListener(context,listener));
	    
	    titleLayout.addView(exitTitle);
	    titleLayout.addView(backView);	 
	    
	    
	    int pagerWidth = 0;
	    int pagerHeight;
	    int mlip = 30;
	    // landscape screens get a larger pager
	    if(UiHelper.screenWidth > UiHelper.screenHeight) {
	    	pagerWidth = UiHelper.dpToPx(300.0F);
	    	pagerHeight = UiHelper.dpToPx(120.0F);
	    }else {
	    	pagerWidth = UiHelper.dpToPx(260.0F);
	    	pagerHeight = UiHelper.dpToPx(104.0F);
	    }
	    
	    pager = new ViewPager(context);
	    LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(pagerWidth,pagerHeight);
	    vpParams.width = pagerWidth;
	    vpParams.topMargin = UiHelper.dpToPx(20.0F);
	    vpParams.rightMargin = UiHelper.dpToPx((float) mlip);
	    vpParams.leftMargin = UiHelper.dpToPx((float) mlip);
	    
	    // On narrow portrait screens the side margins shrink so the 260dp pager fits. At density 2
	    // and width 600px: 640 > 580, margin = (600 - 20 - 520) / 2 = 30; at width 560 it becomes
	    // 10.
	    if(UiHelper.screenWidth < UiHelper.screenHeight) {
	    	if (UiHelper.dpToPx(320.0F) > UiHelper.screenWidth - UiHelper.dpToPx(10.0F)) {
	            int margin = (UiHelper.screenWidth - UiHelper.dpToPx(10.0F) - UiHelper.dpToPx(260.0F)) / 2;
	            if (margin < 0) {
	               margin = 0;
	            }
	
	            // The clamp is in pixels, while the default margin above is 30dp.
	            if (margin > 30) {
	            	margin = 30;
	            }
	            vpParams.rightMargin = margin;
	            vpParams.leftMargin = margin;
	         }
	    }
	    pager.setLayoutParams(vpParams);
	    
	    LinearLayout llBtnLayout = new LinearLayout(context);
	    llBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
	    llBtnLayout.setGravity(Gravity.CENTER);
	    llBtnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    
	    // The left button carries the exit label and a ConfirmClickListener. The right button
	    // carries btnText (mode 1) or the cancel-exit label, with a CancelClickListener.
	    cancelButton = new TileButton(context);
	    
	    cancelButton.setText("退出游戏");
	    
	    cancelButton.setTextSize(18.0F);
	    cancelButton.setBackgroundDrawable(UiHelper.loadDrawable("btn_cancel.9.png"));
	    cancelButton.setTextColor(UiHelper.createColorStateList(0xff848283, 0xff9d9b9c));
	    
	    confirmButton = new TileButton(context);
	    if(exitMode == 1) {
	    	confirmButton.setText(btnText);
	    }else {
	    	confirmButton.setText("取消退出");
	    }
	    
	    confirmButton.setTextSize(18.0F);
	    confirmButton.setBackgroundDrawable(UiHelper.loadDrawable("btn_confirm.9.png"));
	    confirmButton.setTextColor(0xffffffff);
	    
	    // Equal weights split the row evenly, with 30dp outer and 7dp inner margins on each
	    // button.
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(40.0F));
	    lp.weight = 1.0F;
	    lp.rightMargin = UiHelper.dpToPx(7.0F);
	    lp.leftMargin = UiHelper.dpToPx(30.0F);
	    lp.topMargin = UiHelper.dpToPx(20.0F);
	    lp.bottomMargin = UiHelper.dpToPx(20.0F);
	    cancelButton.setLayoutParams(lp);
	    cancelButton.setPadding(0, 0, 0, 0);
	    cancelButton.setOnClickListener(new ConfirmClickListener(context,listener));
	    
	    
		    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(40.0F));
		    lp1.weight = 1.0F;
		    lp1.rightMargin = UiHelper.dpToPx(30.0F);
		    lp1.topMargin = UiHelper.dpToPx(20.0F);
		    lp1.leftMargin = UiHelper.dpToPx(7.0F);
		    lp1.bottomMargin = UiHelper.dpToPx(20.0F);
		    confirmButton.setLayoutParams(lp1);
		    confirmButton.setPadding(0, 0, 0, 0);
		    confirmButton.setOnClickListener(new CancelClickListener(context,listener));
	    llBtnLayout.addView(cancelButton);     
    	llBtnLayout.addView(confirmButton);	
	    
    	dialogLayout.addView(topline);
    	dialogLayout.addView(titleLayout);
    	dialogLayout.addView(line);
    	// Must come after confirmButton and indicatorLayout exist, because the image branch
    	// relabels the one and fills the other.
    	initViewPager(context);
		dialogLayout.addView(pager);

		dialogLayout.addView(indicatorLayout);
	    dialogLayout.addView(llBtnLayout);
	

	     pager.setOnPageChangeListener(new ExitDialogPageChangeListener());

	     // Closes any dialog still open before the static field is reassigned, so an earlier one
	     // is not left on screen.
	     dismissDialog();
		 dialog = DialogHelper.createDialog(context);
		 dialog.setContentView(dialogLayout);
		 // The dialog cannot be cancelled, so back-key handling is left to keyListener.
		 dialog.setCancelable(false);
		 dialog.show();
		 dismissing = false;
		 dialog.setOnKeyListener(keyListener);		 
		 
		 SdkLog.showDeviceInfo(context);
	}	
	/**
	 * Prefers the stock browser activity when it is installed, otherwise lets the system resolve
	 * the VIEW intent. Failures such as no handling activity are printed and swallowed.
	 */
	public static void openUrl(Context context,String url) {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		
		try {
			if(AppUtils.hasActivity(context, "com.android.browser", "com.android.browser.BrowserActivity")) {
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			}
			
			context.startActivity(intent);
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	/**
	 * Handles at most five entries. Cached files are recorded at once and missing ones are
	 * downloaded asynchronously, each callback getting its index and target path. With 7 URLs and
	 * 3 cached, count is 5, 3 paths are added now and 2 downloads start.
	 */
	public static void loadImages() {
		localImagePaths = new ArrayList();
		localGotoUrls = new ArrayList();
		int count;
	      if(imageUrls.size()>5) {
	    	  count = 5;
	      }else {
	    	  count = imageUrls.size();
	      }
	      
	      for(int i = 0; i < count; ++i) {
	         // The cache file name is the MD5 of the image URL, so the same URL always maps to the
	         // same file.
	         String path = Environment.getExternalStorageDirectory() + "/welvaren/cache/" + DigestUtils.md5((String)imageUrls.get(i));
	         File file = new File(path);
	         if(file.exists()) {
	            localImagePaths.add(path);
	            localGotoUrls.add(gotoUrls.get(i));
	            SdkLog.logInfo("sdk","exit dialog img exits");
	         } else {
	            HttpUtils downloader = new HttpUtils();
	            ImageDownloadCallback callback = new ImageDownloadCallback(i, path);
	            downloader.download((String)imageUrls.get(i), path, true, true, callback);
	         }
	      }
	}
	
	/**
	 * Returns an empty string unless exitMode is 1. Otherwise produces
	 * {"btnText","btnUrl","imgList":[{"imgFile","gotoUrl"}...]}, with imgList left empty unless
	 * both local lists are non-empty and equal in size.
	 */
	public static String buildReturnJson() {
		String result = "";
		if(exitMode == 1) {
			JSONObject temp;
			JSONArray JsonArray;
			JSONObject json = new JSONObject();
			try {
				json.put("btnText", btnText);
				json.put("btnUrl", gotoUrl);
				JsonArray = new JSONArray();
				int i;
				
				if(localImagePaths.size() > 0 && localImagePaths.size() == localGotoUrls.size()) {
					for(i = 0;i < localImagePaths.size();i++ ) {
						temp = new JSONObject();
						temp.put("imgFile", localImagePaths.get(i));
						temp.put("gotoUrl", localGotoUrls.get(i));
						SdkLog.logInfo("Return Json","Jsontemp : " + temp);
						JsonArray.put(i, temp);
					}
					SdkLog.logInfo("Return Json", "JsonArray : " + JsonArray);
				}
				json.put("imgList", JsonArray);
			}catch(JSONException e) {
					e.printStackTrace();
			}
			
			result = json.toString();
		}
		return result;
	
	}
	static void initViewPager(Context context){
				
		List views = new ArrayList();
		// Mode 0 with items shows a single blank placeholder page.
		if(exitMode == 0 && hasItems == 1) {
			
			SdkLog.logInfo("log out","return ok but add list url ok");
			LinearLayout ll = new LinearLayout(context);
			TextView tv = new TextView(context);
			ll.addView(tv);
			ll.setGravity(Gravity.CENTER);
			
	    	views.add(ll);
	    	
		}else if(exitMode == 1 && localImagePaths.size() > 0 && hasItems == 1 && localImagePaths.size() == (imageUrls.size()<=5?imageUrls.size():5)){
			SdkLog.logInfo("log out","add list url ok");
			int i = 0;
			while(i < localImagePaths.size() && localImagePaths.size() > 0){
				LinearLayout ll = new LinearLayout(context);
				SdkLog.logInfo("log out","set imgeview params");
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				String u = (String)localGotoUrls.get(i);
				if (!TextUtils.isEmpty(u)) {
					if (u.indexOf("http") != 0) {
						if (u.indexOf("HTTP") != 0) {
							if(StringUtils.isNotBlank(u)){
								u = "http://" + u;
							}
						}
					}
				}
				imageView.setOnClickListener(new ImageClickListener(u, context));
				ll.addView(imageView);
				ll.setGravity(Gravity.CENTER);
				views.add(ll);
	    		i++;
			}

	    	// Dots appear only for two or more pages; a single page has none.
	    	if(localGotoUrls.size() > 1){
	    		initIndicators(context, localGotoUrls.size(), indicatorLayout);
	    	}
	    	confirmButton.setText(btnText);
		}else{
			SdkLog.logInfo("log out","add list url not ok");
			// Any other state shows an error page whose button runs RetryClickListener;
			// errorLayout is kept static.
			errorLayout = new LinearLayout(context);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			errorLayout.setLayoutParams(llParams);	
			TextView tv = new TextView(context);
			 
			Button btn = new Button(context);
			btn.setOnClickListener(new RetryClickListener(context));
			
			errorLayout.addView(tv);
			errorLayout.addView(btn);
			
			
			errorLayout.setGravity(Gravity.CENTER);
 			views.add(errorLayout);
		}
		
		// A new adapter replaces the old one on every call, so the pager never shows pages from an
		// earlier build.
		pagerAdapter = new ExitDialogPageAdapter(views);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		SdkLog.logInfo("log out","init view pager over");
	}
}
