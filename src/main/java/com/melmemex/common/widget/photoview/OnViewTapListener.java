package com.melmemex.common.widget.photoview;

import android.view.View;

/**
 * Callback for taps on the view, measured from its top-left corner.
 */
public interface OnViewTapListener {

    /**
     * Called when the user taps on the view.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the View.
     * @param y    - where the user tapped from the top of the View.
     */
    void onViewTap(View view, float x, float y);
}
