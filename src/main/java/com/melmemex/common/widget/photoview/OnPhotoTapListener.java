package com.melmemex.common.widget.photoview;

import android.view.View;

/**
 * Callback for a tap that lands on the displayed photo.
 */
public interface OnPhotoTapListener {

    /**
     * Called when the user taps on the photo.
     *
     * @param view - View the user tapped.
     * @param x    - horizontal position of the tap.
     * @param y    - vertical position of the tap.
     */
    void onPhotoTap(View view, float x, float y);
}
