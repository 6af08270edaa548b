/*
 * Feeds order rows to a RecyclerView, with one OrderManageViewItem per OrderModel. Pages of orders
 * arrive through setData, which clears the rows only for page 1. On each bind the row gets a
 * listener that passes its delete, cancel, pay, refund, complete, evaluation, remind and click
 * actions, with the row's model, to the single listener set through
 * setOnOrderManageItemClickListener.
 */
package com.lorravex.union.module.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.order.view.OrderManageViewItem;

import java.util.ArrayList;
import java.util.List;

public class OrderManageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the only view type. getItemViewType is not overridden, so RecyclerView's default of
     * 0 sends every row through this case.
     */
    private final int COMPANY_TYPE = 0;
    /**
     * Holds the rows added by setData. It is created here and never reassigned.
     */
    private List<OrderModel> dataList = new ArrayList<>();

    public OrderManageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Page 1 replaces the rows and any other page number appends them. Example: page 1 with 10
     * orders gives 10 rows, then page 2 with 10 more gives 20; a new page 1 drops back to its own
     * count. The whole list is redrawn each time.
     */
    public void setData(int pageNum, List<OrderModel> dataList) {
        if (pageNum == 1) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row view is built in code with the adapter's context instead of being inflated from
        // the parent.
        switch (viewType) {
            case COMPANY_TYPE:
                return new RecyclerView.ViewHolder(new OrderManageViewItem(context)) {
                };
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderManageViewItem orderManageViewItem;
        switch (holder.getItemViewType()) {
            case COMPANY_TYPE:
                // Rows are created as OrderManageViewItem in onCreateViewHolder, so the cast
                // matches the holder made there.
                orderManageViewItem = (OrderManageViewItem) holder.itemView;
                orderManageViewItem.setData(dataList.get(position));
                // A new listener is set on every bind, so a recycled row view reports the model at
                // its current position. Each callback reads the adapter's listener field when the
                // action fires, so a listener set after binding still receives it, and nothing
                // happens while none is set.
                orderManageViewItem.setOnOrderManageItemClickListener(new OrderManageViewItem.OnOrderManageItemClickListener() {
                    @Override
                    public void onDelete(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onDelete(orderModel);
                        }
                    }

                    @Override
                    public void onCancel(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onCancel(orderModel);
                        }
                    }

                    @Override
                    public void onPay(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onPay(orderModel);
                        }
                    }

                    @Override
                    public void onReFund(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onReFund(orderModel);
                        }
                    }

                    @Override
                    public void onComplete(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onComplete(orderModel);
                        }
                    }

                    @Override
                    public void onEvaluation(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onEvaluation(orderModel);
                        }
                    }

                    @Override
                    public void onRemind(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            onOrderManageItemClickListener.onRemind(orderModel);
                        }
                    }

                    @Override
                    public void onClick(OrderModel orderModel) {
                        if (onOrderManageItemClickListener != null) {
                            if (onOrderManageItemClickListener != null) {
                                onOrderManageItemClickListener.onClick(orderModel);
                            }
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
        return dataList == null ? 0 : dataList.size();
    }

    //点击
    private OnOrderManageItemClickListener onOrderManageItemClickListener;

    /**
     * Replaces any earlier listener, so only one receives the row actions.
     */
    public void setOnOrderManageItemClickListener(OnOrderManageItemClickListener onOrderManageItemClickListener) {
        this.onOrderManageItemClickListener = onOrderManageItemClickListener;
    }

    /**
     * Actions a row can report. Each method receives the OrderModel of the row it came from.
     */
    public interface OnOrderManageItemClickListener {


        /**
         * 删除
         * @param model
         */
        void onDelete(OrderModel model);

        /**
         * 取消
         * @param model
         */
        void onCancel(OrderModel model);
        /**
         * 支付
         * @param model
         */
        void onPay(OrderModel model);
        /**
         * 退款
         * @param model
         */
        void onReFund(OrderModel model);
        /**
         * 完成
         * @param model
         */
        void onComplete(OrderModel model);
        /**
         * 评论
         * @param model
         */
        void onEvaluation(OrderModel model);
        /**
         * 提醒
         * @param model
         */
        void onRemind(OrderModel model);
        /**
         * 详情
         * @param model
         */
        void onClick(OrderModel model);
    }
}
