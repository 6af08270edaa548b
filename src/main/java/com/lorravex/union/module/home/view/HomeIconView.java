/*
 * Lays out category icons in two rows of at most five and sizes each IconView to an equal share of
 * the screen width less 52dp. Each non-empty setData rebuilds both rows.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.IconModel;

import java.util.List;

public class HomeIconView extends LinearLayout {
    private LinearLayout homeIconView1;
    private LinearLayout homeIconView2;

    public HomeIconView(Context context) {
        super(context);
        initView();
    }

    public HomeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.home_icon_view, this);
        homeIconView1 = findViewById(R.id.home_icon_view1);
        homeIconView2 = findViewById(R.id.home_icon_view2);
    }

    /**
     * 热门分类
     */
    public void setData(List<IconModel> data) {
        // Null or empty data returns before clearing, so the earlier icons stay.
        if (data == null || data.size() == 0) return;

        homeIconView1.removeAllViews();
        homeIconView2.removeAllViews();

        int screenWidth = UIUtils.getScreenWidth() - UIUtils.dp2px(52.0F);


        // Example: a 1080px screen at 3x density loses 156px for 52dp, leaving 924px; eight icons
        // get 924/5 = 184px each and four icons get 924/4 = 231px.
        int w = screenWidth / 5;
        if (data.size() <= 5) {
            w = screenWidth / data.size();
        }

        for (int i = 0; i < data.size(); i++) {
            IconView iconView = new IconView(getContext());
            iconView.setData(data.get(i));
            iconView.setLayoutParams(new LayoutParams(w, LayoutParams.WRAP_CONTENT));
            // The first five icons fill the top row and every later one goes to the second, so
            // with twelve icons the second row holds seven.
            if (homeIconView1.getChildCount() >= 5) {
                homeIconView2.addView(iconView);
            } else {
                homeIconView1.addView(iconView);
            }
        }

    }
}
