/*
 * Flow of chips for the selected service types in a list. setData keeps the list and rebuilds the
 * flow layout, or hides this view when the list is null or empty. Only entries whose type is 1 get
 * a ServiceTypeSelectedItemView. Each chip's click and delete events are forwarded through this
 * view's listener together with the entry's position in the list, and getModelMap returns the list
 * last set.
 */
package com.lorravex.union.module.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melmemex.common.utils.UIUtils;
import com.melmemex.common.widget.FlowLayout;
import com.lorravex.union.R;
import com.lorravex.union.model.WorkPlatformModel;

import java.util.List;

/**
 * 选择服务分类
 */
public class ServiceTypeSelectedView extends LinearLayout {

    private FlowLayout typeView;
    private List<WorkPlatformModel> modelList;

    private ServiceTypeSelectedView.onItemClickListener onItemClickListener;

    public ServiceTypeSelectedView(Context context) {
        super(context);
        initView();
    }

    public ServiceTypeSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceTypeSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.service_type_selected_view, this);
        typeView = findViewById(R.id.type_view);
    }

    public void setData(List<WorkPlatformModel> list) {
        // The old chips are removed before rebuilding so none from a previous list stay on screen.
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            typeView.removeAllViews();
            modelList = list;
            initViewData(list);
        } else {
            setVisibility(GONE);
        }
    }

    private void initViewData(List<WorkPlatformModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            WorkPlatformModel detailModel = list.get(i);
            // Only type 1 entries are shown; for example, with types [1, 0, 1] chips are made for
            // positions 0 and 2 and position 1 is skipped.
            if (detailModel == null || detailModel.getType() != 1) {
                continue;
            }
            ServiceTypeSelectedItemView selectedItemView = (ServiceTypeSelectedItemView) typeView.getChildAt(i);
            if (selectedItemView == null) {
                selectedItemView = new ServiceTypeSelectedItemView(getContext());
                typeView.addView(selectedItemView);
            }
            // Chip width is the name's text width at size 12, plus 12 and then 16 of padding, each
            // converted with dp2px; for example, if the text measures 40 and dp2px doubles values,
            // the width is 80 + 24 + 32 = 136 pixels.
            int width = (UIUtils.dp2px(UIUtils.getTextDisplayWidth(12.0F, detailModel.getName())) + UIUtils.dp2px(12.0F)) + UIUtils.dp2px(16.0F);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            selectedItemView.setLayoutParams(params);
            selectedItemView.setData(detailModel);
            // The listener reports the index in the given list, not the chip's place in the
            // layout, so callers can look the entry up in getModelMap.
            final int index = i;
            selectedItemView.setOnItemClickListener(new ServiceTypeSelectedItemView.onItemClickListener() {
                @Override
                public void onClick(WorkPlatformModel detailModel) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(index, detailModel);
                    }
                }

                @Override
                public void onDelete(WorkPlatformModel detailModel) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelete(index, detailModel);
                    }
                }
            });
        }
        typeView.setVisibility(VISIBLE);
    }

    /**
     * Returns the same list object passed to setData, including entries that a delete has since
     * set to type 0.
     */
    public List<WorkPlatformModel> getModelMap() {
        return modelList;
    }

    public void setOnItemClickListener(ServiceTypeSelectedView.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onDelete(int index, WorkPlatformModel detailModel);
        void onClick(int index, WorkPlatformModel detailModel);
    }
}
