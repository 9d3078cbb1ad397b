/*
 * Full-screen loading overlay that centers a ViewLoading widget, starts its message when shown and
 * hides it before the dialog closes.
 */
package com.lanvelor.fnsdk.tool.fnpopweb;

import android.content.Context;
import android.widget.RelativeLayout;

public class FNLoadingDialog extends FNDialog{

    private ViewLoading mLoadingView;

    public FNLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        // Returning 0 skips layout inflation, so the content comes entirely from inflate().
        return 0;
    }

    @Override
    protected void inflate() {
        RelativeLayout view = new RelativeLayout(context);
        mLoadingView = new ViewLoading(context);
        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        view.addView(mLoadingView.getView(), rParam);
        this.view = view;
    }

    @Override
    protected void onBackPressed() {

    }

    @Override
    public void show() {
        super.show();
        if (mLoadingView != null) {
            mLoadingView.show("加载中，请稍候...");
        }
    }

    @Override
    public void dismiss() {
        // The widget is hidden first because dismissal leads to release(), which sets mLoadingView
        // to null.
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        super.dismiss();
    }

    @Override
    protected void release() {
        mLoadingView = null;
        super.release();
    }
}
