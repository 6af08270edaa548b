/*
 * Zoom is held in one Matrix that onDraw applies to the canvas before Fresco draws, so the image
 * is first fitted into the view and then scaled and moved by the matrix. The scale and gesture
 * detectors built in init change the matrix, and each change ends in checkBounds, which shifts the
 * photo back into place and redraws. getDisplayRect needs the image size from update() to know
 * where the fitted photo lies; until then it uses the whole padded area.
 */
package com.melmemex.common.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco view for a zoomable photo: pinch or double-tap to zoom (1x to 3x), drag to move a zoomed
 * photo. A tap on the photo goes to the OnPhotoTapListener (position as a fraction of the photo),
 * then any tap to the OnViewTapListener; a long press performs the view's long click.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix mMatrix = new Matrix();
    /**
     * -1 until update() is called; until then getDisplayRect treats the padded view area as the
     * photo.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the result to 1x–3x and turns it back into a factor: at 2.5x a pinch
                // factor of 1.5 would reach 3.75x, so the factor becomes 3.0 / 2.5 = 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to deliver scroll, tap and
                // double-tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the photo cannot be dragged, and returning false leaves the scroll
                // unhandled.
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                // The distances are the scroll since the last event, so subtracting them moves the
                // photo with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zooms around the finger: below 1.75x it goes to 1.75x (factor 1.75 from 1x),
                // otherwise back to 1x (factor 1/3 from 3x).
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                mMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    // Gives fractions of the shown photo: a tap at its centre gives 0.5, 0.5 at
                    // any zoom.
                    float x = (e.getX() - rect.left) / rect.width();
                    float y = (e.getY() - rect.top) / rect.height();
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this, x, y);
                }
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /**
     * Sets the loaded image's size, which places the photo inside the view; the zoom resets.
     */
    public void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        // Dropping the earlier zoom and movement makes the new image start fitted at 1x.
        mMatrix.reset();
        invalidate();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // The matrix only ever receives equal x and y scale factors plus translations, so its x
        // scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The photo's rectangle on screen: fitted into the view, then zoomed and moved.
     */
    private RectF getDisplayRect() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        RectF rect;
        if (mImageWidth > 0 && mImageHeight > 0) {
            // Fit-centre maths: a 500x500 image in a 1000x2000 view gets fit 2, which is a
            // 1000x1000 rect with its top at 500.
            float fit = Math.min(viewWidth / mImageWidth, viewHeight / mImageHeight);
            float width = mImageWidth * fit;
            float height = mImageHeight * fit;
            float left = getPaddingLeft() + (viewWidth - width) / 2;
            float top = getPaddingTop() + (viewHeight - height) / 2;
            rect = new RectF(left, top, left + width, top + height);
        } else {
            rect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth,
                    getPaddingTop() + viewHeight);
        }
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the photo covering the view where it is larger than the view, centred where smaller.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        // Compared against the full view size: a narrower photo is centred, and a wider one has
        // any gap at its left or right edge closed.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            // a zoomed photo keeps the drag; at 1x the parent (a pager) may page
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumed, so both detectors receive the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the matrix from affecting anything drawn after the image.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
