/*
 * Flow layout for chip-like children. onMeasure walks the visible children in order, measures each
 * with its margins and starts a new line when the next one would overflow the padded width;
 * onLayout repeats the same walk to place them. Both passes must apply the same wrap rule and line
 * limit, or children would be placed differently from the size that was computed. GONE children
 * are skipped in both passes and take no space.
 */
package com.melmemex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit.
 * Children on lines beyond setMaxLines are not shown. Child margins are kept.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The line limit; the default means no limit.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit (UNSPECIFIED), every child fits on the first line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A new line starts for the first child, or when the child would overflow a line that
            // already holds something. A child wider than the whole line therefore stays alone on
            // its own line. Example: a width of 300 and children of 120, 120 and 120 give lines of
            // 240 and 120.
            if (lines == 0 || lineWidth + childWidth > maxLineWidth && lineWidth > 0) {
                // Once the limit is reached, the remaining children are not measured and add no
                // height. With a limit of 0, the height is just the padding.
                if (lines >= mMaxLines) {
                    break;
                }
                totalHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;

        // With an exact width the full width is used; otherwise the widest line plus padding is
        // used, capped by resolveSize.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        // Set once the line limit is passed and never cleared, so every later child is hidden too.
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap rule as onMeasure, expressed in x positions counted from the left
            // padding.
            if (!hidden && (lines == 0 || left + childWidth > maxRight && left > getPaddingLeft())) {
                if (lines >= mMaxLines) {
                    hidden = true;
                } else {
                    // The first line starts at the top padding; each later line moves down by the
                    // tallest child of the line before it.
                    if (lines > 0) {
                        top += lineHeight;
                    }
                    lines++;
                    left = getPaddingLeft();
                    lineHeight = 0;
                }
            }
            if (hidden) {
                // beyond the last allowed line: laid out with no size, so it is not drawn
                child.layout(0, 0, 0, 0);
                continue;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so children added with other params are converted
        // by generateLayoutParams and the casts in onMeasure and onLayout find margin fields.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins from the source are kept; plain params get zero margins.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
