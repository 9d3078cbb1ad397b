/*
 * Records microphone audio to an AMR-NB file through one MediaRecorder. startRecord configures and
 * starts the recorder. stopRecord stops, resets, releases and nulls it, so the next startRecord
 * creates a fresh recorder. Start errors and the end of a recording are reported to Unity through
 * UnityUtils.call.
 */
package com.galvifen.sy4399;

import android.media.MediaRecorder;

import java.io.IOException;

import tools.SdkLogger;

public class SdkRecord 
{
	private String filePath;
	private MediaRecorder mMediaRecorder;
	
    /**
     * 1000 * 60 * 10 = 600000 milliseconds, which is ten minutes.
     */
    public final static int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长1000*60*10;
    
	public SdkRecord()
	{
		mMediaRecorder = new MediaRecorder();
	}

    /** 开始录音 使用amr格式 */
    public void startRecord(String filePath, String fileName) 
	{  
		// For example, ("/sdcard/v", "a1") records to "/sdcard/v/a1.amr".
		String path = filePath + "/" + fileName + ".amr";
		// 开始录音  
		if (mMediaRecorder == null)  
		{  
			mMediaRecorder = new MediaRecorder();  
		}
        
		SdkLogger.log( "######startRecord  path-->"+path );
		
		// MediaRecorder needs this order: source, format, encoder, output file, then prepare and
		// start. A failure sends "startRecord&err:<message>" to callback_SDK.
		try
		{  
			/* setAudioSource/setVedioSource */  
			mMediaRecorder.setAudioSource( MediaRecorder.AudioSource.MIC ); // 设置麦克风  
			/* setOutputFormat输出格式 */  
			mMediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.AMR_NB );  
			mMediaRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.AMR_NB );  
			mMediaRecorder.setOutputFile( path ); //上行录音的路径  
			mMediaRecorder.setMaxDuration( MAX_LENGTH ); // 设置最大录音时间为10分钟  
			
			/* 准备 */  
			mMediaRecorder.prepare();  
			/* 开始 */  
			mMediaRecorder.start();  
		} 
		catch (IllegalStateException e)
		{
			UnityUtils.call("callback_SDK", "startRecord&err:"+ e.getMessage());
		} 
		catch (IOException e) 
		{
			UnityUtils.call("callback_SDK", "startRecord&err:"+ e.getMessage());
		}  
        
	}  
   
	/**
	 * 停止录音
	 */
	public void stopRecord()
	{
		if (mMediaRecorder != null) 
		{  
			// 停止录音  
			try  
			{  
				mMediaRecorder.stop();
				mMediaRecorder.reset(); // You can reuse the object by going back to setAudioSource() step  
				mMediaRecorder.release(); // Now the object cannot be reused  
				mMediaRecorder = null;
				
				SdkLogger.log( "######stopRecord-->0" );
			}
			catch (RuntimeException stopExcp)  //录音尚未真正开始就停止时，stop会抛出异常，这里对异常进行处理  
			{
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;  
				
				SdkLogger.log( "######stopRecord-->1" );
			}  
			// Both callbacks fire whether stop succeeded or not, but not when there was no
			// recorder.
			UnityUtils.call("callback_speechEndTalk", "");  
			UnityUtils.call("callback_speechTalkText", "null");  
		}
	}
}
