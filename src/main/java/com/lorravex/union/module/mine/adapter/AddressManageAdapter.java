/*
 * Binds a list of AddressModel entries to AddressManageItemView rows in a RecyclerView and
 * forwards each row's delete, edit, select and click actions, with that row's model, to a single
 * listener. Data is swapped in whole by setData, which redraws every row.
 */
package com.lorravex.union.module.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.AddressModel;
import com.lorravex.union.module.mine.view.AddressManageItemView;

import java.util.ArrayList;
import java.util.List;

public class AddressManageAdapter extends RecyclerView.Adapter {
    private List<AddressModel> dataList = new ArrayList<>();
    private Context context;

    public AddressManageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AddressModel> dataList) {
        // Keeps the given list itself rather than a copy and refreshes all rows; passing null
        // makes getItemCount return 0.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same custom view, so viewType is not checked; an empty anonymous
        // subclass is used because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new AddressManageItemView(context)){
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AddressManageItemView itemView = (AddressManageItemView) holder.itemView;
        AddressModel model = dataList.get(position);
        itemView.setData(model);
        // A fresh listener is set on each bind so that a recycled view reports the model of its
        // current position, not one it showed before.
        itemView.setOnItemClickListener(new AddressManageItemView.onItemClickListener() {
            @Override
            public void onDelete() {
                // The adapter's listener is read at click time, so it may be set or replaced after
                // rows are bound; with none set, the actions are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete(model);
                }
            }

            @Override
            public void onEdit() {
                if (onItemClickListener != null) {
                    onItemClickListener.onEdit(model);
                }
            }

            @Override
            public void onSelect() {
                if (onItemClickListener != null) {
                    onItemClickListener.onSelect(model);
                }
            }

            @Override
            public void onClick() {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Single receiver for the row actions; it may be null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onDelete(AddressModel model);
        void onEdit(AddressModel model);
        void onSelect(AddressModel model);
        void onClick(AddressModel model);
    }
}
