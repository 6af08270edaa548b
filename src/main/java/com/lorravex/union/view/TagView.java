/*
 * Shows one selectable tag as a label plus a state icon, styled by the type of the TagModel it
 * holds. setData stores the model and restyles the views through refresh. A tap on the label is
 * passed to the registered TagListener with that model, unless clicks were switched off with
 * isCanClick(false). The stored model is what both the click callback and getType report.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorravex.union.R;
import com.lorravex.union.model.TagModel;

public class TagView extends LinearLayout implements View.OnClickListener {
    private View wholeView;
    private TextView tag;
    private ImageView isSelected;
    private TagModel model;
    /**
     * Public, and also set through isCanClick(boolean); it defaults to true, so a new tag forwards
     * taps.
     */
    public boolean isCanClick = true;
    private TagListener tagListener;

    public TagView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        //加载布局
        wholeView = inflate(getContext(), R.layout.tag_view, this);
        tag = (TextView) findViewById(R.id.tag);
        isSelected = (ImageView) findViewById(R.id.isSelected);
    }

    public void setData(TagModel model) {
        // A null model is ignored and the tag already shown stays in place.
        if (model == null) {
            return;
        }
        this.model = model;
        tag.setText(model.getName());
        //刷新控件
        refresh();
    }

    //刷新控件
    private void refresh() {
        // Type 0 gets the plain background, a transparent icon and grey text. Type 1 gets the
        // selected background, the selected icon and the app colour. Any other value, such as 2,
        // keeps the plain look but shows the unselected icon.
        if (model.getType() == 0) {
            tag.setBackgroundResource(R.drawable.bg_color_tag_shape_radius_4);
            isSelected.setImageResource(R.color.transparent);
            tag.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (model.getType() == 1) {
            tag.setBackgroundResource(R.drawable.service_selected_shape_radius_4);
            isSelected.setImageResource(R.mipmap.service_selected);
            tag.setTextColor(getResources().getColor(R.color.app_color));
        } else {
            tag.setBackgroundResource(R.drawable.bg_color_tag_shape_radius_4);
            isSelected.setImageResource(R.mipmap.service_unselected);
            tag.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    private void initListener() {
        // Only the label listens, so taps on the icon do not reach onClick.
        tag.setOnClickListener(this);
    }

    /**
     * 是否可以点击
     */
    public void isCanClick(boolean isclick) {
        isCanClick = isclick;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag:
                // Both checks are made at tap time, so a listener set or clicks disabled after
                // setData still take effect.
                if (isCanClick && tagListener != null) {
                    tagListener.onTagClick(model);
                }
                break;
        }
    }

    public void setTagListener(TagListener tagListener) {
        this.tagListener = tagListener;
    }

    public int getType() {
        // Reads the stored model, so setData must already have been given a non-null model.
        return model.getType();
    }

    public interface TagListener {
        void onTagClick(TagModel model);
    }
}
