/*
 * Swipe-to-close runs in dispatchTouchEvent, before any view sees the touch. A down near the left
 * edge starts a VelocityTracker. A mostly horizontal move past the touch slop becomes a drag that
 * slides the window's top view. The up decides whether finishDrag slides the page out and finishes
 * or slides it back. The fields carry this state between events and are reset on each down.
 */
package com.melmemex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity that closes when the user drags from the left edge to the right: the page follows the
 * finger and finishes once dragged past a third of its width (or flung). Activities annotated
 * with @DisableSwipeBack keep still.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final int EDGE_DP = 20;
    private static final int FLING_DP_PER_SECOND = 1000;

    private boolean mEdgeTouch;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on the runtime class; the annotation is not inherited, so it must be on the
        // concrete activity.
        if (getClass().isAnnotationPresent(DisableSwipeBack.class)) {
            return super.dispatchTouchEvent(ev);
        }
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The edge zone is 20dp, for example 60px at density 3.
                mEdgeTouch = ev.getX() <= EDGE_DP * density;
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mEdgeTouch) {
                    // Obtained only for edge touches, and recycled through releaseTracker on up or
                    // cancel.
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mEdgeTouch) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float dx = ev.getX() - mDownX;
                if (!mDragging) {
                    int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // A drag needs rightward movement beyond the slop that is also larger than the
                    // vertical movement. A vertical scroll started at the edge is therefore left
                    // to the page.
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                        // the page's views stop tracking this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    getPage().setTranslationX(Math.max(0, dx));
                    // While dragging, the event is consumed and not passed on to the page.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, matching the fling threshold of 1000dp
                    // per second (3000px/s at density 3).
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    View page = getPage();
                    // A cancel always springs back. An up closes when the page has moved past a
                    // third of its width (360px of 1080) or was flung fast enough to the right.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (page.getTranslationX() > page.getWidth() / 3f
                            || velocityX > FLING_DP_PER_SECOND * density);
                    finishDrag(page, close);
                    releaseTracker();
                    mDragging = false;
                    mEdgeTouch = false;
                    return true;
                }
                releaseTracker();
                mEdgeTouch = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void finishDrag(View page, final boolean close) {
        // Slides fully off to the right when closing, or back to 0 otherwise, over 200ms.
        page.animate().translationX(close ? page.getWidth() : 0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (close) {
                            finish();
                            // Called right after finish, so no window animation plays over the
                            // page that has already slid out.
                            overridePendingTransition(0, 0);
                        }
                    }
                }).start();
    }

    private View getPage() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The page is the decor view's first child; if there is none, the decor view itself is
        // moved.
        return decorView.getChildCount() > 0 ? decorView.getChildAt(0) : decorView;
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Marks an activity whose page must not be swiped away.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DisableSwipeBack {
    }
}
