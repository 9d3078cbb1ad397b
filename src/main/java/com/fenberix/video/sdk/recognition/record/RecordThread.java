/*
 * Loop, on its own thread, that reads PCM chunks from an already started AudioRecord, appends each
 * chunk to the record file and passes it to b.a() when that is non-null. It runs until stopThread
 * clears the flag or 30 seconds pass; on timeout it clears the flag itself and calls
 * onRecordTimeOut, leaving stopping and releasing the recorder to its owner.
 */
package com.fenberix.video.sdk.recognition.record;

import android.media.AudioRecord;

import com.fenberix.video.sdk.a.a.a;
import com.fenberix.video.sdk.interfaces.a.c;
import com.fenberix.video.sdk.interfaces.logic.b;
import com.fenberix.video.sdk.recognition.AudioRecordListener;

public class RecordThread extends Thread {
	private final String TAG = "RecordThread";

	/**
	 * Milliseconds, so 30 seconds.
	 */
	private final long maxRecordTime = 30000; 

	private int mBufferSizeInBytes;
	private byte[] mAudioDataBuffer;
	private AudioRecord mRecorder;

	/**
	 * Volatile so that a stopThread call from another thread is seen by the loop on its next
	 * check.
	 */
	private volatile boolean isRecording = true;
	private AudioRecordListener audioRecordListener;
	
	public RecordThread(AudioRecord recorder, int minBufferSize, AudioRecordListener audioRecordListener) {
		this.mBufferSizeInBytes = minBufferSize;
		this.mRecorder = recorder;
		mAudioDataBuffer = new byte[mBufferSizeInBytes];
		this.audioRecordListener = audioRecordListener;
	}

	public void run() {
		a.a(TAG, "start record audio...");
		long recordStartTime = System.currentTimeMillis();
		while (isRecording) {  
            // Negative results are error codes and zero means no data; both skip the write.
            int VReadCount = mRecorder.read(mAudioDataBuffer, 0, mBufferSizeInBytes);
            if (VReadCount > 0) {
				byte[] buf = ByteUtils.readBytesArray(mAudioDataBuffer, 0, VReadCount);
				if (buf != null && buf.length > 0) {
					
					final String recordPcmFilePath = c.b().i();
					
					RecordFileUtil.writeFile(recordPcmFilePath, RecordFileUtil.BD_RECORD_FILENAME, buf);
					
					if (b.a() != null) {
						b.a().a(buf);
					}
				}
            } 
            long currentTime = System.currentTimeMillis();
            // Checked after each read, so the limit can be passed by up to one read's duration.
            if ((currentTime - recordStartTime) >= maxRecordTime) {
            	isRecording = false;
            	audioRecordListener.onRecordTimeOut();
            }
		}
		mAudioDataBuffer = null;
	}
	
	public void stopThread() {
		isRecording = false;
	}
}
