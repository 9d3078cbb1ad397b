/*
 * Callbacks for a picture upload: start, progress as total and current, then success, failure or
 * cancel.
 */
package com.welvaren.net;

public interface WelvarenUploadPictureListener {
	void onStart();

	void onSuccess(String result);

	void onLoading(long total, long current);

	void onFailure(String error);

	void onCancelled();
}
