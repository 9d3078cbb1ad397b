/*
 * Records voice for the Unity side either through the iFlytek SpeechRecognizer or, when that is
 * disabled, through SdkRecord, and plays audio files with one reused MediaPlayer. SetXunFeiAble
 * must run before startTalk: it picks the path, never enables the recognizer on API 26 and above,
 * and creates the recognizer or the recorder. With the recognizer, startTalk applies setParam's
 * settings, text arrives in recognizerListener, and the final result makes pcm2amr turn the saved
 * PCM file into an AMR file beside it. Text, errors, volume and playback results go to Unity
 * through UnityUtils.call under fixed callback names.
 */
package com.galvifen.sy4399;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tools.SdkLogger;

public class SdkSpeech{
	/**
	 * Created only by initSpeech; startTalk and stopTalk use it only while ableXunFei and
	 * speechInitSuccess are both true.
	 */
	private SpeechRecognizer mIat; //语音录制
	/**
	 * Created once, by the first SetXunFeiAble call that leaves the recognizer off; null until
	 * then, and startTalk does nothing on its branch while it is null.
	 */
	private SdkRecord mSdkRecord; //不使用讯飞时，使用系统的语音录制功能，保存到文件
	private MediaPlayer mMediaPlayer; // 音频播放
	/**
	 * Set by setParam and read later in onResult to build the .pcm and .amr paths, so they hold
	 * the values of the latest startTalk.
	 */
	private String audioName = "";
	private String audioPath = "";
	private Context mContext;
	private SharedPreferences mSharedPreferences;

	final int EVENT_PLAY_OVER = 0x100;
	private boolean isHighLevel = false;//是否为8.0以上的系统，>= Build.VERSION_CODES.O时为高级系统
	private Boolean speechInitSuccess = false, ableXunFei = false;//ableXunFei，是否启用讯飞语音识别
	
	public SdkSpeech(Context context){
		this.mContext = context;

		this.initMediaplayer();

		this.isHighLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/**
	 * Any value other than 1 disables the recognizer, and on API 26 and above even 1 does.
	 * Example: able=1 on API 25 runs initSpeech once; able=1 on API 28 ends with ableXunFei false
	 * and creates SdkRecord instead. Repeated calls never create a second recognizer or recorder.
	 */
	public void SetXunFeiAble(int able) {
		ableXunFei = able == 1 ? true : false;
		if(this.isHighLevel && this.ableXunFei){//高级系统禁用讯飞
			ableXunFei = false;
		}
		if(ableXunFei && !speechInitSuccess) this.initSpeech();
		if(!ableXunFei && mSdkRecord==null) mSdkRecord = new SdkRecord();
		SdkLogger.log("设置讯飞是否启用(0、禁用；1、启用),able="+able);
	}
	
	
	/**
	 * 初始化讯飞语音功能
	 */
	private void initSpeech(){
		// Any exception leaves speechInitSuccess false, so startTalk and stopTalk take the
		// SdkRecord branch, where mSdkRecord exists only if an earlier call had the recognizer
		// disabled.
		try{
			//创建语音识别对象
			SpeechUtility.createUtility(mContext, "appid=YOUR_APP_ID");
			mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
			//配置语音听写相关参数
			mSharedPreferences = mContext.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
			speechInitSuccess = true;
		}catch(Exception e){
			speechInitSuccess = false;
		}
	}
	
	/**
	 * 初始化播放器
	 */
	private void initMediaplayer(){
		// Releases any earlier player before building a new one; from the constructor the field is
		// still null, so this only creates it.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
	}
	
	/***
	 * 讯飞语音是否初始化成功
	 * @return
	 */
	public boolean isInitSuccess(){
		return speechInitSuccess;
	}
	
	/**
	 * 初始化语音识别监听器(讯飞)
	 */
	private InitListener mInitListener = new InitListener() {

		// The init code is ignored; success is judged only by whether createRecognizer threw.
		@Override
		public void onInit(int code) {
		}
	};

	/**
	 * The parameters shadow the fields of the same names; setParam copies them into those fields
	 * for onResult. Example: audioPath "/a" and audioName "b" make the recognizer save /a/b.pcm,
	 * later converted to /a/b.amr.
	 */
	public void startTalk(String audioPath, String audioName, String vadEos, String volume){
		if(this.ableXunFei && this.speechInitSuccess){
			// 设置参数
			this.setParam(audioPath, audioName,vadEos, volume);
			// A non-zero return is only logged; Unity gets no callback for it.
			int ret = mIat.startListening(recognizerListener);
			if (ret != 0) {
				SdkLogger.log("听写失败,错误码："	+ ret);
			}
		}else{
			if(mSdkRecord != null)mSdkRecord.startRecord(audioPath, audioName);
		}
	}

	public void stopTalk(){
		if(this.ableXunFei && this.speechInitSuccess){
			// stopListening runs only while listening, so a repeated stop does nothing.
			if( mIat.isListening() ){
				mIat.stopListening();
			}
		}else{
			if(mSdkRecord != null)mSdkRecord.stopRecord();
		}
	}
	
	/***
	 * 语音识别返回监听
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {
		public void onVolumeChanged(int volume, byte[] data) {
			//限制回调频率，至少间隔200毫秒才通知一次
			curTime = System.currentTimeMillis();
			// lastTime starts at 0, so the first callback always passes; after one sent at time T,
			// a callback at T+150 is dropped and one at T+201 is sent.
			if(curTime - lastTime > 200){
				lastTime = curTime;
				UnityUtils.call("callback_SDK", "onVolumeChanged&" + volume);
			}
		}
		
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			// The conversion runs synchronously before the text is sent, so on success
			// callback_speechEndTalk reaches Unity before the last callback_speechTalkText.
			if(isLast){
				try {
					pcm2amr(audioPath + "/" + audioName + ".pcm", audioPath + "/" + audioName + ".amr");
		        } catch (Exception e) {
		            SdkLogger.log("pcm转化amr格式失败:" + e.getMessage());
		        }
			}
			SdkLogger.log("text:"+text);
			UnityUtils.call("callback_speechTalkText", text);
		}
		
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}         
		public void onError(SpeechError error) {
			UnityUtils.call("callback_speechOnError", "err:" + error);
		}
		
		public void onEndOfSpeech() {
		}
		
		public void onBeginOfSpeech() {
		}
	  };
	
	//将语音转化为amr文件
	public void pcm2amr(String pcm_path , String amr_path){
		SdkLogger.log("pcm2amr  pcmPath:"+pcm_path+",amrPath:"+amr_path);
		try {
			// On FileNotFoundException or IOException the method only logs, so Unity gets no
			// callback_speechEndTalk for a failed conversion.
			InputStream inStream = new FileInputStream(pcm_path);
			AmrInputStream aStream = new AmrInputStream(inStream);

			File file = new File(amr_path);
			file.createNewFile();
			OutputStream out = new FileOutputStream(file);

			int len;
			byte[] buffer = new byte[1024];
			// These six fixed bytes are written once before any data read from AmrInputStream, so
			// the output starts with them even when the input is empty.
			out.write(35);
			out.write(33);
			out.write(65);
			out.write(77);
			out.write(82);
			out.write(10);

			for(len = aStream.read(buffer); len != -1; len = aStream.read(buffer)) {
				out.write(buffer, 0, len);
			}

			out.close();
			aStream.close();
			SdkLogger.log("pcmpcm2amr completeed");
			UnityUtils.call("callback_speechEndTalk", "");
			return;
		} catch (FileNotFoundException e) {
			SdkLogger.log("pcmpcm2amr  FileNotFoundException1:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			SdkLogger.log("pcmpcm2amr  IOException1:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/***
	 * 讯飞语音识别参数设置
	 * @param vadEos 后端点静音检测时间（毫秒）。 如： 1800
	 * @param volume 音量（如：100）
	 */
	@SuppressLint("SdCardPath")
	public void setParam(String audioPath,String audioName, String vadEos, String volume){
		this.audioName = audioName;
		this.audioPath = audioPath;

		// A stored "en_us" selects English with no accent; any other value, including the default
		// "mandarin", selects zh_cn and is sent as the accent.
		String lag = mSharedPreferences.getString("iat_language_preference","mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		}else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent",lag);
		}
		mIat.setParameter("sample_rate", "8000");
		mIat.setParameter("speech_timeout", "30000");//设置最长录音时间
		// volume is passed as given. Below, vadEos is used only when no iat_vadeos_preference is
		// stored, e.g. "1800" gives 1800 ms; vad_bos and asr_ptt default to "5000" and "1".
		mIat.setParameter("volume", volume);//设置音量大小

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "5000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", vadEos));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
		// 设置音频保存路径，保存音频格式为pcm
		mIat.setParameter("audio_format","pcm");
		// onResult rebuilds this same path for pcm2amr from the same fields, so both must stay in
		// step.
		mIat.setParameter("asr_audio_path", audioPath+"/"+audioName+".pcm");
	}
	
	/**
	 * Afterwards mMediaPlayer is null, so playTalk throws from playMusic and stopPlayTalk reports
	 * an error through its callback.
	 */
	public void destroy(){
		// 退出时释放连接
		if(mIat != null){
			mIat.cancel();
			mIat.destroy();
		}
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	//播放聊天内容
	public void playTalk(String audioPath){
		playMusic(audioPath);
	}
	/**
	 * 播放音频
	 */
	private void playMusic(String path){
		try{
			// reset lets the single player be reused for each clip. Completion sends "1" to
			// callback_speechPlayEndTalk; an IOException sends "0," plus the message, while other
			// exceptions reach the caller.
			mMediaPlayer.reset();// 把各项参数恢复到初始状态
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare(); // 进行缓冲
			mMediaPlayer.setVolume(100, 100);
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					UnityUtils.call("callback_speechPlayEndTalk", "1");
				}
			});
		}catch(IOException e){
			UnityUtils.call("callback_speechPlayEndTalk", "0," + e.getMessage());
		}
	}
	
	//退出播放语音消息
	public void stopPlayTalk(){
		try{
			// A successful stop sends nothing; any exception, such as stop being called in a state
			// that does not allow it, is reported as "0," plus the message.
			mMediaPlayer.stop();
		}catch(Exception e){
			UnityUtils.call("callback_speechStopPlayTalk", "0," + e.getMessage());
		}
	}

	/**
	 * Shared with onVolumeChanged to throttle volume callbacks; both hold System.currentTimeMillis
	 * values.
	 */
	private long lastTime = 0, curTime = 0;
}
