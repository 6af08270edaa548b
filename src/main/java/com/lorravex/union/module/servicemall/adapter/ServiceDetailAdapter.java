/*
 * Builds the service detail screen as a RecyclerView of typed DataModel sections: 7 is an image, 8
 * is base info, 9 is content and 10 is recommended services. Each entry's type code picks the view
 * in onCreateViewHolder and the payload cast in onBindViewHolder. Two adapter-level values feed
 * the rows. isSelfService is pushed into the recommendation row on every bind, and an optional
 * listener receives clicks forwarded from the base info row. setIsSelfService triggers no refresh,
 * so it should be called before setData for the value to show.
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
import com.lorravex.union.module.servicemall.view.ServiceBaseInfoViewItem;
import com.lorravex.union.module.servicemall.view.ServiceContentViewItem;
import com.lorravex.union.module.servicemall.view.ServiceRecommendViewItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DataModel> dataList = new ArrayList<>();
    private boolean isSelfService;

    public ServiceDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference and fully replaces the previous one.
     */
    public void setData(List<DataModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call see the new value, because nothing is notified here.
     */
    public void setIsSelfService(boolean isSelfService) {
        this.isSelfService = isSelfService;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes outside 7 to 10 reach the null return, so the list may only hold these four types.
        switch (viewType) {
            case 7:
                return new RecyclerView.ViewHolder(new ImageViewItem(context)) {};
            case 8:
                return new RecyclerView.ViewHolder(new ServiceBaseInfoViewItem(context)) {};
            case 9:
                return new RecyclerView.ViewHolder(new ServiceContentViewItem(context)) {};
            case 10:
                return new RecyclerView.ViewHolder(new ServiceRecommendViewItem((context))) {};
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 7:
                ImageViewItem imageViewItem = (ImageViewItem) holder.itemView;
                BannerModel bannerModel = (BannerModel) dataList.get(position).getData();
                imageViewItem.setData(bannerModel);
                break;
            case 8:
                ServiceBaseInfoViewItem serviceBaseInfoViewItem = (ServiceBaseInfoViewItem) holder.itemView;
                ServiceDetailModel serviceBaseInfoModel = (ServiceDetailModel) dataList.get(position).getData();
                serviceBaseInfoViewItem.setData(serviceBaseInfoModel);
                // A new forwarding listener is attached on every bind, replacing the one left from
                // the holder's previous position. It reads onItemClickListener when the click
                // happens, so a listener registered after binding still receives clicks.
                serviceBaseInfoViewItem.setOnItemClickListener(new ServiceBaseInfoViewItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(ServiceDetailModel serviceDetailModel) {
                        // Clicks are dropped while no adapter listener has been registered.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(serviceDetailModel);
                        }
                    }
                });
                break;
            case 9:
                ServiceContentViewItem serviceContentViewItem = (ServiceContentViewItem) holder.itemView;
                ServiceDetailContentModel serviceContentModel = (ServiceDetailContentModel) dataList.get(position).getData();
                serviceContentViewItem.setData(serviceContentModel);
                break;
            case 10:
                ServiceRecommendViewItem serviceRecommendViewItem = (ServiceRecommendViewItem) holder.itemView;
                serviceRecommendViewItem.setIsSelfService(isSelfService);
                // Unlike the other sections, this row takes getDataList rather than getData, so a
                // type-10 entry carries a list of items instead of a single model.
                serviceRecommendViewItem.setData(dataList.get(position).getDataList());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Optional receiver for base info clicks. It may stay null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ServiceDetailModel serviceDetailModel);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
