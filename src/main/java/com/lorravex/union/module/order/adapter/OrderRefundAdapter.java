/*
 * Lists refund records in a RecyclerView, with one OrderRefundViewItem per OrderRefundModel.
 * Tapping a row opens the refund detail screen for that record.
 */
package com.lorravex.union.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.module.order.view.OrderRefundViewItem;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrderRefundModel> dataList = new ArrayList<>();

    public OrderRefundAdapter(Context context){
        this.context = context;
    }

    /**
     * Always replaces every row with the given data. The paged overload below clears only for page
     * 1 and otherwise appends.
     */
    public void setData(List<OrderRefundModel> data){
        this.dataList.clear();
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(int pageNum, List<OrderRefundModel> data){
        if(pageNum == 1){
            this.dataList.clear();
        }
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read: every row is the same OrderRefundViewItem, built in code with the
        // adapter's context.
        return new RecyclerView.ViewHolder(new OrderRefundViewItem(context)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderRefundViewItem item = (OrderRefundViewItem)holder.itemView;
        // The model is captured on each bind, so a recycled row opens the record now at its
        // position, by that record's id.
        final OrderRefundModel model = dataList.get(position);
        item.setData(model);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    NavigationUtils.startOrderRefundDetailActivity(context,model.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
