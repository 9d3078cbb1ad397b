/*
 * On each page change, passes the page's text to the presenter as input text when the page and its
 * text are non-null, then refreshes the back button.
 */
package com.welvaren.sdk.support;

class PresenterStateListener implements PageStateListener {
    final SupportPresenter presenter;

    PresenterStateListener(SupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageChanged(SupportPage page) {
        if (page != null && page.getText() != null) {
            presenter.setInputText((String) page.getText());
        }
        presenter.updateBackButton();
    }
}
