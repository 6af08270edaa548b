/*
 * Wraps a RecyclerView in the pull-to-refresh frame and adds load-more on top of it. A scroll
 * listener, attached when the view is created, calls the load-more listener stored here; that
 * field is read only when scrolling happens, so it can be set at any time.
 */
package com.melmemex.common.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.widget.OnLoadMoreListener;

/**
 * Pull-to-refresh RecyclerView; scrolling down to the last item calls the OnLoadMoreListener.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private OnLoadMoreListener mOnLoadMoreListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // callers usually set their own layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener reads mOnLoadMoreListener only when it runs, so it sees the field even
        // though the field is set after construction.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) being false means the
                // end is reached. This can fire on several scroll events in a row while at the
                // bottom.
                if (dy > 0 && !view.canScrollVertically(1) && mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
        return recyclerView;
    }

    /**
     * Passes straight through to the inner RecyclerView.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }
}
