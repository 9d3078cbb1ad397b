/*
 * Callback contract: told when sign-in is unavailable, or given a request code, result code and
 * Intent.
 */
package com.welvaren.sdk.base.oauth;

import android.content.Intent;

public interface OAuthCallback {
    void onUnavailable();

    void onResult(int requestCode, int resultCode, Intent data);
}
