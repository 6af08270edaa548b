package com.lorravex.union.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout whose own scrolling can be switched off, so a short list inside a scrolling
 * page moves with the page.
 */
public class NoScrollRecyclerViewLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public NoScrollRecyclerViewLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
