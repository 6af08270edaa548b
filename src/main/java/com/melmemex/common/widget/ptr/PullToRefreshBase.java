/*
 * A subclass supplies the content view through createRefreshableView, which the constructor adds
 * full size and also stores as the frame's content. A PullToRefreshHeader is installed both as the
 * header view and as a UI handler, so it follows each pull. A PtrHandler decides whether a pull
 * may start and forwards the start of a refresh to the listener.
 */
package com.melmemex.common.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh frame (ultra-ptr) around a refreshable view, with the common
 * PullToRefreshHeader. Pulling is off until setPtrEnabled(true); a pull past the header
 * calls the OnRefreshListener, and refreshComplete()/onRefreshComplete() closes the header.
 */
public abstract class PullToRefreshBase<T extends View> extends PtrFrameLayout {

    private T mRefreshableView;
    private boolean mPtrEnabled;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Assigns the frame's content field directly, since the view is added in code; it is the
        // view the handler later receives as content.
        mContent = mRefreshableView;

        PullToRefreshHeader header = new PullToRefreshHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both conditions must hold: mPtrEnabled defaults to false, and the default check
                // allows a pull only while the content cannot scroll further up.
                return mPtrEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no listener set, the refresh still begins, but nothing is told about it.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /**
     * Runs inside the base constructor, before the subclass's own field initializers run, so it
     * must not depend on subclass fields having values yet.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setPtrEnabled(boolean enabled) {
        mPtrEnabled = enabled;
    }

    /**
     * Another name for refreshComplete.
     */
    public void onRefreshComplete() {
        refreshComplete();
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
