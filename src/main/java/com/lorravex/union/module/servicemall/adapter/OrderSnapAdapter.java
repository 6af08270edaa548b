/*
 * Shows an order snapshot as a RecyclerView of typed sections, where each DataModel's type code
 * picks the row view: 7 is an image, 8 is the snapshot's base info and 9 is the service content.
 * getItemViewType reads that code from the entry. onCreateViewHolder wraps the matching custom
 * view in an anonymous ViewHolder. onBindViewHolder casts the entry's payload to the model that
 * view expects.
 */
package com.lorravex.union.module.servicemall.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.BannerModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.ServiceDetailContentModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.module.servicemall.view.ImageViewItem;
import com.lorravex.union.module.servicemall.view.OrderSnapBaseInfoViewItem;
import com.lorravex.union.module.servicemall.view.ServiceContentViewItem;

import java.util.ArrayList;
import java.util.List;

public class OrderSnapAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DataModel> dataList = new ArrayList<>();

    public OrderSnapAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference, not copied. A null list would make the next
     * getItemCount call throw.
     */
    public void setData(List<DataModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any code other than 7, 8 or 9 reaches the null return, so every entry's type must be one
        // of these three.
        switch (viewType) {
            case 7:
                return new RecyclerView.ViewHolder(new ImageViewItem(context)) {};
            case 8:
                return new RecyclerView.ViewHolder(new OrderSnapBaseInfoViewItem(context)) {};
            case 9:
                return new RecyclerView.ViewHolder(new ServiceContentViewItem(context)) {};
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type keeps the itemView cast in step with the view
        // that onCreateViewHolder built. The payload cast still requires each entry to carry the
        // model paired with its code. For example, a type-8 entry must hold a ServiceDetailModel,
        // or the cast throws ClassCastException.
        switch (holder.getItemViewType()) {
            case 7:
                ImageViewItem imageViewItem = (ImageViewItem) holder.itemView;
                BannerModel bannerModel = (BannerModel) dataList.get(position).getData();
                imageViewItem.setData(bannerModel);
                break;
            case 8:
                OrderSnapBaseInfoViewItem serviceBaseInfoViewItem = (OrderSnapBaseInfoViewItem) holder.itemView;
                ServiceDetailModel serviceBaseInfoModel = (ServiceDetailModel) dataList.get(position).getData();
                serviceBaseInfoViewItem.setData(serviceBaseInfoModel);
                break;
            case 9:
                ServiceContentViewItem serviceContentViewItem = (ServiceContentViewItem) holder.itemView;
                ServiceDetailContentModel serviceContentModel = (ServiceDetailContentModel) dataList.get(position).getData();
                serviceContentViewItem.setData(serviceContentModel);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The code comes straight from the model, so one value decides both which view is created
        // and how it is bound.
        return dataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
