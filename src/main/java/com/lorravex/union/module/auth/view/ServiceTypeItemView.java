/*
 * Section view for one service category: a title above a flow layout with one ServiceTypeView per
 * entry in the category's list. setData stores the category and its list, clears the flow layout
 * and rebuilds the entries, each tagged with this section's index and its own position. Clicks on
 * any entry are forwarded through this view's listener with both indices. getData hands back the
 * category with the held list.
 */
package com.lorravex.union.module.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.widget.FlowLayout;
import com.lorravex.union.R;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;

import java.util.List;

/**
 * 选择服务分类
 */
public class ServiceTypeItemView extends LinearLayout {

    private TextView categoryTitle;
    private FlowLayout categoryView;
    private WorkPlatformServiceCategoriesModel model;
    private List<WorkPlatformModel> modelList;
    /**
     * Index of this category among its siblings; each entry receives it so a click can be traced
     * back to both the category and the entry.
     */
    private int parentIndex;

    private onItemClickListener onItemClickListener;

    public ServiceTypeItemView(Context context) {
        super(context);
        initView();
    }

    public ServiceTypeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceTypeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.service_type_item_view, this);
        categoryTitle = findViewById(R.id.category_title);
        categoryView = findViewById(R.id.category_view);
    }

    public void setData(int index, WorkPlatformServiceCategoriesModel categoriesModel, String helpText) {
        // A null category or a null list hides the whole item; the success path below sets this
        // view visible again.
        if (categoriesModel == null || categoriesModel.getList() == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        parentIndex = index;
        model = categoriesModel;
        categoryTitle.setText(model.getName());
        modelList = model.getList();
        // Each entry needs at most one line, so the line limit equals the entry count; for
        // example, 5 entries allow up to 5 lines.
        categoryView.setMaxLines(model.getList() != null ? model.getList().size() : 0);
        categoryView.removeAllViews();
        initViewData(helpText);
    }

    private void initViewData(String helpText) {
        for (int i = 0; i < modelList.size(); i++) {
            // Children are reused by index and created only when missing; setData empties the
            // layout first, so on that path every entry gets a new view.
            ServiceTypeView serviceTypeView = (ServiceTypeView) categoryView.getChildAt(i);
            if (serviceTypeView == null) {
                serviceTypeView = new ServiceTypeView(getContext());
                categoryView.addView(serviceTypeView, i);
            }
            serviceTypeView.setData(parentIndex, i, modelList.get(i), helpText);
            serviceTypeView.setOnServiceTypeViewClickListener(new ServiceTypeView.ServiceTypeViewClickListener() {
                @Override
                public void onClickItem(int index, int position, WorkPlatformModel platformModel) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(index, position, platformModel);
                    }
                }
            });
        }
        // Any children beyond the list length are hidden rather than removed.
        for (int i = modelList.size(); i < categoryView.getChildCount(); i++) {
            categoryView.getChildAt(i).setVisibility(GONE);
        }
        categoryView.setVisibility(VISIBLE);
    }

    public WorkPlatformServiceCategoriesModel getData() {
        // Writes the held list back into the model before returning it, so changes made to entries
        // of that list are carried by the returned category.
        model.setList(modelList);
        return model;
    }

    public void setOnItemClickListener(ServiceTypeItemView.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int index, int position, WorkPlatformModel detailModel);
    }
}
