// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (the engine is not served): a
// recognizer on a device without the engine. Its init reports ENGINE_ABSENT to the InitListener,
// startListening answers ENGINE_ABSENT and never listens; nothing is recognised.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	/** The code this stand-in gives for "no speech engine on this device". */
	public static final int ENGINE_ABSENT = 21001;

	private final Map<String, String> params = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(ENGINE_ABSENT);
		}
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		return ENGINE_ABSENT;
	}

	public boolean isListening() {
		return false;
	}

	public void stopListening() {
	}

	public void cancel() {
	}

	public boolean destroy() {
		return true;
	}
}
