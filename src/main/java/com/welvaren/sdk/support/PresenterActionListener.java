/*
 * Routes the window's back button and back key to the presenter's onBackPressed.
 */
package com.welvaren.sdk.support;

class PresenterActionListener implements PageActionListener {
    final SupportPresenter presenter;

    PresenterActionListener(SupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBack() {
        presenter.onBackPressed();
    }
}
