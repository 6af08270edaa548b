/*
 * Single-line tag view that inflates its layout into itself and shows one text. setData ignores
 * null, which leaves the earlier text in place, so ServiceBaseInfoViewItem can create one tag per
 * service-object name.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;

public class ServiceBaseInfoCategoryTagViewItem extends LinearLayout {

    private TextView categoryTag;

    public ServiceBaseInfoCategoryTagViewItem(Context context) {
        super(context);
        initView();
    }

    public ServiceBaseInfoCategoryTagViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceBaseInfoCategoryTagViewItem(Context context, @Nullable AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout, so findViewById can find category_tag right away.
        inflate(getContext(), R.layout.service_base_info_category_tag_view_item,this);
        categoryTag = findViewById(R.id.category_tag);
    }

    public void setData(String data) {
        if (data == null) {
            return;
        }
        categoryTag.setText(data);
    }
}
