/*
 * Feeds a RecyclerView of refund requests, with one BusinessOrderRefundViewItem per
 * OrderRefundModel. A row tap opens the refund detail screen directly from this adapter. Refuse
 * and accept events are forwarded to a listener that the screen registers, and they are dropped if
 * none is set. Rows can be replaced wholesale with setData(list) or paged with setData(pageNum,
 * list).
 */
package com.lorravex.union.module.workplatform.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.module.workplatform.view.BusinessOrderRefundViewItem;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderRefundAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created once and never reassigned, so getItemCount reads its size without a null check.
     */
    private List<OrderRefundModel> dataList = new ArrayList<>();

    public BusinessOrderRefundAdapter(Context context) {
        this.context = context;
    }

    /**
     * Always replaces every row, the same as the paged form called with page 1.
     */
    public void setData(List<OrderRefundModel> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Page 1 clears the list first and later pages append. For example, page 1 with 10 items and
     * then page 2 with 5 gives 15 rows.
     */
    public void setData(int pageNum, List<OrderRefundModel> dataList) {
        if (pageNum == 1) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one kind of row, so viewType is ignored. The anonymous subclass is needed
        // because RecyclerView.ViewHolder is abstract.
        BusinessOrderRefundViewItem businessOrderRefundViewItem = new BusinessOrderRefundViewItem(context);
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(businessOrderRefundViewItem){
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BusinessOrderRefundViewItem itemView = (BusinessOrderRefundViewItem) holder.itemView;
        itemView.setData(dataList.get(position));
        // Set again on every bind, since row views are recycled between positions.
        itemView.setOnBusinessOrderManageItemClickListener(new BusinessOrderRefundViewItem.OnBusinessOrderManageItemClickListener(){

            @Override
            public void onClick(OrderRefundModel model) {
                // The id comes from the model passed in by the tapped row.
                NavigationUtils.startBusinessOrderRefundDetailActivity(context, model.getId());
            }

            @Override
            public void onRefusal(OrderRefundModel model) {
                // Read at tap time, so a listener registered after binding still receives the
                // event.
                if (onBusinessOrderManageItemClickListener != null) {
                    onBusinessOrderManageItemClickListener.onRefusal(model);
                }
            }

            @Override
            public void onAccess(OrderRefundModel model) {
                if (onBusinessOrderManageItemClickListener != null) {
                    onBusinessOrderManageItemClickListener.onAccess(model);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // Matches the list that setData fills, including zero before any data arrives.
        return dataList.size();
    }

    private OnBusinessOrderManageItemClickListener onBusinessOrderManageItemClickListener;
    public void setOnBusinessOrderManageItemClickListener(OnBusinessOrderManageItemClickListener onBusinessOrderManageItemClickListener) {
        this.onBusinessOrderManageItemClickListener = onBusinessOrderManageItemClickListener;
    }
    /**
     * Row taps are not part of this interface, because the adapter handles them itself by
     * navigating.
     */
    public interface OnBusinessOrderManageItemClickListener {
        void onRefusal(OrderRefundModel model);
        void onAccess(OrderRefundModel model);
    }
}
