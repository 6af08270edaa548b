package com.melmemex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a page between its loading, content and empty states. The content view is a view of
 * the page given through setContentView; this view shows the loading indicator or the empty view
 * in its own place and is gone while the content shows.
 */
public class PageLoadingView extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mContentView;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = createLoadingView(context);
        addView(mLoadingView);
        TextView emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyText.setTextColor(Color.parseColor("#999999"));
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setEmptyView(emptyText);
    }

    private View createLoadingView(Context context) {
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        loading.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        loading.addView(text, textParams);
        loading.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return loading;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    /**
     * Replaces the empty view (by default a "暂无数据" text), centred in this view.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeView(emptyView);
        }
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setContentVisible(false);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showContent() {
        showContent(true);
    }

    /**
     * Shows the content (true) or hides it (false); either way loading has finished.
     */
    public void showContent(boolean show) {
        mLoadingView.setVisibility(GONE);
        setContentVisible(show);
        if (show) {
            mEmptyView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void showEmpty() {
        showEmpty(true);
    }

    /**
     * Shows the empty view in place of the content (true) or hides it (false); either way loading
     * has finished.
     */
    public void showEmpty(boolean show) {
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            setContentVisible(false);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void setContentVisible(boolean visible) {
        if (mContentView != null) {
            mContentView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
