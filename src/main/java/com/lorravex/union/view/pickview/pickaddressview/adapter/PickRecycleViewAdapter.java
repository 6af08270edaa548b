/*
 * Shows a list of CityModel entries in a RecyclerView, one PickRecycleViewItem row per entry, with
 * the row at the selected index drawn in a different text colour. Callers supply the list with
 * setDataList and the highlighted position with setSelectIndex. Rows only pick up these values
 * when they are next bound. A tap on a row is reported to the registered OnItemClickListener as
 * that row's position.
 */
package com.lorravex.union.view.pickview.pickaddressview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.view.pickview.pickaddressview.view.PickRecycleViewItem;

import java.util.ArrayList;
import java.util.List;

public class PickRecycleViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CityModel> dataList = new ArrayList<>();
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another index.
     */
    private int selectIndex;
    private OnItemClickListener onItemClickListener;

    public PickRecycleViewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. viewType is
        // ignored because every row is the same view.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(new PickRecycleViewItem(context)) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CityModel cityModel = dataList.get(position);
        PickRecycleViewItem itemView = (PickRecycleViewItem)holder.itemView;
        itemView.setData(cityModel);
        if(selectIndex == position){
            itemView.isSelected(true);
        }else{
            itemView.isSelected(false);
        }
        // The listener captures the position at bind time. A recycled view gets a new listener on
        // each rebind, which replaces the old one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // setDataList stores whatever it is given, including null, so a null list is treated as
        // empty.
        return dataList != null ? dataList.size() : 0;
    }


    public void setDataList(List<CityModel> dataList){
        this.dataList = dataList;
    }

    public void setSelectIndex(int selectIndex){
        this.selectIndex = selectIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
}
