/*
 * Handles the window's close, from the close button or from going back on the last page: hides the
 * presenter's loading sign, then releases the presenter.
 */
package com.welvaren.sdk.support;

import com.welvaren.sdk.base.ui.OnCloseListener;

class PresenterCloseListener implements OnCloseListener {
    final SupportPresenter presenter;

    PresenterCloseListener(SupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClose() {
        presenter.hideLoading();
        presenter.release();
    }
}
