/*
 * Lists WorkPlatformModel image entries, each shown in a ServiceTypeUploadImageInfoItem, and
 * forwards each row's click and delete events, with the row's position, to a single listener. The
 * hide-delete flag set through isHidenDelete is pushed into every row as it is bound. getDataList
 * exposes the live list the adapter draws from.
 */
package com.lorravex.union.module.auth.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.module.auth.view.ServiceTypeUploadImageInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务图片信息上传适配器
 */
public class ServiceImageInfoUploadInfoAdapter extends RecyclerView.Adapter {
    private List<WorkPlatformModel> dataList = new ArrayList<>();
    private onItemClickListener onItemClickListener;
    private Context context;
    private boolean isHidenDelete;

    public ServiceImageInfoUploadInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter, so rows already on screen pick up the new flag only when they
     * are bound again.
     */
    public void isHidenDelete(boolean isHidenDelete) {
        this.isHidenDelete = isHidenDelete;
    }

    /**
     * Empties the previous list's contents when a different list is given, then keeps the given
     * list by reference rather than copying it.
     */
    public void setData(List<WorkPlatformModel> list) {
        if (this.dataList != null && this.dataList != list) {
            this.dataList.clear();
        }
        this.dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ServiceTypeUploadImageInfoItem(context)) {

        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkPlatformModel item = dataList.get(position);
        ServiceTypeUploadImageInfoItem itemView = (ServiceTypeUploadImageInfoItem) holder.itemView;
        itemView.isHidenDelete(isHidenDelete);
        itemView.setData(item);
        // A new listener is set on every bind, so a recycled item view reports the position of the
        // row it now shows, captured at bind time.
        itemView.setOnItemClickListener(new ServiceTypeUploadImageInfoItem.onItemClickListener() {
            @Override
            public void onClick(WorkPlatformModel item) {
                // Events are dropped when no listener has been registered.
                if (null != onItemClickListener) {
                    onItemClickListener.onClick(position, item);
                }
            }

            @Override
            public void onDelete(WorkPlatformModel item) {
                if (null != onItemClickListener) {
                    onItemClickListener.onDelete(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(ServiceImageInfoUploadInfoAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear after the next
     * notify.
     */
    public List<WorkPlatformModel> getDataList() {
        return dataList;
    }

    public interface onItemClickListener {
        void onClick(int position, WorkPlatformModel serviceCategoryModel);

        void onDelete(int position, WorkPlatformModel serviceCategoryModel);
    }
}
