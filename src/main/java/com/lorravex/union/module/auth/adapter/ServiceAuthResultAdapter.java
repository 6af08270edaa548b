/*
 * Displays WorkPlatformModel rows, each bound into a ServiceAuthResultItemView built in code. Rows
 * come either from the one-argument setData, which adopts the caller's list, or from the paged
 * setData, which clears its list on page 1 and appends the page.
 */
package com.lorravex.union.module.auth.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.module.auth.view.ServiceAuthResultItemView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 服务商认证结果界面适配器
 */
public class ServiceAuthResultAdapter extends RecyclerView.Adapter {
    private List<WorkPlatformModel> dataList = new ArrayList<>();
    private onItemClickListener onItemClickListener;
    private Context context;

    public ServiceAuthResultAdapter(Context context) {
        this.context = context;

    }


    /**
     * Keeps the given list by reference, so later paged calls clear and append to that same list.
     */
    public void setData(List<WorkPlatformModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the rows and any other page appends, so 10 rows followed by a page 2 of 4
     * gives 14 rows.
     */
    public void setData(int page, List<WorkPlatformModel> dataList) {
        if (page == 1) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ServiceAuthResultItemView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WorkPlatformModel item = dataList.get(position);
        ServiceAuthResultItemView itemView = (ServiceAuthResultItemView) holder.itemView;
        itemView.setData(item);
    }

    @Override
    public int getItemCount() {
        // A null list, which the one-argument setData accepts, counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(ServiceAuthResultAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int serviceCategoryPosition, int serviceTypePosition, WorkPlatformModel model);
    }
}
