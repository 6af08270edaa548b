package com.melmemex.common.widget.photoview;

/**
 * Notified whenever the zoom scale changes, with the gesture's focal point.
 */
public interface OnScaleChangeListener {

    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the scale factor
     * @param focusX      focal point X position
     * @param focusY      focal point Y position
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
