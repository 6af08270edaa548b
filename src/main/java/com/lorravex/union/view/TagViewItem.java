/*
 * Shows a titled group of tags: setData writes the group name and fills a FlowLayout with one
 * TagView per child model in the group's list. Child views are reused by position across calls,
 * and new ones are added only when the list grows. Surplus ones are hidden rather than removed.
 * Taps on any tag are passed up through the single OnTagListener stored here.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.widget.FlowLayout;
import com.lorravex.union.R;
import com.lorravex.union.model.TagModel;

import java.util.List;

public class TagViewItem extends LinearLayout {
    private TextView tagTitle;
    private FlowLayout tagViewFlowLayout;
    private OnTagListener onTagListener;

    public TagViewItem(Context context) {
        super(context);
        initView();
    }

    public TagViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //加载布局
        inflate(getContext(), R.layout.tag_view_item, this);
        tagTitle = (TextView) findViewById(R.id.tag_title);
        tagViewFlowLayout = (FlowLayout) findViewById(R.id.tag_view);
    }

    public FlowLayout getTagViewFlowLayout() {
        return tagViewFlowLayout;
    }

    public void setData(TagModel model) {
        if (model == null) {
            return;
        }
        tagTitle.setText(model.getName());
        List<TagModel> list = model.getList();
        //设置最大行数
        tagViewFlowLayout.setMaxLines(list.size());
        //数据刷新
        for (int i = 0; i < list.size(); i++) {
            // The cast assumes the flow layout holds only TagViews, as this method is what adds
            // them. Past the current child count getChildAt gives null and a new TagView is
            // appended.
            TagView tagView = (TagView) tagViewFlowLayout.getChildAt(i);
            if (tagView == null) {
                tagView = new TagView(getContext());
                tagViewFlowLayout.addView(tagView);
            }
            // A reused view may have been hidden by an earlier, shorter list.
            tagView.setVisibility(VISIBLE);
            tagView.setData(list.get(i));
            //点击回调
            tagView.setTagListener(new TagView.TagListener() {
                @Override
                public void onTagClick(TagModel model) {
                    if (onTagListener != null) {
                        onTagListener.onTagClick(model);
                    }
                }
            });
        }
        //隐藏多余不用的
        for (int i = list.size(); i < tagViewFlowLayout.getChildCount(); i++) {
            // Example: five children from an earlier call and a list of three reuse children 0 to
            // 2 and hide 3 and 4.
            View childView = tagViewFlowLayout.getChildAt(i);
            childView.setVisibility(GONE);
        }
    }

    public void setOnTagListener(OnTagListener onTagListener) {
        this.onTagListener = onTagListener;
    }

    public interface OnTagListener {
        void onTagClick(TagModel model);
    }
}
