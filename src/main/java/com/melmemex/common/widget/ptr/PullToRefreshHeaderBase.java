package com.melmemex.common.widget.ptr;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * Base of pull-to-refresh headers: a view that follows the pull through the PtrUIHandler calls.
 */
public abstract class PullToRefreshHeaderBase extends FrameLayout implements PtrUIHandler {

    public PullToRefreshHeaderBase(Context context) {
        super(context);
    }
}
