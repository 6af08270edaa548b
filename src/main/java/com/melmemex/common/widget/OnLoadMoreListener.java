package com.melmemex.common.widget;

/**
 * Called when a list has been scrolled to its last item.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
