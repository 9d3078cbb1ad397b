// Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerResult (the engine is not served): one
// chunk of dictation result as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
