/*
 * Inflates the common_header layout into itself and keeps references to its parts. Pages customise
 * the bar through the getters, by adding views to the left or centre containers or by setting text
 * and listeners. The class itself wires only the back button and the bottom line toggle.
 */
package com.melmemex.common.widget.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmemex.common.R;

/**
 * Title bar: back button and extra views on the left, a title (plus extra views) in the centre,
 * a text button on the right and a bottom line. The back button goes back unless the page sets
 * its own click listener.
 */
public class CommonHeader extends FrameLayout {

    private View mContent;
    private ViewGroup mLeftContainer;
    private View mLeftButton;
    private ViewGroup mCenterContainer;
    private TextView mTitleTextView;
    private TextView mRightButton;
    private View mBottomLine;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this FrameLayout, so the findViewById calls below search that
        // inflated tree.
        inflate(context, R.layout.common_header, this);
        mContent = findViewById(R.id.header_content);
        mLeftContainer = (ViewGroup) findViewById(R.id.header_left_container);
        mLeftButton = findViewById(R.id.header_left_btn);
        mCenterContainer = (ViewGroup) findViewById(R.id.header_center_container);
        mTitleTextView = (TextView) findViewById(R.id.header_title);
        mRightButton = (TextView) findViewById(R.id.header_right_btn);
        mBottomLine = findViewById(R.id.header_bottom_line);
        // The default back action; a page replaces it by setting its own listener on
        // getLeftButton().
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can go back; with any other context a tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public View getContent() {
        return mContent;
    }

    public ViewGroup getLeftContainer() {
        return mLeftContainer;
    }

    public View getLeftButton() {
        return mLeftButton;
    }

    public ViewGroup getCenterContainer() {
        return mCenterContainer;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public void setBottomLineVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden line takes no space.
        mBottomLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
