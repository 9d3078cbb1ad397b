/*
 * Contract for an object that holds a FeedbackPresenter, settable to null, and exposes its
 * FeedbackView.
 */
package com.welvaren.sdk.support;

interface PresenterHolder {
    void setPresenter(FeedbackPresenter presenter);

    FeedbackView getView();

    FeedbackPresenter getPresenter();
}
