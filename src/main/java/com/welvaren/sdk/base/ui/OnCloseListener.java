/*
 * One callback, onClose, with no arguments and no result.
 */
package com.welvaren.sdk.base.ui;

public interface OnCloseListener {
    void onClose();
}
