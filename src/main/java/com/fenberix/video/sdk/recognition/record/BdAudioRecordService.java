/*
 * Records mono 16-bit PCM at 8 kHz from the microphone into a single file and hands that file's
 * path to a callback when recording stops. startRecord deletes the previous file, ends any running
 * session, takes transient audio focus and mutes the music stream, then starts an AudioRecord and
 * gives it to a RecordThread that reads and writes the data. stopRecord undoes this in turn: it
 * gives up focus, unmutes music, signals the thread, reports the path and stops and releases the
 * recorder. Both mRecorder and recordThread are null again after stopRecord.
 */
package com.fenberix.video.sdk.recognition.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenberix.video.sdk.a.a.a;
import com.fenberix.video.sdk.interfaces.a.c;
import com.fenberix.video.sdk.recognition.AudioRecordListener;

import java.io.File;

public class BdAudioRecordService implements OnAudioFocusChangeListener {

	private final String TAG = "AudioRecordService";
	
	private int mAudioSource = MediaRecorder.AudioSource.MIC;
	private int mSampleRateInHz = 8000;// 8KHz
	private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Set from getMinBufferSize on each start; the thread uses the same value as its buffer length
	 * and read size.
	 */
	private int mBufferSizeInBytes;
	private int streamMaxVolume = 10;
	private int streamCurrentVolume = 5;
	private final int streamDefaultVolume = 1; // 缺省流音量

	private BdRecordResultCallBack callBack;

	public AudioRecord mRecorder;
	private RecordThread recordThread;
	private AudioManager audioManager;
	
	public BdAudioRecordService(Context context, BdRecordResultCallBack callBack) {
		this.callBack = callBack;

		if (context != null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
	}
	
	/** 录音开始 */
	public void startRecord(AudioRecordListener audioRecordListener) {
		final String facePcmFilePath = c.b().i();
		// The thread appends to this file, so it is deleted first; without this a new session
		// would be added to the end of the last one.
		RecordFileUtil.deleteDownloadFile(facePcmFilePath + File.separator + RecordFileUtil.BD_RECORD_FILENAME);
		// Calling start twice ends the first session, and reports its path, before the new
		// recorder is made.
		if (mRecorder != null) {
			stopRecord();
		}
		
		if (audioManager != null) {
			audioManager.requestAudioFocus(this, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
		
		// The smallest buffer the platform accepts for 8 kHz mono 16-bit input.
		mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
		mRecorder = new AudioRecord(mAudioSource, mSampleRateInHz, mChannelConfig, mAudioFormat, mBufferSizeInBytes);

		try {
			if (mRecorder != null) {
				// startRecording throws if the recorder failed to initialise; the catch below then
				// logs and tears everything down through stopRecord.
				mRecorder.startRecording();
				recordThread = new RecordThread(mRecorder, mBufferSizeInBytes, audioRecordListener);
				recordThread.setName("record-thread");
				recordThread.start();
			}
		} catch (Exception e) {
			if (e != null) {
				a.b(TAG, e.getMessage());
			}
			stopRecord();
		}
	}

	/** 录音结束 */
	public void stopRecord() {
		a.a(TAG, "停止录制");
		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		
		try {
			// The path is reported only when a thread existed, so calling stopRecord with no
			// session running does not invoke the callback.
			if (recordThread != null) {
				// This only clears the thread's flag and does not wait, so the thread may still be
				// finishing a write when the path is passed on.
				recordThread.stopThread();
				recordThread = null;
				if (callBack != null) {
					final String facePcmFilePath = c.b().i();
					String filePath = facePcmFilePath + File.separator + RecordFileUtil.BD_RECORD_FILENAME;
					callBack.onBdVoicePath(filePath);
				}
				
			}
		} catch (Exception e) {
		}

		try {
			if (mRecorder != null) {
				// The finally makes sure release runs and the field is cleared even when stop
				// throws on a recorder that never started.
				try {
					mRecorder.stop();
				} finally {
					mRecorder.release();
					mRecorder = null;
				}
			}
		} catch (Exception e) {
			a.b(TAG, e.getMessage());
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		
		
	}

 }
