/*
 * Lists service categories as ServiceTypeItemView rows, giving each row its index, its category
 * model and the optional type string passed to the constructor. A click inside a row comes back
 * with a category position, a service-type position and the chosen WorkPlatformModel. The adapter
 * passes these on unchanged to its single registered listener.
 */
package com.lorravex.union.module.auth.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;
import com.lorravex.union.module.auth.view.ServiceTypeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型
 */
public class ServiceTypeAdapter extends RecyclerView.Adapter {
    private List<WorkPlatformServiceCategoriesModel> dataList = new ArrayList<>();
    private onItemClickListener onItemClickListener;
    private Context context;
    /**
     * Stays null when the one-argument constructor is used, and is passed as is to every row on
     * bind.
     */
    private String type;

    public ServiceTypeAdapter(Context context) {
        this.context = context;
    }

    public ServiceTypeAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the given list by reference, and getDataList returns that same list.
     */
    public void setData(List<WorkPlatformServiceCategoriesModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ServiceTypeItemView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceTypeItemView itemView = (ServiceTypeItemView) holder.itemView;
        itemView.setData(position, dataList.get(position), type);
        // The lambda reads onItemClickListener when a click happens, so a listener registered
        // after binding still receives clicks.
        itemView.setOnItemClickListener((serviceCategoryPosition, serviceTypePosition, model) -> {
            if (null != onItemClickListener) {
                onItemClickListener.onClick(serviceCategoryPosition, serviceTypePosition, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(ServiceTypeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<WorkPlatformServiceCategoriesModel> getDataList() {
        return dataList;
    }

    public interface onItemClickListener {
        void onClick(int serviceCategoryPosition, int serviceTypePosition, WorkPlatformModel model);
    }
}
