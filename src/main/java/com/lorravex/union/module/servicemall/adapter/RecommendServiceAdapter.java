/*
 * Lists recommended services with one RecommendServiceItem per ServiceModel, and hides the divider
 * under the last row. The adapter owns its list and copies entries into it. One setData replaces
 * the whole contents. The paged overload appends, and clears first only for page 1.
 */
package com.lorravex.union.module.servicemall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.module.servicemall.view.RecommendServiceItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendServiceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceModel> dataList = new ArrayList<>();

    public RecommendServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * reach the rows.
     */
    public void setData(List<ServiceModel> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
        // The refresh runs now and is also posted to the calling thread's Looper. Handler()
        // needs that thread to have a Looper.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Page 1 starts over, and any other page number appends. Calling page 2 twice therefore adds
     * the same items twice.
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
        return new RecyclerView.ViewHolder(new RecommendServiceItem(context)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendServiceItem item = (RecommendServiceItem) holder.itemView;
        item.setData(dataList.get(position));
        // Appending a page moves the last position. The old last row gets its divider back only
        // because notifyDataSetChanged rebinds every row.
        if (position == dataList.size() - 1) {
            item.isShowBottomLine(false);
        } else {
            item.isShowBottomLine(true);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
