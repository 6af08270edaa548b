/*
 * Shows a list of OrderNoticeModel entries, each drawn by a SystemNoticeItemView that can be
 * expanded or collapsed. When a row reports a toggle, its model's open flag is set and the whole
 * list refreshes so the row redraws. As in the other notice lists, each touch writes its
 * coordinates onto the model. A long press opens a RecyclePopupWindow whose read-status and delete
 * choices go to the registered listener with the row position. Rows are loaded through the
 * whole-list or paged setData.
 */
package com.lorravex.union.module.notice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.module.notice.view.SystemNoticeItemView;
import com.lorravex.union.view.RecyclePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class SystemNoticeAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so the paged setData can clear and append before any whole-list replacement.
     */
    private List<OrderNoticeModel> dataList = new ArrayList<>();

    private Context context;
    private onItemClickListener onItemClickListener;

    public SystemNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list object as is, so later paged calls append into it.
     */
    public void setData(List<OrderNoticeModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the contents and any other page appends. For example, 8 rows plus page 2
     * with 8 items gives 16.
     */
    public void setData(int page, List<OrderNoticeModel> list) {
        if (page == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SystemNoticeItemView noticeItemView = new SystemNoticeItemView(context);
        // An empty anonymous subclass wraps the view because RecyclerView.ViewHolder is abstract;
        // every row has the same view type.
        return new RecyclerView.ViewHolder(noticeItemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SystemNoticeItemView noticeItemView = (SystemNoticeItemView) holder.itemView;
        // The model is captured here so the toggle callback below updates this row's entry.
        OrderNoticeModel model = dataList.get(position);
        // The item view is also given its position, which it hands back in its own toggle
        // callback.
        noticeItemView.setData(position, dataList.get(position));
        noticeItemView.setOnItemClickListener(new SystemNoticeItemView.onItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isClose) {
                model.setOpen(isClose);
                dataList.set(position, model);
                Log.e("onItemClick", "onItemClick =   position  = " + position + "  isClose  = " + isClose);
                // Rebinds every visible row, so the toggled row redraws with its new open flag.
                notifyDataSetChanged();
            }
        });
        noticeItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw X and Y are screen coordinates and getY is relative to the row; they are
                // saved on the bound model, which the popup receives on a long press.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int relativeY = (int) event.getY();
                dataList.get(position).setRawX(x);
                dataList.get(position).setRawY(y);
                dataList.get(position).setY(relativeY);
                // Returning false leaves the touch unconsumed, so the long-press listener still
                // fires.
                return false;
            }
        });
        noticeItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new popup is created on every long press and anchored on the pressed view.
                RecyclePopupWindow recyclePopupWindow = new RecyclePopupWindow(v.getContext());
                recyclePopupWindow.setData(dataList.get(position));
                recyclePopupWindow.showPopupWindow(v);
                recyclePopupWindow.setOnItemClickListener(new RecyclePopupWindow.onItemClickListener() {
                    @Override
                    public void onReadStatus(OrderNoticeModel model) {
                        if (null != onItemClickListener) {
                            // Passes the position captured at bind time together with the model
                            // the popup returns.
                            onItemClickListener.onReadStatus(position, model);
                        }
                    }

                    @Override
                    public void onDelete(OrderNoticeModel model) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onDelete(position, model);
                        }
                    }
                });
                // Returning true marks the long press as handled, so no click follows it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 if the whole-list setData stored null.
        return null == dataList ? 0 : dataList.size();
    }

    /**
     * item回调
     */
    public interface onItemClickListener {

        void onReadStatus(int position, OrderNoticeModel model);

        void onDelete(int position, OrderNoticeModel model);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
