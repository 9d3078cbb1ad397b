package com.welvaren.sdk.base.util;

/** Told when the soft keyboard opens or closes over a view. */
public abstract class KeyboardCallback {
    public abstract void onKeyboardStateChanged(boolean shown);
}
