/*
 * Controller that binds a DialogOptions view to its PageStack. The constructor registers the
 * state, action and close listeners and the caller's dismiss listener on the view. Later calls
 * route page changes, input text and loading state through the stack and the view. Back handling
 * first lets a WebViewDialog page step back through its own history. Otherwise it pops a page,
 * first hiding the keyboard and waiting clickDelay when an input view exists. release() nulls the
 * context, the stack and the view, and methods that check for null do nothing afterwards.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welvaren.sdk.base.ui.OnCloseListener;
import com.welvaren.sdk.base.util.KeyboardUtils;

public abstract class SupportPresenter {

    /**
     * Delay before the deferred back action, in the milliseconds that postDelayed takes.
     */
    public static int clickDelay = 200;

    View.OnClickListener clickListener;

    protected Context context = null;
    protected DialogOptions view = null;
    /**
     * Taken from view.getPageStack() when the view is bound, and stays null when no view was
     * given.
     */
    protected PageStack presenter = null;

    /**
     * The listeners are built during field initialisation, which runs before the constructor body,
     * so they exist when bindView registers them.
     */
    private PageStateListener stateListener = new PresenterStateListener(this);

    private PageActionListener actionListener = new PresenterActionListener(this);

    private OnCloseListener closeListener = new PresenterCloseListener(this);

    public SupportPresenter(Context context, DialogOptions view, DialogInterface.OnDismissListener listener) {
        this.context = context;
        this.view = view;
        bindView(listener);
    }

    private void bindView(DialogInterface.OnDismissListener listener) {
        if (view != null) {
            presenter = view.getPageStack();
            view.setStateListener(stateListener);
            view.setActionListener(actionListener);
            view.setCloseListener(closeListener);
            view.setOnDismissListener(listener);
        }
    }

    private void applyPage(SupportPage page) {
        if (view != null && page != null) {
            view.clearContent();
            view.setContent(page.getPageView());
        }
    }

    private void restoreText() {
        if (view != null && presenter.getCurrentPage() != null) {
            // Puts the text held by the current page back into the input after its web view
            // stepped back.
            String text = (String) presenter.getCurrentPage().getText();
            if (text != null) {
                view.setText(text);
            }
        }
    }

    public void release() {
        presenter = null;
        context = null;
        if (view != null) {
            view.release();
            view = null;
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }


    public void updatePage(SupportPage page, boolean forward) {
        if (presenter != null) {
            presenter.showPage(page, forward);
        }
    }

    public void setInputText(String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public String getInputText() {
        if (view != null) {
            return view.getText();
        }
        // Returns an empty string rather than null once the view has been released.
        return "";
    }

    public void onBackPressed() {
        handleBack();
    }

    public void handleBack() {
        if (view != null && view.getPageStack() != null) {
            if (presenter.getCurrentPage() != null && presenter.getCurrentPage() instanceof WebViewDialog) {
                WebViewDialog webDialog = (WebViewDialog) presenter.getCurrentPage();
                if (webDialog.canGoBack()) {
                    webDialog.goBack();
                    restoreText();
                    return;
                }
            }
            if (view.getInputView() != null) {
                // Hide the keyboard first, then go back after a short delay
                KeyboardUtils.toggleSoftInput(context, (EditText) view.getInputView(), false);
                // The pop is deferred by clickDelay so the keyboard can close before the page
                // changes.
                presenter.getContainer().postDelayed(new DelayedBackTask(this), clickDelay);
            } else {
                presenter.popPage();
            }
        }
    }

    public boolean canGoBack() {
        if (view != null && view.getPageStack() != null) {
            if (presenter.getCurrentPage() != null && presenter.getCurrentPage() instanceof WebViewDialog) {
                WebViewDialog webDialog = (WebViewDialog) presenter.getCurrentPage();
                if (webDialog.canGoBack()) {
                    return true;
                }
            }
            // For example, one page whose web view has no history gives false, so updateBackButton
            // disables the back control.
            if (presenter.getPageCount() > 1) {
                return true;
            }
        }
        return false;
    }

    public void updateBackButton() {
        if (view != null) {
            if (canGoBack()) {
                view.setBackEnabled(true);
            } else {
                view.setBackEnabled(false);
            }
        }
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void clearHost() {
        if (presenter != null) {
            presenter.clearPages();
        }
    }

    public SupportPage currentPage() {
        if (presenter != null) {
            return presenter.getCurrentPage();
        }
        return null;
    }


}
