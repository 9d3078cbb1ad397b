/*
 * Plays AMR voice files through one shared MediaPlayer. Each playback gets a number from
 * playSequenceId, and the result goes to VoicePlayCompletionListener.playCompletion: code 0 with
 * no message when a newer request or stopAudio cuts the playback short, and code 1 with a message
 * on failure. playAudio registers the service with the default EventBus so that a telephony event
 * can stop playback. When a Context was given, playAudio also registers for the proximity sensor,
 * and onSensorChanged then restarts the current file on the music stream or the voice-call stream
 * depending on distance. playOnlineAudio and playOnlineAudioToFinish look for a cached copy under
 * the directory from d.b().i() and otherwise start a download task. playAudioToFinish plays on its
 * own local player and leaves the shared fields alone. playAudio, stopAudio, release and
 * onSensorChanged are synchronized on the service, which serializes their use of the shared
 * player, listener and sequence fields.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.fenberix.video.sdk.interfaces.logic.event.TelephonyStateEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 音频播放服务
 * <p>
 * <p>
 * 1、播放指定的音频文件 2、停止当前播放流
 */
public class AudioAmrFilePlayService implements SensorEventListener {

    private final String TAG = "AudioAmrFilePlayService";

    private MediaPlayer mMediaPlayer;
    private Context context;
    private SensorManager mSenserManager;
    /**
     * Listener of the playback that currently owns mMediaPlayer. When that playback is cut off it
     * is told 0 and then cleared, so these paths do not tell it again.
     */
    VoicePlayCompletionListener oldListener;
    /**
     * Path of the file being played. onSensorChanged replays only while it is non-null, and both
     * stopAudio and a failed replay set it to null.
     */
    String filePath;

    /**
     * Counter that identifies each playback request. It starts at 0, so the first playAudio call
     * returns 1.
     */
    int playSequenceId = 0;

    int maxVoiceFileCount = 50;// 语音文件的最大个数

    /**
     * 播放在线音频前置为true，此时playAudio不再递增播放流水号，并将其复位为false
     */
    boolean isOnDownloadAudio = false;

    public AudioAmrFilePlayService() {

    }

    /**
     * @param maxVoiceFileCount 设置语音文件的最大个数，默认50个
     */
    public void setMaxVoiceFileCount(int maxVoiceFileCount) {
        // Zero or negative values are ignored, so the previous count stays (50 by default).
        if (maxVoiceFileCount > 0) {
            this.maxVoiceFileCount = maxVoiceFileCount;
        }
    }

    /**
     * @param context 用于注册距离传感器监听
     */
    public AudioAmrFilePlayService(Context context) {
        // Without a Context, playAudio never registers the proximity listener, so playback stays
        // on the music stream.
        this.context = context;

    }

    /**
     * 播放指定路径的音频
     *
     * @param filePath 音频文件路径
     * @param listener 播放完成的回调
     * @return 播放流水号
     */
    public synchronized int playAudio(String filePath, VoicePlayCompletionListener listener) {
        // Unregistering first keeps EventBus.register from throwing when an earlier playAudio left
        // the service registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        // Stored so that onSensorChanged can replay the same file on a different stream.
        this.filePath = filePath;
        com.fenberix.video.sdk.a.a.a.a(TAG, "开始播放录音");
        try {
            // The player is created lazily and kept between calls. release and onSensorChanged can
            // replace it.
            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();
            // A playback in progress is stopped and its listener is told 0 with the old id. The
            // player is then replaced before the new file loads. Example: with playSequenceId 3
            // and a file playing, the old listener gets (0, null, 3) and this call returns 4.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                if (oldListener != null) {
                    oldListener.playCompletion(0, null, playSequenceId);
                    oldListener = null;
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            // If a preceding playOnlineAudio already advanced the id and set this flag, the id is
            // reused once and the flag is cleared.
            if (!isOnDownloadAudio) {
                playSequenceId++;
            } else {
                isOnDownloadAudio = false;
            }
            oldListener = listener;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // An IOException from opening or preparing the file lands in the catch below, after
            // the id has already been advanced.
            setDataSourceFromFile(mMediaPlayer, filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new a(this, listener));

            // The sensor listener is registered only when mSenserManager is null. stopAudio and
            // release null it out, so the next playAudio with a Context registers again.
            if (context != null && mSenserManager == null) {
                mSenserManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
                Sensor mProximiter = mSenserManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                mSenserManager.registerListener(this, mProximiter, SensorManager.SENSOR_DELAY_NORMAL);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // On failure the listener is told 1 directly with the already advanced id, so the
            // returned id matches the failure callback.
            oldListener = null;
            if (listener != null)
                listener.playCompletion(1, "播放失败，语音不存在或者格式错误。", playSequenceId);
        }
        return playSequenceId;
    }

    /**
     * 停止播放流
     */
    public synchronized void stopAudio() {
        EventBus.getDefault().unregister(this);
        // Once the sensor listener is gone, later proximity changes replay nothing.
        if (mSenserManager != null) {
            mSenserManager.unregisterListener(this);
            mSenserManager = null;
        }
        this.filePath = null;
        com.fenberix.video.sdk.a.a.a.a(TAG, "停止播放录音");
        if (mMediaPlayer != null) {
            // The player is stopped and reset but kept for reuse. Only a playback that is still
            // running reports 0 to its listener.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                if (oldListener != null) {
                    oldListener.playCompletion(0, null, playSequenceId);
                    oldListener = null;
                }
            }

            // Clears a pending online-audio flag, so the next playAudio advances the id again.
            isOnDownloadAudio = false;
        }
    }

    /**
     * Frees the player; a later playAudio creates a new one. Unlike stopAudio, this notifies no
     * listener and leaves filePath set.
     */
    public synchronized void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mSenserManager != null) {
            mSenserManager.unregisterListener(this);
            mSenserManager = null;
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlaying() {

        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }

    }

    /*********************** 耳机、扬声器模式切换 *************************/

    @Subscribe(threadMode = ThreadMode.Async)
    public void onTelephonyStateEventAsync(TelephonyStateEvent e) {
        // Runs on an EventBus background thread. Any state other than RINGOFF stops playback
        // through the synchronized stopAudio.
        if (e.getTelephonyStateEnum() != com.fenberix.video.sdk.constant.b.RINGOFF) {
            // 非挂断状态时停止播放
            this.stopAudio();
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {

        try {
            if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
                return;
            }
            // A reading at or above the sensor's maximum range means nothing is near, so the file
            // restarts from the beginning on STREAM_MUSIC. A nearer reading restarts it on
            // STREAM_VOICE_CALL.
            if (event.values[0] >= event.sensor.getMaximumRange()) {
                if (mMediaPlayer != null && filePath != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        mMediaPlayer = new MediaPlayer();
                    }
                    // Calling stop on an idle or fresh player throws IllegalStateException. That
                    // exception is ignored so that reset can follow.
                    try {
                        mMediaPlayer.stop();
                    } catch (IllegalStateException e2) {
                    }
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    setDataSourceFromFile(mMediaPlayer, filePath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(new b(this));                    // 由回调处理播放完成后退出或者下一条

                }
            } else {
                if (mMediaPlayer != null && filePath != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        mMediaPlayer = new MediaPlayer();
                    }
                    try {
                        mMediaPlayer.stop();
                    } catch (IllegalStateException e2) {
                    }
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    setDataSourceFromFile(mMediaPlayer, filePath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(new c(this));                    // 由回调处理播放完成后退出或者下一条
                }
            }
        } catch (Exception e) {
            // Any failure in either replay ends the playback. filePath is cleared so later sensor
            // changes do nothing, and the current listener is told 1 with the current id.
            filePath = null;
            if (oldListener != null) {
                oldListener.playCompletion(1, "播放失败，语音不存在或者格式错误。", playSequenceId);
            }
            oldListener = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /****** 在线音频播放 *****************************************************************************************/
    /**
     * 下载（本地已有时直接使用）并播放在线音频，
     * 结果在VoicePlayCompletionListener#playCompletion中返回
     *
     * @param audioUrl 音频地址
     * @param listener 下载及播放完成的回调
     * @return 播放流水号
     */
    public int playOnlineAudio(String audioUrl, final VoicePlayCompletionListener listener) {
        int tmp;
        // The cache path is the directory from d.b().i(), then b.a(audioUrl), then an .amr suffix.
        String toDirectory = com.fenberix.video.sdk.interfaces.a.d.b().i() + File.separator
                + com.fenberix.video.sdk.interfaces.util.b.a(audioUrl) + ".amr";
        File tmpFile = new File(toDirectory);
        // In the cached case the id is advanced here, and the flag makes playAudio reuse it, so
        // the load result and the playback report the same id. Example: id 5 becomes 6, the
        // listener gets load result 0 for 6, and playAudio returns 6. listener must be non-null
        // because it is called directly.
        if (tmpFile.exists()) {// 如果文件已存在，直接播放
            isOnDownloadAudio = true;
            playSequenceId++;
            listener.loadOnlineVoiceFinished(0, null, audioUrl, playSequenceId);
            tmp = playAudio(toDirectory, listener);
            isOnDownloadAudio = false;
        } else {
            // In the download case the new id is returned at once and the flag stays set, so the
            // next playAudio call reuses this id instead of advancing it.
            playSequenceId++;
            isOnDownloadAudio = true;
            com.fenberix.video.sdk.interfaces.logic.a.a.a downloadTask = new com.fenberix.video.sdk.interfaces.logic.a.a.a("1",
                    audioUrl, toDirectory, new d(this, listener, audioUrl), 0);
            downloadTask.start();
            tmp = playSequenceId;
        }
        return tmp;
    }

    /**
     * 作用等同于playOnlineAudio
     *
     * @param audioUrl
     * @param playId   用于标识此次播放，播放成功后的回调，将参数playId原封不动返回
     * @param listener
     */
    public void playOnlineAudioToFinish(String audioUrl, final int playId, final VoicePlayCompletionListener listener) {

        // Uses the same cache path as playOnlineAudio but leaves playSequenceId and
        // isOnDownloadAudio untouched. playId is handed through to the callbacks instead.
        String toDirectory = com.fenberix.video.sdk.interfaces.a.d.b().i() + File.separator
                + com.fenberix.video.sdk.interfaces.util.b.a(audioUrl) + ".amr";

        File tmpFile = new File(toDirectory);
        if (tmpFile.exists()) {
            listener.loadOnlineVoiceFinished(0, null, audioUrl, playId);
            this.playAudioToFinish(toDirectory, playId, listener);
        } else {
            com.fenberix.video.sdk.interfaces.logic.a.a.a downloadTask = new com.fenberix.video.sdk.interfaces.logic.a.a.a("1",
                    audioUrl, toDirectory, new e(this, listener, audioUrl, playId), 0);
            downloadTask.start();
        }
    }

    /**
     * Each call uses a new local MediaPlayer. It can overlap with playAudio and is not stopped by
     * stopAudio or release.
     */
    public void playAudioToFinish(String filePath, final int playId, final VoicePlayCompletionListener listener) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setDataSourceFromFile(player, filePath);
            player.prepare();
            player.start();
            player.setOnCompletionListener(new f(this, listener, playId));
        } catch (IOException e) {
            // Nothing else holds this player, so on failure it is stopped if needed, reset and
            // released here. The listener then gets 1 with playId.
            if (player.isPlaying()) {
                try {
                    player.stop();
                } catch (IllegalStateException e2) {
                }
            }
            player.reset();
            player.release();
            if (listener != null)
                listener.playCompletion(1, "播放失败，语音不存在或者格式错误。", playId);
        }
    }

    /**
     * The player keeps its own handle to the file once setDataSource returns, so the stream is
     * closed in finally whether the call succeeds or throws.
     */
    private void setDataSourceFromFile(MediaPlayer player, String path) throws IOException {
        FileInputStream fis = new FileInputStream(new File(path));
        try {
            player.setDataSource(fis.getFD());
        } finally {
            fis.close();
        }
    }

}
