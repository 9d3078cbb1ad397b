package com.welvaren.sdk.base.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The part of an SDK screen that an Activity hosts and hands its callbacks to. */
public class BaseActivityHandler {
    private final Activity activity;

    public BaseActivityHandler(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
