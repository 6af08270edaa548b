/*
 * Feeds a RecyclerView of order rows. setData fills one list, and each row is a
 * BusinessOrderManageViewItem given its OrderModel on bind. The row's seven button events are
 * forwarded to one listener that the screen registers. getItemViewType is not overridden, so
 * RecyclerView.Adapter returns 0 for every position and every row takes the COMPANY_TYPE branch in
 * both onCreateViewHolder and onBindViewHolder. The listener may be set before or after rows are
 * bound, because each forwarding call reads the field only when it fires.
 */
package com.lorravex.union.module.workplatform.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.workplatform.view.BusinessOrderManageViewItem;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderManageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter. setData adds the caller's elements into it instead of keeping the
     * caller's list, so later changes to that list do not reach the rows.
     */
    private List<OrderModel> dataList = new ArrayList<>();
    /**
     * Equals the default view type 0 from RecyclerView.Adapter. Any other value would send both
     * switches to their default branch.
     */
    private final int COMPANY_TYPE = 0;

    public BusinessOrderManageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Page 1 replaces the rows and any other page appends. For example, page 1 with 10 orders and
     * then page 2 with 10 leaves 20 rows. A null list would throw from addAll.
     */
    public void setData(int pageNum, List<OrderModel> dataList) {
        if (pageNum == 1) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case COMPANY_TYPE:
                BusinessOrderManageViewItem businessOrderManageViewItem = new BusinessOrderManageViewItem(context);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // row view. onBindViewHolder reads it back through holder.itemView.
                viewHolder = new RecyclerView.ViewHolder(businessOrderManageViewItem) {
                };
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case COMPANY_TYPE:
                BusinessOrderManageViewItem itemView = (BusinessOrderManageViewItem) holder.itemView;
                itemView.setData(dataList.get(position));
                // A new forwarding listener replaces the previous one on every bind, because row
                // views are recycled across positions.
                itemView.setOnOrderManageItemClickListener(new BusinessOrderManageViewItem.OnOrderManageItemClickListener() {

                    @Override
                    public void onDelete(OrderModel model) {
                        // Each callback reads the screen's listener at call time and does nothing
                        // if none is set.
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onDelete(model);
                        }
                    }

                    @Override
                    public void onCancel(OrderModel model) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onCancel(model);
                        }
                    }

                    @Override
                    public void onFix(OrderModel model) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onFix(model);
                        }
                    }

                    @Override
                    public void onRemind(OrderModel model) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onRemind(model);
                        }
                    }

                    @Override
                    public void onComplete(OrderModel model) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onComplete(model);
                        }
                    }

                    @Override
                    public void onReceivedOrder(OrderModel model) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onReceivedOrder(model);
                        }
                    }

                    @Override
                    public void onClick(OrderModel model) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onClick(model);
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The null branch cannot be taken here, since the list is created with the adapter and
        // never reassigned in this class.
        return dataList == null ? 0 : dataList.size();
    }

    private OnOrderManageItemClickListener onOrderManageItemClickListener;
    public void setOnOrderManageItemClickListener(OnOrderManageItemClickListener onOrderManageItemClickListener) {
        this.onOrderManageItemClickListener = onOrderManageItemClickListener;
    }
    /**
     * Implemented by the hosting screen. Each method receives the OrderModel that the row view
     * reports.
     */
    public interface OnOrderManageItemClickListener {
        void onDelete(OrderModel model);
        void onCancel(OrderModel model);
        void onFix(OrderModel model);
        void onRemind(OrderModel model);
        void onComplete(OrderModel model);
        void onReceivedOrder(OrderModel model);
        void onClick(OrderModel model);
    }
}
