/*
 * Records voice clips into a temporary AMR-NB file and hands the bytes to a
 * RecordOnCompleteListener. startRecord claims the isRecording flag, takes transient audio focus,
 * mutes the music stream and starts a fresh MediaRecorder. stopRecord only posts a message; 500 ms
 * later the Handler stops the recorder, reads the file into memory, deletes it and calls
 * recordingEnd. Reaching the maximum duration goes through onInfo to onMaxDuration and then the
 * same delayed stop. The handler's finally block clears isRecording, releases the recorder and
 * restores focus and the music stream.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioAmrFileRecordService implements AudioManager.OnAudioFocusChangeListener, MediaRecorder.OnInfoListener {

    private final String TAG = "AudioAmrFileRecordService";
    AudioManager audioManager;

    /**
     * A new recorder is built on each startRecord, and the handler releases it and sets it to null
     * after each stop.
     */
    MediaRecorder mMediaRecorder;

    RecordOnCompleteListener listener;

    private int maxMillseconds;
    int minMillseconds;

    /**
     * Epoch milliseconds, used together with recordEndTime only to log the recorded length.
     */
    long recordStartTime;

    long recordEndTime;

    /**
     * 是否在录音
     */
    AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * 录音文件
     */
    File mRecAudioTmpFile;
    String amrHead = "#!AMR";

    /**
     * @param context 用于获取AudioManager
     */
    public AudioAmrFileRecordService(Context context) {
        // A Build.MODEL containing either listed string sets isMI2, which selects the
        // voice-communication source in startRecord.
        isMI2 = false;
        if (Build.MODEL != null && (Build.MODEL.contains("MI 2") || Build.MODEL.contains("HM 1SC"))) {
            isMI2 = true;
        }

        // Without a Context, audioManager stays null and recording runs without taking focus or
        // muting music.
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * 复制数组的指定区间，超出原数组的部分补0
     */
    static byte[] copyOfRange(byte[] original, int from, int to) {
        // The result has length to - from, and bytes past the end of original stay zero. Example:
        // a 4-byte original with from 2 and to 6 gives 4 bytes, two copied and two zero.
        if (from > to) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (from < 0 || from > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = to - from;
        int copyLength = Math.min(resultLength, originalLength - from);
        byte[] result = new byte[resultLength];
        System.arraycopy(original, from, result, 0, copyLength);
        return result;
    }

    /**
     * 开始录制音频,录制过程中获取音量大小
     *
     * @param dir            放录音文件的目录
     * @param listener       返回录音结束后处理结果接口
     * @param minMillseconds 录音允许的最小时长（毫秒）
     * @param maxMillseconds 录音的最大时长（毫秒）,达到时间，回掉到listener中
     */
    public boolean startRecord(String dir, RecordOnCompleteListener listener, int minMillseconds, int maxMillseconds) {
        com.fenberix.video.sdk.a.a.a.a(TAG, "开始录音");
        boolean tmp = true;
        if (com.fenberix.video.sdk.interfaces.logic.b.a() != null) {
            com.fenberix.video.sdk.interfaces.logic.b.a().j();
        }
        // compareAndSet lets only one caller start. A call made while recording returns false
        // without touching the recorder.
        try {
            // 如果当前没在录音，然后设置当前正在录音
            if (isRecording.compareAndSet(false, true)) {
                File recordPath = new File(dir);
                if (!recordPath.exists()) {
                    recordPath.mkdirs();
                }
                // Both the focus request and the mute are undone either in the handler's finally
                // block or in the catch below.
                if (audioManager != null) {
                    //开启录音后禁止扬声器播放，以免正在播放的聊天音播放过程中开启对讲出现回音效果
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                if (mMediaRecorder == null) {
                    mMediaRecorder = new MediaRecorder();
                } else {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    mMediaRecorder = new MediaRecorder();
                }
                this.listener = listener;
                mMediaRecorder.reset();
                // VOICE_COMMUNICATION exists from API 11, which is why the version check sits next
                // to the model flag.
                if (isMI2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                } else {
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                }
                // MediaRecorder needs the source, then the output format, then the encoder, and
                // prepare only after setOutputFile. Any other order throws IllegalStateException.
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mMediaRecorder.setMaxDuration(maxMillseconds);
                mMediaRecorder.setOnInfoListener(this);
                // The base name is a random UUID in upper case with its hyphens removed, 32 hex
                // characters.
                mRecAudioTmpFile = com.fenberix.video.sdk.interfaces.util.b.a(UUID.randomUUID().toString().toUpperCase().replaceAll("-", "").trim(), ".amr", recordPath);
                mMediaRecorder.setOutputFile(mRecAudioTmpFile.getAbsolutePath());
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                recordStartTime = System.currentTimeMillis();
                this.maxMillseconds = maxMillseconds;
                this.minMillseconds = minMillseconds;
            } else {
                tmp = false;
            }
        } catch (Exception e) {
            // A setup failure gives back the flag, the focus and the mute so that a later
            // startRecord can run.
            isRecording.set(false);
            if (audioManager != null) { // 释放语音焦点
                audioManager.abandonAudioFocus(this);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
            e.printStackTrace();
            tmp = false;
        }

        return tmp;
    }

    public void stopRecord() {

        // handleMessage does not read the message code. A second stopRecord returns early because
        // the first one cleared isRecording.
        if (handler != null) {
            // 延迟500毫秒后在handler中结束录音
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this service, so that
     * thread must have one, and handleMessage runs on it.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            byte[] readAudio = null;
            if (!isRecording.get()) {
                return;
            }
            try {
                if (isRecording.get()) {
                    if (mMediaRecorder != null) {
                        // 停止录音
                        mMediaRecorder.stop();
                        recordEndTime = System.currentTimeMillis();
                        com.fenberix.video.sdk.a.a.a.a(TAG, "录音总时长：" + (recordEndTime - recordStartTime) + "");
                    }
                    // The file is read only after stop so the AMR data is complete, then deleted;
                    // the caller gets bytes, not a file.
                    readAudio = getAudioData();
                    // 删除录音临时文件
                    deleteAudioTmpFile(mRecAudioTmpFile);
                    mRecAudioTmpFile = null;
                } else {
                    return;
                }

            } catch (Exception e) {
                // If stop throws, as MediaRecorder does when no valid data was recorded, readAudio
                // stays null and the listener receives null.
                e.printStackTrace();
                deleteAudioTmpFile(mRecAudioTmpFile);
                mRecAudioTmpFile = null;
            } finally {
                // The listener runs before isRecording is cleared, so isRecording() still returns
                // true inside recordingEnd.
                if (listener != null) {
                    // 回调结果处理接口
                    listener.recordingEnd(readAudio);
                }
                // 设置当前没有录音了
                isRecording.set(false);

                // Reset and release have their own try, so a failure there still lets the focus
                // and the music stream be restored.
                try {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(AudioAmrFileRecordService.this);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }
        }
    };

    /**
     * 删除临时录音文件
     *
     * @param audioTmpFile
     */
    final void deleteAudioTmpFile(File audioTmpFile) {
        if (audioTmpFile != null && audioTmpFile.exists()) {
            audioTmpFile.delete();
        }
    }

    /**
     * 得到audio buffer
     *
     * @return
     */
    final byte[] getAudioData() {
        // Returns null when there is no temporary file or reading fails. Otherwise it returns the
        // whole file, read in 512-byte chunks.
        byte[] audioBytes = null;
        try {
            if (mRecAudioTmpFile != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream is = new FileInputStream(mRecAudioTmpFile);
                try {
                    byte[] buff = new byte[512];
                    int len;
                    while ((len = is.read(buff)) != -1) {
                        baos.write(buff, 0, len);
                    }
                } finally {
                    is.close();
                }
                return baos.toByteArray();
            }
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return audioBytes;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        com.fenberix.video.sdk.a.a.a.a(TAG, "what:" + what + " extra:" + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            this.recordingTimeEnd(listener);
        }
    }

    /**
     * onMaxDuration is called first, then the usual 500 ms delayed stop delivers the bytes through
     * recordingEnd.
     */
    private void recordingTimeEnd(RecordOnCompleteListener listener) {
        com.fenberix.video.sdk.a.a.a.a(TAG, "录音完成");
        try {
            if (listener != null)
                listener.onMaxDuration();
            stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This initializer runs before the constructor body, so the value the constructor sets from
     * Build.MODEL is the one that stays.
     */
    private boolean isMI2 = false;

    /**
     * Focus changes are ignored, so losing focus does not stop a recording.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * @return the isRecording
     */
    public boolean isRecording() {
        return isRecording.get();
    }

}
