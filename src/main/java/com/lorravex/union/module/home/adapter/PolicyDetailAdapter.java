/*
 * Builds a policy detail screen from an ordered list of DataModel sections, whose type codes 0 to
 * 5 select the view class for each row. Section 1 carries a ServiceDetailContentModel. Sections 0,
 * 3, 4 and 5 carry a PolicyModel, and section 2 is created but given no data. The listener set on
 * the adapter is handed to the attachment row when it binds.
 */
package com.lorravex.union.module.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.ServiceDetailContentModel;
import com.lorravex.union.module.home.listener.OnPolicyDetailListener;
import com.lorravex.union.module.home.view.AboutPolicyAndServiceItemView;
import com.lorravex.union.module.home.view.DownloadAttachmentsItemView;
import com.lorravex.union.module.home.view.MapItemView;
import com.lorravex.union.module.home.view.PolicyHandingProcessItemView;
import com.lorravex.union.module.home.view.PolicyInfoItemView;
import com.lorravex.union.module.servicemall.view.ServiceContentViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策详情adapter
 */
public class PolicyDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DataModel> dataList = new ArrayList<>();

    public PolicyDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list with a copy of the given sections and rebinds all rows.
     */
    public void setData(List<DataModel> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 is policy info, 1 is text content, 2 is the handling process, 3 is attachments, 4 is
        // the location map and 5 is the about-this-policy and related-services block.
        switch (viewType) {
            case 0: //政策信息item布局
                return new RecyclerView.ViewHolder(new PolicyInfoItemView(context)) {
                };
            case 1://文本内容item布局
                return new RecyclerView.ViewHolder(new ServiceContentViewItem(context)) {
                };
            case 2://办理流程item布局
                return new RecyclerView.ViewHolder(new PolicyHandingProcessItemView(context)) {
                };
            case 3://下载附件item栏布局
                return new RecyclerView.ViewHolder(new DownloadAttachmentsItemView(context)) {
                };
            case 4://办理地点item布局
                return new RecyclerView.ViewHolder(new MapItemView(context)) {
                };
            case 5://关于本政策&关联服务item布局
                return new RecyclerView.ViewHolder(new AboutPolicyAndServiceItemView(context)) {
                };
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case casts getData to the type that its view takes, so a wrapper whose data doesn't
        // match its code throws ClassCastException.
        switch (holder.getItemViewType()) {
            case 0:
                PolicyInfoItemView infoItemView = (PolicyInfoItemView) holder.itemView;
                infoItemView.setData((PolicyModel) dataList.get(position).getData());
                break;
            case 1:
                ServiceContentViewItem contentViewItem = (ServiceContentViewItem) holder.itemView;
                contentViewItem.setData((ServiceDetailContentModel) dataList.get(position).getData());
                break;
            case 2:
                // This row gets no data here, so what it shows comes from the view itself.
                PolicyHandingProcessItemView handingProcessItemView = (PolicyHandingProcessItemView) holder.itemView;
                break;
            case 3:
                DownloadAttachmentsItemView downloadAttachmentsItemView = (DownloadAttachmentsItemView) holder.itemView;
                // The listener is handed over at bind time, before setData. A listener set on the
                // adapter after the row is bound reaches it only when it binds again.
                downloadAttachmentsItemView.setOnPolicyDetailListener(onPolicyDetailListener);
                downloadAttachmentsItemView.setData((PolicyModel) dataList.get(position).getData());
                break;
            case 4:
                MapItemView mapItemView = (MapItemView) holder.itemView;
                mapItemView.setData((PolicyModel) dataList.get(position).getData());
                break;
            case 5:
                AboutPolicyAndServiceItemView itemView = (AboutPolicyAndServiceItemView) holder.itemView;
                itemView.setData((PolicyModel) dataList.get(position).getData());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the wrapper, so the order of rows is the order of the list passed to
        // setData.
        return dataList.get(position).getType();
    }

    /**
     * Forwarded only to the attachments row; it is null until setOnPolicyDetailListener is called.
     */
    private OnPolicyDetailListener onPolicyDetailListener;

    public void setOnPolicyDetailListener(OnPolicyDetailListener onPolicyDetailListener) {
        this.onPolicyDetailListener = onPolicyDetailListener;
    }
}
