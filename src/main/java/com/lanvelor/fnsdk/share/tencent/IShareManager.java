/*
 * Contract for a share manager: initialised with an activity and QQ id, given activity results and
 * intents, and later unregistered.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;

public interface IShareManager {

	public void init(Activity activity, String qqId);

	public void unregister();

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data);

	public void onHandleIntent(final Intent intent);

}
