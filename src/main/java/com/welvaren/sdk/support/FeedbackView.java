package com.welvaren.sdk.support;

/** What a feedback page shows while and after its feedback is sent. */
public interface FeedbackView {
    void showFeedbackLoading();

    void hideFeedbackLoading();

    void showSuccessMessage(String text);

    void showErrorMessage(String text);
}
