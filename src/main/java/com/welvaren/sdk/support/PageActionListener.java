package com.welvaren.sdk.support;

/** Told when the window's back button is pressed. */
interface PageActionListener {
    void onBack();
}
