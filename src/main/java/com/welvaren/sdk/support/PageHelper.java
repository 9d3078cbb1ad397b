package com.welvaren.sdk.support;

/** Ties a feedback page to its presenter while the page lives. */
class PageHelper {
    final SupportLayout layout;

    PageHelper(SupportLayout layout) {
        this.layout = layout;
    }

    void start() {
        if (layout.getPresenter() == null) {
            layout.setPresenter(new FeedbackPresenter(layout.pageContext, layout));
        }
    }

    void stop() {
        layout.setPresenter(null);
    }
}
