/*
 * Caps a RecyclerView's height by rewriting the height spec before the normal measure. The list
 * wraps its items up to the limit and scrolls beyond it.
 */
package com.melmemex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose height never exceeds android:maxHeight (0 or unset = no limit).
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
            // Index 0 is maxHeight, the only attribute requested.
            mMaxHeight = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > mMaxHeight)) {
            // Example: a cap of 300px and a parent offering AT_MOST 800 give AT_MOST 300. An
            // offered size at or under the cap is left as it is.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
