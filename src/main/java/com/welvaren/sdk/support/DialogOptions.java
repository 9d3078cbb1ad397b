/*
 * Builds a support window in code and shows it from the constructor. A root FrameLayout holds a
 * white vertical panel with a top bar (back, centred title, close) above a body where the
 * PageStack container sits under a centred ProgressBar. The back button and the hardware back key
 * both go to the PageActionListener, and the close button goes to the OnCloseListener or, when
 * none is set, straight to release. PageStack calls onPageChanged after each switch, which
 * rebuilds the inputs used by getInputView and tells the PageStateListener.
 */
package com.welvaren.sdk.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DialogHelper;
import com.welvaren.sdk.base.ui.OnCloseListener;
import com.welvaren.sdk.base.ui.UiHelper;

import java.util.ArrayList;

/** A support window: title bar (back, text, close), its pages and a loading sign; shown when made. */
public class DialogOptions {
    final Context context;
    private final String title;
    private final boolean fullScreen;
    Dialog dialog;
    FrameLayout rootView;
    LinearLayout panelView;
    /**
     * Inputs of the current page only; cleared and refilled on every page change, so getInputView
     * never sees a previous page's fields.
     */
    ArrayList<EditText> editTexts = new ArrayList<EditText>();
    int screenBottom;
    boolean keyboardShown;
    private final PageStack pageStack;
    private final FrameLayout content;
    private final TextView textView;
    private final Button backButton;
    private final ProgressBar loading;
    private PageStateListener stateListener;
    private PageActionListener actionListener;
    private OnCloseListener closeListener;
    /**
     * Set by the first release, so later calls from the close button or elsewhere return at once.
     */
    private boolean released;

    public DialogOptions(Context context, String title, boolean fullScreen, boolean isNotice) {
        this.context = context;
        this.title = title;
        this.fullScreen = fullScreen;
        // Runs before createLayoutParams below, which converts its margin from dp through
        // UiHelper.
        UiHelper.init(context);
        // The stack gets this object as owner before the window is built; its container is placed
        // into the body further down.
        pageStack = new PageStack(context, this);

        rootView = new FrameLayout(context);
        panelView = new LinearLayout(context);
        panelView.setOrientation(LinearLayout.VERTICAL);
        panelView.setBackgroundColor(Color.WHITE);
        rootView.addView(panelView, createLayoutParams());

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xffff7900);
        backButton = new Button(context);
        backButton.setText("返回");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBack();
                }
            }
        });
        bar.addView(backButton);
        textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title take all the space left between the two buttons.
        bar.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bar.addView(closeButton);
        panelView.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        content = new FrameLayout(context);
        content.addView(pageStack.getContainer(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        content.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero height with weight 1 makes the body fill the panel below the bar.
        panelView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardAdjustListener(this));
        dialog = DialogHelper.createDialog(context);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, android.view.KeyEvent event) {
                // Only the key-up of back is acted on and consumed, so the dialog's own handling
                // does not see it; the key-down and every other key return false and keep their
                // default behaviour.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    if (actionListener != null) {
                        actionListener.onBack();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Fills the root; unless fullScreen, adds a 20 dp margin on all four sides.
     */
    FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (!fullScreen) {
            int margin = UiHelper.dpToPx(20f);
            params.setMargins(margin, margin, margin, margin);
        }
        return params;
    }

    /** Keeps the panel above the keyboard, whose top is at bottom. */
    void adjustLayoutParams(FrameLayout.LayoutParams params, int bottom) {
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = 0;
        // Anchors the panel to the top and sizes it from the root's top on screen down to bottom,
        // clamped at zero: a root top of 60 and a bottom of 1200 give a height of 1140.
        params.height = Math.max(0, bottom - location[1]);
    }

    public PageStack getPageStack() {
        return pageStack;
    }

    void setStateListener(PageStateListener listener) {
        stateListener = listener;
    }

    void setActionListener(PageActionListener listener) {
        actionListener = listener;
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    void onPageChanged(SupportPage page) {
        editTexts.clear();
        collectInputs(page.getPageView());
        if (stateListener != null) {
            stateListener.onPageChanged(page);
        }
    }

    /**
     * Depth-first walk: each EditText found is added, each ViewGroup is searched child by child,
     * and other views are skipped; a page with no inputs leaves the list empty.
     */
    private void collectInputs(View view) {
        if (view instanceof EditText) {
            editTexts.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectInputs(group.getChildAt(i));
            }
        }
    }

    /**
     * Empties the page container directly; PageStack's list of pages is left as it is and no page
     * is destroyed.
     */
    public void clearContent() {
        ((ViewGroup) pageStack.getContainer()).removeAllViews();
    }

    public void setContent(View view) {
        ((ViewGroup) pageStack.getContainer()).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Changes only the shown title; getTitle still returns the title given to the constructor.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public String getTitle() {
        return title;
    }

    /** The input that has the focus, if any. */
    public View getInputView() {
        // Returns the first focused input of the current page, or null when none has focus or the
        // page has none.
        for (EditText et : editTexts) {
            if (et.hasFocus()) {
                return et;
            }
        }
        return null;
    }

    public void setBackEnabled(boolean enabled) {
        // INVISIBLE rather than GONE keeps the button's width, so the title does not shift when
        // back is hidden.
        backButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /** The close button: the presenter lets go, which releases this window. */
    void close() {
        // With a close listener set, releasing is left to that listener; release is called here
        // only when none is set.
        if (closeListener != null) {
            closeListener.onClose();
        } else {
            release();
        }
    }

    /**
     * The first call destroys every page through clearPages and dismisses the dialog if shown,
     * which fires any listener given to setOnDismissListener; later calls do nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        pageStack.clearPages();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
