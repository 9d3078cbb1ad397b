/*
 * Supplies the pages of the exit dialog's ViewPager from a list of prepared layouts.
 * instantiateItem picks a page style from the static exitMode and hasItems fields of
 * WelvarenExitDialogManager: a text prompt, a downloaded picture, or an error text with a retry
 * button. Each page is keyed by its own view object.
 */
package com.welvaren.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.util.SdkLog;

import java.io.File;
import java.util.List;

public class ExitDialogPageAdapter extends PagerAdapter {
   private PageHelper pageHelper;
   /**
    * Page layouts indexed by pager position; a null list gives a count of 0.
    */
   private List pageViews;

   public ExitDialogPageAdapter(List views) {
      this.pageViews = views;
      this.pageHelper = new PageHelper();
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      // Detaches the view at this position; the view stays in the list for reuse.
      container.removeView((View)this.pageViews.get(position));
   }

   public int getCount() {
      return this.pageViews == null?0:this.pageViews.size();
   }

   public Object instantiateItem(ViewGroup container, int position) {
   
      SdkLog.logInfo("sdk","run instantiateItem");
      // Mode 0 with items: the first TextView child is restyled as the exit confirmation prompt.
      if(WelvarenExitDialogManager.exitMode == 0 && WelvarenExitDialogManager.hasItems == 1) {
    	 
         LinearLayout v = (LinearLayout)this.pageViews.get(position);
         TextView  tvCancelLogout = null; 
         SdkLog.logInfo("view child count ", "tvCancelLogout : " + v.getChildCount());
         int j;
         for(j = 0; j < v.getChildCount(); j++){
        	 if(v.getChildAt(j) instanceof TextView){
        		 tvCancelLogout = (TextView)v.getChildAt(j);
        		 SdkLog.logInfo("SDK","find tvCancelLogout");
        		 break;
        	 }
         }
         if(tvCancelLogout != null) {
        	 tvCancelLogout.setText("确定退出游戏？ ");
        	 tvCancelLogout.setTextSize(18.0F);
        	 tvCancelLogout.setTextColor(0xff2b94ff);
         }
         // A view can have only one parent, so removing it before adding keeps a re-instantiated
         // page from being attached twice.
         container.removeView((View)this.pageViews.get(position));
         container.addView((View)this.pageViews.get(position));
   
      }else if(WelvarenExitDialogManager.exitMode == 1 && WelvarenExitDialogManager.localImagePaths.size() > 0 && WelvarenExitDialogManager.hasItems == 1) {
         SdkLog.logInfo("log out"," set viewpager had url");
         SdkLog.logInfo("log out", "imgpath" + WelvarenExitDialogManager.localImagePaths +
                 ":" + WelvarenExitDialogManager.localGotoUrls);
         LinearLayout imageLayout = (LinearLayout)this.pageViews.get(position);
         ImageView imageView = null;

         int k;
         for(k = 0; k < imageLayout.getChildCount(); ++k) {
            if(imageLayout.getChildAt(k) instanceof ImageView) {
               imageView = (ImageView)imageLayout.getChildAt(k);
               
               SdkLog.logInfo("2", "find imageview");
               break;
            }
         }

         // position indexes the paths that ImageDownloadCallback appends in completion order, so
         // page i shows the i-th finished download and matches the i-th entry of localGotoUrls.
         // Only when the file exists is the page attached.
         if(new File((String)WelvarenExitDialogManager.localImagePaths.get(position)).exists()) {
        	 Bitmap bitmap = BitmapFactory.decodeFile((String) WelvarenExitDialogManager.localImagePaths.get(position));  
        	 BitmapDrawable bd = new BitmapDrawable(bitmap);
        	 SdkLog.logInfo("sdk exit dialog","set view img");
        	 // Without an ImageView child the bitmap is decoded but never shown.
        	 if(imageView != null){
        		 imageView.setBackgroundDrawable(bd);
        	 }
        	  
            container.removeView((View)this.pageViews.get(position));
            container.addView((View)this.pageViews.get(position));
         }else{
        	 SdkLog.logInfo("sdk exit dialog", "img file is not exit");
         }
      }else if(WelvarenExitDialogManager.exitMode == 0 && WelvarenExitDialogManager.hasItems == 0) {
          SdkLog.logInfo("log out"," set viewpager no url");
          SdkLog.logInfo("log out", "imgpath" + WelvarenExitDialogManager.localImagePaths +
                  ":" + WelvarenExitDialogManager.localGotoUrls);
          LinearLayout pageLayout = (LinearLayout)this.pageViews.get(position);
        
          for(int i = 0; i < pageLayout.getChildCount(); i++){
        	  if(pageLayout.getChildAt(i) instanceof TextView) {
        		  WelvarenExitDialogManager.errorText = (TextView)pageLayout.getChildAt(i);
        		  SdkLog.logInfo("2", "find text view");
        		  break;
        	  }
          }
          for(int j = 0; j < pageLayout.getChildCount(); j++){
        	  if(pageLayout.getChildAt(j) instanceof Button) {
        		  WelvarenExitDialogManager.retryButton = (Button)pageLayout.getChildAt(j);
        		  break;
        	  }        	  
          }
               
          // A logged-in user sees an error message with a restyled retry button. UiHelper builds
          // the button's colour and background state lists from the two colours and two drawables.
          if(WelvarenSDK.getInstance().isLogin()){
        	    WelvarenExitDialogManager.errorText.setText("哎呀，出错了，点击 ");
	        	WelvarenExitDialogManager.errorText.setTextSize(17.0F);
	        	WelvarenExitDialogManager.retryButton.setText("重新获取信息");
	        	WelvarenExitDialogManager.retryButton.setTextSize(17.0F);
	        	
		        
		        GradientDrawable gd = new GradientDrawable();
		        gd.setColor(0xfff4f4f4);
		        
		        GradientDrawable gd_1 = new GradientDrawable();
		        gd_1.setColor(0xffdadada);
	        	
	        	WelvarenExitDialogManager.retryButton.setTextColor(UiHelper.createColorStateList(0xff2b94ff, 0xff9d9b9c));
	        	WelvarenExitDialogManager.retryButton.setBackgroundDrawable(UiHelper.createStateDrawable(gd, gd_1));
	        	WelvarenExitDialogManager.retryButton.setPadding(0, 0, 0, 0);
          }else{
        	    // Without a login, the retry button is taken out of the layout and the text alone
        	    // asks for confirmation.
        	    pageLayout.removeView(WelvarenExitDialogManager.retryButton);
	        	WelvarenExitDialogManager.errorText.setText("是否确定退出游戏？");
	        	WelvarenExitDialogManager.errorText.setTextSize(20.0F);
          }
          container.removeView((View)this.pageViews.get(position));
          container.addView((View)this.pageViews.get(position));
       
       }
      
      // Returned for every mode combination, including ones that attach nothing, because
      // isViewFromObject matches by identity and needs this exact view.
      return this.pageViews.get(position);
   }

   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }
}
