/*
 * Shows coupon rows in a RecyclerView and picks the row view from each DataModel's type: 0 builds
 * a CouponViewItem, 1 a CouponViewUsedAndOverdueItem, and both receive the wrapped CouponModel.
 * setData either replaces or appends rows, then redraws the whole list.
 */
package com.lorravex.union.module.mine.coupon.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.CouponModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.module.mine.coupon.view.CouponViewItem;
import com.lorravex.union.module.mine.coupon.view.CouponViewUsedAndOverdueItem;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {


    public static final int COUPON_TYPE = 0;
    public static final int COUPON_USED_OVERDUE_TYPE = 1;
    private Context context;
    private List<DataModel> dataList = new ArrayList<>();

    public CouponAdapter(Context context) {
        this.context = context;
    }

    //页码为1时清空原有数据
    public void setData(int pageNum, List<DataModel> list) {
        if (pageNum == 1) {
            dataList.clear();
        }
        // The list must not be null, since addAll throws on null; for any pageNum other than 1 the
        // rows are appended after the current ones.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case COUPON_TYPE:
                // ViewHolder is abstract, so an empty anonymous subclass wraps the item view.
                return new RecyclerView.ViewHolder(new CouponViewItem(context)) {
                };
            case COUPON_USED_OVERDUE_TYPE:
                return new RecyclerView.ViewHolder(new CouponViewUsedAndOverdueItem(context)) {
                };
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type matches the view built in onCreateViewHolder, so each cast below fits
        // its view.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case COUPON_TYPE:
                CouponViewItem couponViewItem = (CouponViewItem) holder.itemView;
                couponViewItem.setData((CouponModel) dataList.get(position).getData());
                break;
            case COUPON_USED_OVERDUE_TYPE:
                CouponViewUsedAndOverdueItem usedAndOverdueItem = (CouponViewUsedAndOverdueItem) holder.itemView;
                usedAndOverdueItem.setData((CouponModel) dataList.get(position).getData());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each DataModel carries its own row type, so one list can mix both coupon layouts.
        return dataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
