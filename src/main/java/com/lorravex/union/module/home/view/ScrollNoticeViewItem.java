/*
 * Displays one notice as a category tag, a title and an update time, all set by setData from a
 * NoticeModel.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.model.NoticeModel;

public class ScrollNoticeViewItem extends LinearLayout {
    private  TextView serviceTag,text,time;

    public ScrollNoticeViewItem(Context context) {
        super(context);
        initView();
    }

    public ScrollNoticeViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollNoticeViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.scroll_notice_view_item, this);
        serviceTag = (TextView) findViewById(R.id.service_tag);
        text = (TextView) findViewById(R.id.text);
        time = (TextView) findViewById(R.id.time);
    }

    /**
     * The model is read without a null check, so it must be non-null. A null or empty category is
     * replaced by a fixed default label so the tag never shows blank, while the title and time are
     * set as given.
     */
    public void setData(NoticeModel model) {
        if(!TextUtils.isEmpty(model.getCategory())){
            serviceTag.setText(model.getCategory());
        }else {
            serviceTag.setText("服务");
        }
        text.setText(model.getTitle());
        time.setText(model.getUpdateTimeFormat());
    }
}
