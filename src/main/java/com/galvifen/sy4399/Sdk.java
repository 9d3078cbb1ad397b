/*
 * Base class for the SDK wrappers. It keeps the Context given at construction, logs at info level
 * under tag SDK and shows toasts, and it offers sdkCall as an empty method that subclasses can
 * override.
 */
package com.galvifen.sy4399;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Sdk 
{
	protected static String TAG = "SDK";
	
	protected Context context;
	
	public Sdk(Context context) 
	{
		super();
		this.context = context ;
	}
	
	
	public void log(String msg)
	{
		Log.i(TAG,msg);
	}
	public void showMsg(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
    public void showMsg(String msg, int duration){
    	Toast.makeText(context, msg, duration).show();
    }

    public void sdkCall(String[] data){}

}
