/*
 * Shows a list of ServiceDetailContentModel entries for a policy detail body, one
 * ServiceContentViewItem row per entry.
 */
package com.lorravex.union.module.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.ServiceDetailContentModel;
import com.lorravex.union.module.servicemall.view.ServiceContentViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策详情主体内容adapter
 */
public class PolicyContentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceDetailContentModel> dataList = new ArrayList<>();

    public PolicyContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list change the
     * items and count this adapter reports.
     */
    public void setData(List<ServiceDetailContentModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one row type, so viewType is not checked.
        return new RecyclerView.ViewHolder(new ServiceContentViewItem(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ServiceContentViewItem) holder.itemView).setData(dataList.get(position));

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
