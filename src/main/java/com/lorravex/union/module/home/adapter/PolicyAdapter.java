/*
 * Renders a mixed list of DataModel wrappers, with each row's type code coming from the wrapper.
 * Type 9 rows are policy items that open the policy detail screen on tap. Type 10 rows are
 * interpretation items that draw a divider on every row but the last. The list is filled whole or
 * page by page through setData.
 */
package com.lorravex.union.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.module.home.view.HomePolicyInterpretationView;
import com.lorravex.union.module.home.view.PolicyItemView;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策adapter
 */
public class PolicyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DataModel> dataList = new ArrayList<>();

    public PolicyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DataModel> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list and later pages append, matching the paging in
     * PolicyInterpretationActivity.
     */
    public void setData(int page, List<DataModel> list) {
        if (page == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The codes must match DataModel.getType values; code 9 is a policy item and code 10 is an
        // interpretation item.
        switch (viewType) {
            case 9://政策item布局
                return new RecyclerView.ViewHolder(new PolicyItemView(context)) {
                };
            case 10://政策解读item布局
                return new RecyclerView.ViewHolder(new HomePolicyInterpretationView(context)) {
                };
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 9:
                // Both types cast getData to PolicyModel, so each wrapper must carry one.
                PolicyModel model = (PolicyModel) dataList.get(position).getData();
                PolicyItemView policyItemView = (PolicyItemView) holder.itemView;
                policyItemView.setData(model);
                // The listener is set again on every bind, so a recycled row opens the policy it
                // now shows.
                policyItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.startPolicyDetailActivity(context, model.getId());
                    }
                });
                break;
            case 10:
                HomePolicyInterpretationView policyInterpretationView = (HomePolicyInterpretationView) holder.itemView;
                policyInterpretationView.setData((PolicyModel) dataList.get(position).getData());
                // notifyDataSetChanged rebinds every row, so when a page is appended the old last
                // row gets its divider back.
                if (position == dataList.size() - 1) {
                    policyInterpretationView.isShowLine(false);
                } else {
                    policyInterpretationView.isShowLine(true);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }
}
