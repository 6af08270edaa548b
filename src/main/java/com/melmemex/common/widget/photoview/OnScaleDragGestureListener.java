/*
 * Callback for drag, fling and pinch-scale gestures, with a final call when scaling ends.
 */
package com.melmemex.common.widget.photoview;

public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();

}
