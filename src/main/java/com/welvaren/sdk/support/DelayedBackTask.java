package com.welvaren.sdk.support;

/** Goes back a page once the keyboard is down. */
class DelayedBackTask implements Runnable {
    final SupportPresenter presenter;

    DelayedBackTask(SupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.presenter != null) {
            presenter.presenter.popPage();
        }
    }
}
