package com.welvaren.sdk.support;

/** Told when the shown page changes. */
interface PageStateListener {
    void onPageChanged(SupportPage page);
}
