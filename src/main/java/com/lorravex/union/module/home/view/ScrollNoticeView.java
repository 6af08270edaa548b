/*
 * Shows a list of notices in two MyViewFlipper instances stacked vertically. setViews builds one
 * ScrollNoticeViewItem per notice and deals them in turn to the two flippers. It also makes each
 * item open the service-mall detail screen for its notice's id.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorravex.union.R;
import com.lorravex.union.model.NoticeModel;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.viewflipper.MyViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class ScrollNoticeView extends LinearLayout {
    private MyViewFlipper flipper1;
    private MyViewFlipper flipper2;


    public ScrollNoticeView(Context context) {
        super(context);
        initView();
    }

    public ScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.scroll_notice_view, this);
        flipper1 = findViewById(R.id.view_flipper1);
        flipper2 = findViewById(R.id.view_flipper2);
    }

    /**
     * The list is read now and again at click time, so it must be non-null and keep its indexes.
     * For example, five notices put positions 0, 2 and 4 in the first flipper and 1 and 3 in the
     * second. A single notice leaves the second flipper with an empty list.
     */
    public void setViews(final List<NoticeModel> list) {
        List<ScrollNoticeViewItem> viewList1 = new ArrayList<>();
        List<ScrollNoticeViewItem> viewList2 = new ArrayList<>();

        // Even positions go to the first flipper, odd positions to the second
        for (int i = 0; i < list.size(); i++) {
            ScrollNoticeViewItem item = new ScrollNoticeViewItem(getContext());
            item.setData(list.get(i));
            if (i % 2 == 0) {
                viewList1.add(item);
            } else {
                viewList2.add(item);
            }
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.startServiceMallDetailActivity(getContext(), list.get(position).getId());
                }
            });
        }

        // Each call gives both flippers newly built item lists rather than reusing earlier items.
        flipper1.setViews(viewList1);
        flipper2.setViews(viewList2);
    }
}
