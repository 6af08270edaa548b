/*
 * Pull-to-refresh header that plays a frame animation in an image view while the list is pulled
 * and refreshed. The PtrFrameLayout calls the UI hooks; each one starts or stops the animation
 * through startAnimation and stopAnimation. Those two share the isRunAnimation flag, so repeated
 * starts or stops have no effect. The text view is inflated but kept hidden.
 */
package com.melmemex.common.widget.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 通用的下拉刷新Header
 */
public class PullToRefreshHeader extends PullToRefreshHeaderBase {

    private TextView mHeaderSlogan;
    private ImageView mHeaderImage;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Tracks whether the drawable was started here, so start and stop each run only once per
     * cycle.
     */
    private boolean isRunAnimation = false;

    public PullToRefreshHeader(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this);
        mHeaderSlogan = (TextView) findViewById(R.id.pull_to_refresh_header_text);
        mHeaderSlogan.setVisibility(GONE);

        mHeaderImage = (ImageView) view.findViewById(R.id.header_image_view);
        // The layout's image must hold an AnimationDrawable, or this cast fails.
        mAnimationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
    }

    // The slogan view stays hidden, so the text is not applied.
    public void setHeaderSlogan(String slogan) {
        TextUtils.isEmpty(slogan);
    }

    /**
     * Any drawable passed in must be an AnimationDrawable, since it is read back and cast here.
     */
    public void setmAnimationDrawable(Drawable animationDrawable) {
        mHeaderImage.setImageDrawable(animationDrawable);
        mAnimationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
    }

    public void setHeaderSlogan(int resId) {
        setHeaderSlogan(getResources().getString(resId));
    }


    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // Shows the first frame again, so the next pull starts from the beginning of the
        // animation.
        mAnimationDrawable.selectDrawable(0);
        stopAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Stopping first clears the flag, so the following start is not skipped when the pull
        // already started the animation.
        stopAnimation();
        startAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        stopAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Animation begins once the pull reaches two thirds of the refresh offset; with an offset
        // of 150 it begins at 100. Pulling back does not stop it, and only reset or completion
        // does.
        final int refreshPos = ptrFrameLayout.getOffsetToRefresh();

        if (ptrIndicator.getCurrentPosY() >= refreshPos / 1.5f) {
            if (!isRunAnimation) {
                startAnimation();
            }
        }
    }

    private void startAnimation() {
        if (!isRunAnimation) {
            isRunAnimation = true;
            mAnimationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (isRunAnimation) {
            isRunAnimation = false;
            mHeaderImage.clearAnimation();
            mAnimationDrawable.stop();
        }
    }
}
