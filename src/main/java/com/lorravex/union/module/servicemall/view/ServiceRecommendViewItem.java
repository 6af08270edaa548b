/*
 * Shows a vertical list of recommended services through a RecyclerView and
 * RecommendServiceAdapter, and stretches itself to nearly the full screen height once data is set.
 * setIsSelfService must be called before setData, because the flag is only read inside setData to
 * choose the margin.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.module.servicemall.adapter.RecommendServiceAdapter;

import java.util.List;

public class ServiceRecommendViewItem extends LinearLayout {
    public ServiceRecommendViewItem(Context context) {
        super(context);
        initView();
    }

    public ServiceRecommendViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceRecommendViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private RecyclerView recommendRecycler;
    private RecommendServiceAdapter adapter;

    private void initView() {
        inflate(getContext(), R.layout.service_recommend_view_item, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recommendRecycler = (RecyclerView) findViewById(R.id.recommend_recycler);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendServiceAdapter(getContext());
        recommendRecycler.setAdapter(adapter);
    }

    /**
     * This picks the margin subtracted from the screen height: 68dp when true, 110dp otherwise. It
     * defaults to false.
     */
    private boolean isSelfService;

    /**
     * A null list is ignored. Otherwise the list goes to the adapter and the minimum height
     * becomes the screen height minus the margin. For example, on a 2000px screen where 68dp
     * converts to 200px, the minimum height is 1800px.
     */
    public void setData(List<ServiceModel> recommendServiceList) {
        if (recommendServiceList == null || recommendServiceList.size() < 0) {
            return;
        }
        adapter.setData(recommendServiceList);
        if (isSelfService) {
            setMinimumHeight(UIUtils.getScreenHeight() - UIUtils.dp2px(68));
        } else {
            setMinimumHeight(UIUtils.getScreenHeight() - UIUtils.dp2px(110));
        }
    }

    public void setIsSelfService(boolean isSelfService) {
        this.isSelfService = isSelfService;
    }
}
