/*
 * Header view for a PtrFrameLayout pull-to-refresh container, with a rotating arrow, a progress
 * view and a status text. The frame drives it through the onUI* callbacks: prepare, begin,
 * complete and reset set the text and visibility. onUIPositionChange flips the arrow and changes
 * the text when the pull distance crosses the frame's refresh offset while the finger is down. The
 * two flip animations are built once in the constructor and reused on each crossing.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.common.widget.ptr.PullToRefreshHeaderBase;
import com.lorravex.union.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeader extends PullToRefreshHeaderBase {

    /**
     * Duration of each arrow flip, in milliseconds.
     */
    private static final int ROTATE_ANIM_TIME = 150;
    private static final String PULL_TO_REFRESH = "下拉刷新";
    private static final String RELEASE_TO_REFRESH = "释放刷新";
    private static final String REFRESHING = "火速加载中";

    private View mRotateView;
    private View mProgressBar;
    private TextView mTextView;
    private RelativeLayout rootView;

    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;

    /**
     * initViews must run first, because both buildAnimation and resetView depend on objects
     * created before them, and resetView touches the inflated views.
     */
    public RefreshHeader(Context context) {
        super(context);
        initViews();
        buildAnimation();
        resetView();
    }

    protected void initViews() {
        inflate(getContext(), R.layout.refresh_header, this);

        rootView = findViewById(R.id.root_view);
        mRotateView = findViewById(R.id.pull_to_refresh_header_rotate);
        mProgressBar = findViewById(R.id.pull_to_refresh_header_progress);
        mTextView = (TextView) findViewById(R.id.pull_to_refresh_header_text);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
        mTextView.setText(PULL_TO_REFRESH);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // hideRotateView clears the arrow's rotation; it leaves the arrow visible.
        hideRotateView();
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(REFRESHING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(PULL_TO_REFRESH);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // This branch handles a crossing back below the refresh offset: last position at or past
        // it, current position before it. For example, with an offset of 100, last 105 and current
        // 98, the arrow rotates back and the pull prompt returns. The change happens only while
        // touching in the prepare status.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mReverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mFlipAnimation);
                }
            }
        }
    }

    /**
     * The release prompt is shown only when the frame is not in pull-to-refresh mode, that is,
     * when the user must let go to start the refresh.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            mTextView.setText(RELEASE_TO_REFRESH);
        }
    }

    /**
     * Both branches set the same pull prompt, so the mode does not change the text here.
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
            mTextView.setText(PULL_TO_REFRESH);
        } else {
            mTextView.setText(PULL_TO_REFRESH);
        }
    }

    /**
     * Both animations rotate about the view's centre. setFillAfter keeps the final angle, so the
     * arrow stays flipped until clearAnimation is called.
     */
    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(ROTATE_ANIM_TIME);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(ROTATE_ANIM_TIME);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void resetView() {
        hideRotateView();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideRotateView() {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the header root's background changes; the arrow, progress view and text keep their own
     * styling.
     */
    public void setRootView(int color){
        rootView.setBackgroundColor(color);
    }
}
