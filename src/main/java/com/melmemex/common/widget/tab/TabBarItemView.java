/*
 * Bottom tab item with an icon above its label, an unread badge, and a separate red circle. The
 * badge shows either a count or a dot, depending on mBadgeNumberMode.
 */
package com.melmemex.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmemex.common.R;

public class TabBarItemView extends FrameLayout {

    private TextView mTextView;
    //角标是否为未读数
    private boolean mBadgeNumberMode = true;
    //角标未读数
    private TextView mBadgeNumberView;
    //角标未读点
    private View mBadgeDotView;

    public TabBarItemView(Context context) {
        this(context, null);
    }

    private TextView redCircle;

    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tab_bar_item, this);
        //设置内容
        mTextView = (TextView) findViewById(R.id.tab_item_text);
        redCircle = (TextView) findViewById(R.id.red_circle);
        mBadgeNumberView = (TextView) findViewById(R.id.tab_item_badge_number);
        mBadgeDotView = findViewById(R.id.tab_item_badge_dot);
    }


    /**
     * The new mode only takes effect on the next setBadgeNumber call, which refreshes visibility.
     */
    public void setBadgeNumberMode(boolean b) {
        mBadgeNumberMode = b;
    }

    /**
     * Counts above 99 show "99+", so 120 shows "99+". A count of zero or below hides both the
     * number and the dot.
     */
    public void setBadgeNumber(int badgeNumber) {
        mBadgeNumberView.setText(badgeNumber > 99 ? "99+" : badgeNumber + "");
        showBadge(badgeNumber > 0);
    }

    private void showBadge(boolean show) {
        // When shown, exactly one of the number view and the dot view is visible, chosen by the
        // mode.
        mBadgeNumberView.setVisibility(show && mBadgeNumberMode ? VISIBLE : GONE);
        mBadgeDotView.setVisibility(show && !mBadgeNumberMode ? VISIBLE : GONE);
    }

    public void setIconAndText(int resId, String item) {
        // The icon goes in the top slot; a resId of 0 leaves the text with no icon.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        mTextView.setText(item);
    }

    public void showRedCircle(boolean isShow,int num){
        redCircle.setVisibility(isShow ? View.VISIBLE :View.GONE);
        // Text is set even when the circle is hidden; 100 or more shows "...".
        redCircle.setText(num > 99 ? "...": num+ "");
    }
}
