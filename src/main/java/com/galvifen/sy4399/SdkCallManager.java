/*
 * Dispatches string commands from the game to SDK features. SdkCall splits an "&"-separated string
 * and maps the first field to an integer code through methodMap. It then switches on that code to
 * pass the remaining fields to the SDKProxy, SdkShare, SdkSpeech or SdkChat objects. Some codes go
 * instead to local helpers that save a QR-code image to the camera folder, copy an asset file,
 * post an exception to Bugly, or open WebViewActivity for a photo. The constructor takes its
 * collaborators from MainActivity.getInstance(), so MainActivity must already exist and hold its
 * SDK objects. Some handlers post work with runOnUiThread; the rest run on the caller's thread.
 */
package com.galvifen.sy4399;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.tencent.bugly.crashreport.CrashReport;

import tools.SdkLogger;

public class SdkCallManager 
{
    private SDKProxy sdk;
    private SdkShare sdkShare;
    private SdkSpeech sdkSpeech;
    private SdkChat sdkChat;
    
    private MainActivity mActivity ;
    
	/**
	 * Maps a command name to the integer case it selects in SdkCall; a name added here does
	 * nothing unless the switch has a matching case.
	 */
	private HashMap<String,Integer> methodMap ;

	public SdkCallManager()
	{
		mActivity = MainActivity.getInstance();
    	
        this.initMethodMap();
        
        // The chat object is created per manager, while sdk, sdkShare and sdkSpeech are shared
        // instances fetched from the activity.
        this.sdkChat = new SdkChat(mActivity);
        
        this.sdk = mActivity.getFnSdk();
        this.sdkShare = mActivity.getShareSdk();
        this.sdkSpeech = mActivity.getSpeechSdk();
	}

    private void initMethodMap()
    {
    	methodMap = new HashMap<String,Integer>();

    	methodMap.put( SdkChat.CHAT_SDK_FLAG , 1 );
    	methodMap.put( "takePhoto" , 2 );
    	methodMap.put( "checkPhoneBinding" , 3 );
    	methodMap.put( "isSurportRecharge" , 4 );
    	methodMap.put( "registerLocationListener" , 5 );
    	methodMap.put( "modeSettingReq" , 6 );
    	methodMap.put( "RegisterNetworkChangedReceiver" , 7 );
    	methodMap.put( "addQRCodeIcon" , 8 );
    	methodMap.put( "checkImageTemplate" , 9 );
    	methodMap.put( "createShareImage" , 10 );
    	methodMap.put( "readAssets" , 11 );
    	methodMap.put( "shareImage" , 12 );
    	methodMap.put( "reportException" , 13 );
    	methodMap.put( "setXunFeiAble" , 14 );
    	methodMap.put( "pcm2amr" , 15 );
    	methodMap.put( "logGiftCodeActive" , 16 );
    	
    }
    
    public void SdkCall(String funData)
    {
        // Fields cannot contain "&". String.split drops trailing empty fields, so "shareImage&a&"
        // yields only two elements and data[2] throws ArrayIndexOutOfBoundsException.
        final String[] data = funData.split("&");
        
        // Unknown command names are logged and ignored.
        if( !methodMap.containsKey(data[0]) )
        {
        	SdkLogger.log( "找不到sdkcall方法,funName:" + data[0]);
            return ;
        }

        SdkLogger.log("调用sdk函数："+funData + "  len:"+data.length);
        
        switch( methodMap.get(data[0]) )
        {
        	case 1:
	            // "initChatSdk" is run on the UI thread with data[2] and data[3]. Any other
	            // subcommand passes the whole array to sdkChat.sdkCall on the calling thread.
	            if( data[1].equals("initChatSdk") )
	            {
	            	mActivity.runOnUiThread( new Runnable(){
						public void run() 
						{
							sdkChat.initChatSdk(data[2], data[3]);
						}
	            	});
	            }
	            else
	            	sdkChat.sdkCall(data);
        		break;
        	case 2:
        	{
                // Expects seven fields: name, type, width, height, quality, save directory and
                // image name. A non-numeric size or quality throws NumberFormatException out of
                // SdkCall.
                this.takePhoto(data[1], Integer.parseInt(data[2]), Integer.parseInt(data[3]),
                        Integer.parseInt(data[4]), data[5], data[6] );
                break;
        	}
        	case 3:
        		sdk.checkPhoneBinding();
        		break;
        	case 4:
        		sdk.isSurportRecharge();
        		break;
       	  	case 5:
       	  		sdk.registerLocationListener(data[1], data[2], data[3], data[4]);
       	  		break;
       	  	case 7:
                // "0" unregisters the network receiver; any other value registers it.
                if( data[1].equals("0") )
               	{
               			BroadcastReceiverManager.UnregisterNetworkChangedReceiver(mActivity);
               	}
               	else 
               			BroadcastReceiverManager.RegisterNetworkChangedReceiver(mActivity);
            	break;
       	  	case 8:
           		addQRCodeIcon(data);
           		break;
        	case 9:
        		sdk.checkShareImageTemplate( data[1],data[2],data[3],data[4],data[5],data[6]);
        		break;
        	case 10:
        		// Keys and values are paired by index after splitting on commas:
        		// "createShareImage&name,lv&Tom,5" gives keys [name, lv] and values [Tom, 5].
        		String[] keyStr = data[1].split(",");
        		String[] value = data[2].split(",");
        		sdk.createShareImage(keyStr,value);
        		break;
      	  	case 11:
      	  		ReadAssetsResource(data[1],data[2]);
      	  		break;
      	  	case 12:
            	// data[1] is the image path and data[2] the "@"-separated target list consumed by
            	// SdkShare.shareImage.
            	SdkLogger.log("分享图片  share:" + data[1]);
                sdkShare.shareImage(data[1] ,data[2] );
                break;
      	  	case 13:
	      	  	this.ReportException(data);
	      	  	break;
      	  	case 14:
                sdkSpeech.SetXunFeiAble( Integer.parseInt( data[1] ) );
                break;
            case 15:
                // Starts a new TransferThread on data[1] and data[2], so that work runs off the
                // calling thread.
                new TransferThread( data[1], data[2] ).start();
                break;
            case 16:
                sdk.logGiftCodeActive( data[1], data[2], data[3], data[4], data[5], data[6], data[7] );
                break;
            default:
        }
    }
    
    /**
     * data[1] is the QR image path, data[2] the icon path, data[3] a float passed to
     * MainActivity.addQRCodeIcon, and data[4] the file name without ".jpg". Decoding, writing and
     * the media broadcast all run inside the UI-thread runnable.
     */
    private void addQRCodeIcon(final String[] data) {
		mActivity.runOnUiThread( new Runnable()
	    {
			public void run() {

				Bitmap qrcode = BitmapFactory.decodeFile(data[1]);
				Bitmap icon = BitmapFactory.decodeFile(data[2]);
				
				Bitmap bitmap = MainActivity.addQRCodeIcon( qrcode , icon , Float.parseFloat(data[3]) );
				// If the combined bitmap is null, nothing is written and no broadcast is sent.
				if( null == bitmap )
				{
					SdkLogger.log("保存到相册报错     bitmap is null");
					return;
				}
				
				// mkdir creates just the last directory level, so this depends on DCIM already
				// existing.
				File pathAPP = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
				if(!pathAPP.exists() && !pathAPP.isDirectory())
					pathAPP.mkdir();
				File file = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera/"+data[4]+".jpg");
				if(!file.exists())
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				//保存图片  
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
    				SdkLogger.log("保存到相册报错     FileNotFoundException");
    				return;
                }
                // The JPEG is written at quality 100, overwriting any existing file with the same
                // name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
    				SdkLogger.log("保存到相册报错       IOException");
                }
                try {
                    fos.close();
                } catch (IOException e) {
                }
                // The bitmap is recycled after it is written and must not be used again.
                bitmap.recycle();
                
                // The scan broadcast makes the new file visible to gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //Broadcast the Intent.
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                mActivity.sendBroadcast(mediaScanIntent);
                
				SdkLogger.log("广播保存到相册");
			}
		});
	}

	/**
	 * data[1] is a message and data[2] a stack trace, each split on newlines. The Throwable takes
	 * the first message line as its message. Its stack holds message lines first, then trace
	 * lines: "A\nB" with "x\ny\nz" gives five elements.
	 */
	private void ReportException(String[] data)
    {
    	String msg = data[1];
    	String stackTrace = data[2];
    	final String[] msgArr = msg.split("\n");
    	final String[] trackes = stackTrace.split("\n");
    	
        Throwable thr = new Throwable(msgArr[0]);
        StackTraceElement[] st = new StackTraceElement[ msgArr.length + trackes.length ];
        int i = 0;
        for( ;i<msgArr.length;++i )
        {
        	StackTraceElement ss = new StackTraceElement("", "",msgArr[i], 0);
            st[i] = ss;
        }
        for( i=0;i<trackes.length;++i )
        {
        	StackTraceElement ss = new StackTraceElement("", "",trackes[i], 0);
            st[ msgArr.length + i ] = ss;
        }
        
        thr.setStackTrace(st);
        
        mActivity.runOnUiThread( new Runnable()
	    {
			public void run() 
			{
				// The exception is posted to Bugly from the UI thread.
				CrashReport.postCatchedException(thr);
			}
		});
    }
    
	/**
	 * Accepts null and swallows any IOException from close, so the error paths below can close
	 * both streams without nested try blocks.
	 */
	private static void closeQuietly(Closeable c)
	{
		if( c == null )
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Copies the asset at path to savePath in 4096-byte chunks. If the asset cannot be opened, it
	 * logs and returns without touching savePath. If writing fails, it closes both streams and
	 * deletes the partial file.
	 */
	private void ReadAssetsResource(String path,String savePath)
	{
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try
		{
			inputStream = mActivity.getAssets().open(path);
		}
		catch (IOException e)
		{
			Log.v("readAssetResource", e.getMessage());
			return;
		}
	    
		try 
		{
			fileOutputStream = new FileOutputStream( new File(savePath) );
			int len = 0;
	        byte[] buf = new byte[4096];
	        // The outer loop runs once: the inner loop copies until read returns -1, then break
	        // leaves.
	        while(true)
	        {
	        	
	            while ((len = inputStream.read(buf)) != -1) 
	            {
                	fileOutputStream.write(buf, 0, len);
	            }
	            
	            break;
	        }
	        
			if( fileOutputStream != null )
			{
				fileOutputStream.close();
            }
            if( inputStream != null )
            {
            	inputStream.close();
            }
		} catch (FileNotFoundException e) 
		{
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
            e.printStackTrace();
            
			File file = new File( savePath );
			if( file.exists() )
				file.delete();
            
		}catch (IOException e) 
		{
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
            e.printStackTrace();

			File file = new File( savePath );
			if( file.exists() )
				file.delete();
            
        }
	}
	
	/**
	 * Passes every argument to WebViewActivity as an intent extra; the keys must match the ones
	 * that activity reads.
	 */
	public void takePhoto( String type , int width , int height,int saveQuality , String savePath , String saveImgName )
    {
        SdkLogger.log("takePhoto----type:"+type+"  imgName:"+saveImgName+"  imgDir:"+savePath);
        
        Intent intent = new Intent(mActivity,WebViewActivity.class);
        
        intent.putExtra("type", type);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("path", savePath);
        intent.putExtra("quality", saveQuality);
        intent.putExtra("imgName", saveImgName);
        
        mActivity.startActivity(intent);
    }
}
