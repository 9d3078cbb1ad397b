/*
 * Wraps the iFlytek speech recognizer as a singleton for voice input. init() must run first to
 * build the instance; setOutputFile and setIatListener must be called before iatRecognize. The
 * recognizer records raw PCM to mPcmFileName and sends result chunks to mRecognizerListener, which
 * collects the text. On the last chunk the PCM is made louder and encoded to AMR at mAmrFileName
 * before the listener receives the text. iatStop ends capture and still waits for results, while
 * iatCancel drops them.
 */
package com.dalralor.utils;

import android.annotation.SuppressLint;
import android.media.AmrInputStream;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dalralor.x1.GameInfo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class IatUtil {

    public interface IatListener {
        void onIatSuccess(String result);
        void onIatError(int code, String msg);
        void onIatEndSpeech();
    }

    public static final String TAG = "iat";
    private static IatUtil theInstance = null;

    private Toast mToast;
    private SpeechRecognizer mIat;
    private IatListener mIatListener;
    /**
     * Cleared at the start of each recognition and extended with every result chunk.
     */
    private String mResultText = "";
    private String mPcmFileName = "";//录制的声音数据的临时存储文件
    private String mAmrFileName = "";//录制的声音数据的实际文件

    private IatUtil() {
    }

    /**
     * Applied again before every recognition so the current mPcmFileName is used. The vad values
     * are silence timeouts in milliseconds before and after speech, and the 8000 Hz rate matches
     * the 8 kHz 16-bit mono input AmrInputStream expects.
     */
    private void setIatParam() {
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", "4000");
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "1");
        mIat.setParameter("sample_rate", "8000");
        mIat.setParameter("asr_audio_path", mPcmFileName);
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Log.d(TAG, "初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Every callback that reaches mIatListener dereferences it, so a listener must be set before
     * listening starts.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "begin of speech");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, "error:" + error.getPlainDescription(true));
            mIatListener.onIatError(error.getErrorCode(), error.getPlainDescription(false));
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "end of speech");
            mIatListener.onIatEndSpeech();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());
            mResultText += text;
            if (isLast) {
                Log.d(TAG, "iat end -- success -- " + mResultText);
                try {
                    // If the AMR conversion throws, the listener receives onIatError instead of
                    // onIatSuccess for this session.
                    pcm2amr(mPcmFileName);
                    mIatListener.onIatSuccess(mResultText);
                } catch (IOException e) {
                    e.printStackTrace();
                    mIatListener.onIatError(-1, e.getMessage());
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            Log.d(TAG, "当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.d(TAG, "eventType:" + eventType + " arg1:" + arg1 + " arg2:" + arg2 + " obj:" + obj.toString());
        }
    };

    private void showTip(final String str) {
        // Toast must be touched on the UI thread, so the update is posted there.
        GameInfo.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    @SuppressLint("ShowToast")
    private void _init() {
        // The utility is registered with the app id before the recognizer is created, which the
        // recognizer needs.
        SpeechUtility.createUtility(GameInfo.getCurrentActivity(), "appid=YOUR_APP_ID");
        mToast = Toast.makeText(GameInfo.getCurrentActivity(), "", Toast.LENGTH_SHORT);
        mIat = SpeechRecognizer.createRecognizer(GameInfo.getCurrentActivity(), mInitListener);
    }

    public static IatUtil getInstance() {
        // Null until init() has run.
        return theInstance;
    }

    public static void init() {
        // Each call builds a fresh instance without destroying the previous recognizer.
        theInstance = new IatUtil();
        theInstance._init();
    }

    public void destroy() {
        mIat.cancel();
        mIat.destroy();
    }

    public void iatRecognize() {
        mResultText = "";
        setIatParam();

        final int resultCode = mIat.startListening(mRecognizerListener);
        // A non-zero code means listening did not start; it is only logged and the listener is not
        // told.
        if (resultCode != 0) {
            Log.d(TAG, "听写失败,错误码：" + resultCode);
        } else {
            Log.d(TAG, "请开始说话");
        }
    }

    public void iatStop() {
        mIat.stopListening();
        Log.d(TAG, "停止听写");
    }

    public void iatCancel() {
        mIat.cancel();
        Log.d(TAG, "取消听写");
    }

    //pcm声音转换为amr
    public void pcm2amr(String pcmFileName) throws IOException {
        String tmpPcmFileName = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + "recorded_sound_louder.pcm";
        // Boosts the recorded PCM into a temporary file in the writable folder, then encodes that
        // file rather than the original.
        makePcmVolumeBigger(pcmFileName, tmpPcmFileName);
        InputStream inStream = new FileInputStream(tmpPcmFileName);
        AmrInputStream aStream = new AmrInputStream(inStream);
        File file = new File(mAmrFileName);
        file.createNewFile();
        OutputStream out = new FileOutputStream(file);
        byte buffer[] = new byte[1024];
        int len;
        // These six bytes form the "#!AMR\n" magic header of a single-channel AMR file;
        // AmrInputStream emits only the frames.
        out.write('#');
        out.write('!');
        out.write('A');
        out.write('M');
        out.write('R');
        out.write('\n');
        while ((len = aStream.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        out.close();
        aStream.close();
    }

    /**
     * Normalizes 16-bit little-endian PCM in two passes over the same file with two streams: the
     * first finds the peak absolute sample and the second multiplies every sample by 32767 divided
     * by that peak. For example, a peak of 8192 gives a scale of about 4.0; the scale never drops
     * below 1, so quiet audio is raised and loud audio is left as it is.
     */
    public void makePcmVolumeBigger(String srcFileName, String dstFileName) {
        try {
            InputStream inStream;
            inStream = new FileInputStream(srcFileName);
            InputStream inStream2;
            inStream2 = new FileInputStream(srcFileName);

            File file = new File(dstFileName);
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int len;
            float maxAmplitude = -1;
            float scale = 0.0f;
            while ((len = inStream.read(buffer)) > 0) {
                for (int i = 0; i < buffer.length; i += 2) {
                    // The low byte is masked to stay unsigned and the high byte keeps its sign
                    // through the shift, e.g. bytes 0x34, 0x12 give 0x1234, which is 4660.
                    float sample = (float) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                    sample = Math.abs(sample);
                    if (sample > maxAmplitude)
                        maxAmplitude = sample;
                }
            }
            scale = 32767.0f / maxAmplitude;
            if (scale < 1.0f)
                scale = 1.0f;
            while ((len = inStream2.read(buffer)) > 0) {
                for (int i = 0; i < buffer.length; i += 2) {
                    float sample = (float) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                    sample *= scale;
                    // Clamps to the 16-bit range, writing 0x7fff for overflow and 0x8000 for the
                    // lowest value, little-endian.
                    if (sample > 32767.0f) {
                        buffer[i] = (byte) 0xff;
                        buffer[i + 1] = (byte) 0x7f;
                    } else if (sample <= -32768.0f) {
                        buffer[i] = (byte) 0x00;
                        buffer[i + 1] = (byte) 0x80;
                    } else {
                        // Adding 0.5 before truncation rounds positive samples to the nearest
                        // integer.
                        int s = (int) ((sample + 0.5f));
                        buffer[i] = (byte) (s & 0xFF);
                        buffer[i + 1] = (byte) (s >> 8 & 0xFF);
                    }
                }
                out.write(buffer, 0, len);
            }
            out.close();
            inStream.close();
            inStream2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recognizer records to the path plus ".pcm", and the final AMR file takes the bare path.
     */
    public void setOutputFile(String recordFileName) {
        Log.d(TAG, "record sound to " + recordFileName);
        mPcmFileName = recordFileName + ".pcm";
        mAmrFileName = recordFileName;
    }

    public void setIatListener(IatListener l) {
        mIatListener = l;
    }

}
