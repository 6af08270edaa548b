/*
 * Shows a list of ServiceModel entries, one HotServiceItem row per entry, built in code with a
 * single view type.
 */
package com.lorravex.union.module.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.module.home.view.HotServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门服务adapter
 */
public class HotServiceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceModel> dataList = new ArrayList<>();

    public HotServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list with a copy of the given one. A null list makes addAll throw.
     */
    public void setData(List<ServiceModel> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list and any other page appends to it; for example, 5 items for page 2
     * after 10 gives 15 rows.
     */
    public void setData(int page, List<ServiceModel> list) {
        if (page == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new HotServiceItem(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HotServiceItem) holder.itemView).setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
