/*
 * Base page that lays on-demand overlays over rootLayout: a centred loading dialog with a
 * full-size OverlayPage view, a matching feedback-loading view, and a top banner for success or
 * error text. Each overlay is built lazily on its first show, and a shown flag stops repeat calls
 * from restarting it. Hiding removes the views and nulls the fields, so the next show builds them
 * fresh. The constructor starts a PageHelper that onDestroy stops, and the page acts as its own
 * FeedbackView for a FeedbackPresenter set from outside.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.LoadingDialog;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.util.AnimUtil;
import com.welvaren.sdk.base.util.StringUtils;

public abstract class SupportLayout extends SupportPage implements PresenterHolder, FeedbackView {

    protected PageHelper helper;

    protected FeedbackPresenter feedbackPresenter;

    /**
     * Null until the first showLoadingDialog and reset to null by hideLoading, so each show after
     * a hide creates a new dialog and overlay.
     */
    private LoadingDialog loadingOverlay = null;
    private boolean loadingShown = false;
    private OverlayPage loadingPage = null;

    private FeedbackLoadingView feedbackPage;
    private OverlayPage feedbackLoadingPage = null;
    /**
     * Keeps startLoading from running again while the feedback view is already up.
     */
    private boolean feedbackShown;
    private TextView feedbackText;

    /**
     * The three values are passed in this order to AnimUtil.showAndHide for both banner messages.
     */
    public static int shortDelay = 750;
    public static int mediumDelay = 1500;
    public static int longDelay = 500;

    /**
     * Computed once when the class loads, 750 + 1500 + 500 = 2750; later changes to the three
     * fields do not update it.
     */
    public static int totalDelay = shortDelay + mediumDelay + longDelay;

    /**
     * ARGB banner backgrounds, both with the same partial alpha 0xe5, unlike the fully opaque
     * colour set when the banner is created.
     */
    private int okColor = 0xe5008f69;
    private int errorColor = 0xe5ff415c;


    public SupportLayout(Context context) {
        super(context);
        // Goes through getHelper, so the helper is created here and is the same instance that
        // onDestroy stops.
        initHelper();


    }

    private void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initHelper() {
        getHelper().start();
    }

    private void createLoadingView() {
        // Depends on pageContext and rootLayout already being set up when the first loading
        // request arrives.
        loadingOverlay = new LoadingDialog(pageContext);
        loadingOverlay.setup();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so together the two rules centre the dialog view in
        // rootLayout.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rootLayout.addView(loadingOverlay.getView(), params);
        loadingPage = new OverlayPage(pageContext);
        // FILL_PARENT lets the overlay view cover the whole root layout.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout.addView(loadingPage.getOverlayView(), params2);
    }

    private void createFeedbackPage() {
        feedbackPage = new FeedbackLoadingView(pageContext);
        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        pageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rootLayout.addView(feedbackPage.getLoadingView(), pageParams);
        feedbackLoadingPage = new OverlayPage(pageContext);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout.addView(feedbackLoadingPage.getOverlayView(), params2);
    }

    private void createFeedbackText() {
        feedbackText = new TextView(pageContext);
        feedbackText.setBackgroundColor(0xff008f69);
        feedbackText.setGravity(Gravity.CENTER);
        feedbackText.setText("您的反馈已经提交成功");
        feedbackText.setTextColor(0xffffffff);
        feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.toPx(16));
        feedbackText.setPadding(0, UiHelper.toPx(8), 0, UiHelper.toPx(8));
        // Starts hidden; only showSuccessMessage and showErrorMessage put text in it and animate
        // it.
        feedbackText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rootLayout.addView(feedbackText, params);
    }

    @Override
    public void setPresenter(FeedbackPresenter presenter) {
        this.feedbackPresenter = presenter;
    }

    @Override
    public FeedbackView getView() {
        return this;
    }

    @Override
    public FeedbackPresenter getPresenter() {
        return feedbackPresenter;
    }

    /**
     * Lazy creation means onDestroy can call stop() without a null check.
     */
    protected PageHelper getHelper() {
        if (helper == null) {
            helper = new PageHelper(this);
        }
        return helper;
    }

    public void showLoadingDialog(String text) {
        // The keyboard is dismissed before the overlay appears.
        hideKeyboard(pageContext, rootLayout);
        if (StringUtils.isBlank(text)) {
            // Null or blank text falls back to the default waiting prompt.
            text = "请稍候...";
        }
        if (loadingOverlay == null) {
            createLoadingView();
        }
        // A second call while shown changes nothing: showing "A" and then "B" still displays "A"
        // until hideLoading runs.
        if (!loadingShown) {
            loadingOverlay.showMessage(text);
            loadingShown = true;
        }
    }

    public void hideLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.hide();
            // Both views are removed and every field is reset; a call with nothing shown does
            // nothing because loadingOverlay is null.
            loadingPage.destroy();
            rootLayout.removeView(loadingOverlay.getView());
            rootLayout.removeView(loadingPage.getOverlayView());
            loadingShown = false;
            loadingOverlay = null;
            loadingPage = null;
        }
    }

    public void showFeedbackLoading() {
        hideKeyboard(pageContext, rootLayout);
        if (feedbackPage == null) {
            createFeedbackPage();
        }
        if (!feedbackShown) {
            feedbackPage.startLoading();
            feedbackShown = true;
        }
    }

    public void hideFeedbackLoading() {
        if (feedbackPage != null) {
            feedbackPage.stopLoading();
            feedbackLoadingPage.destroy();
            // Mirrors hideLoading, so the next showFeedbackLoading builds a fresh view and
            // overlay.
            rootLayout.removeView(feedbackPage.getLoadingView());
            rootLayout.removeView(feedbackLoadingPage.getOverlayView());
            feedbackShown = false;
            feedbackPage = null;
            feedbackLoadingPage = null;
        }
    }

    public void showSuccessMessage(String text) {
        if (feedbackText == null) {
            createFeedbackText();
        }
        // Blank text leaves the banner untouched and runs no animation.
        if (!StringUtils.isBlank(text)) {
            feedbackText.setText(text);
            // The same banner serves both kinds of message, so the background is set on every call
            // to keep a previous error colour from lingering.
            feedbackText.setBackgroundColor(okColor);
            AnimUtil.showAndHide(feedbackText, shortDelay, mediumDelay, longDelay);
        }
    }

    public void showErrorMessage(String text) {
        if (feedbackText == null) {
            createFeedbackText();
        }
        if (!StringUtils.isBlank(text)) {
            feedbackText.setText(text);
            feedbackText.setBackgroundColor(errorColor);
            AnimUtil.showAndHide(feedbackText, shortDelay, mediumDelay, longDelay);
        }
    }

    @Override
    public void onDestroy() {
        // Only the loading dialog is hidden here, and the helper is stopped after the superclass
        // has finished its own teardown.
        if (loadingOverlay != null) {
            loadingOverlay.hide();
            loadingOverlay = null;
        }
        super.onDestroy();
        getHelper().stop();
    }


}
