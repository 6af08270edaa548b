/*
 * Shows a list of OrderNoticeModel entries, each drawn by a BusinessNoticeItemView, and handles
 * three gestures on a row. A tap reports the row to the listener and then opens one of two detail
 * screens, chosen by the model's send object. A touch records its coordinates onto the model. A
 * long press opens a RecyclePopupWindow whose read-status and delete choices are passed on with
 * the row position. Rows are loaded through setData, either by swapping in a whole list or by
 * paging into the current one.
 */
package com.lorravex.union.module.notice.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.module.notice.view.BusinessNoticeItemView;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.RecyclePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class OrderNoticeAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so paging can clear and append before any whole-list replacement.
     */
    private List<OrderNoticeModel> dataList = new ArrayList<>();

    private Context context;
    private onItemClickListener onItemClickListener;

    public OrderNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list object directly, so later paged results are appended into it.
     */
    public void setData(List<OrderNoticeModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Page 1 clears first, while any other page appends. For example, 15 rows plus page 3 with 5
     * items gives 20.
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
        BusinessNoticeItemView businessNoticeItemView = new BusinessNoticeItemView(context);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
        // viewType is unused since all rows share one view class.
        return new RecyclerView.ViewHolder(businessNoticeItemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BusinessNoticeItemView businessNoticeItemView = (BusinessNoticeItemView) holder.itemView;
        businessNoticeItemView.setData(dataList.get(position));
        businessNoticeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the tap before navigation starts, and navigation
                // happens even when no listener is set.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(position, dataList.get(position));
                }
                // A send object of "1" opens the order detail screen, while any other value,
                // including null, opens the business order detail screen. Putting the constant
                // first keeps a null value from throwing. Both screens receive the model's
                // relation id.
                if ("1".equals(dataList.get(position).getSendObject())) {
                    NavigationUtils.startOrderDetailActivity(context, dataList.get(position).getRelationId());
                } else {
                    NavigationUtils.startBusinessOrderDetailActivity(context, dataList.get(position).getRelationId());
                }
            }
        });
        //监听itemView触摸事件
        businessNoticeItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Screen-relative raw X and Y plus the row-relative Y are written onto the bound
                // model, which the long-press popup is handed afterwards.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int relativeY = (int) event.getY();
                dataList.get(position).setRawX(x);
                dataList.get(position).setRawY(y);
                dataList.get(position).setY(relativeY);
                // Returning false keeps the event unconsumed, so the click and long-press
                // listeners above and below still receive it.
                return false;
            }
        });
        businessNoticeItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A fresh popup is built for every long press and shown anchored on the pressed
                // view.
                RecyclePopupWindow recyclePopupWindow = new RecyclePopupWindow(v.getContext());
                recyclePopupWindow.setData(dataList.get(position));
                recyclePopupWindow.showPopupWindow(v);
                recyclePopupWindow.setOnItemClickListener(new RecyclePopupWindow.onItemClickListener() {
                    @Override
                    public void onReadStatus(OrderNoticeModel model) {
                        if (null != onItemClickListener) {
                            // Reports the position captured when this row was bound, not one
                            // looked up again at callback time.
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
                // Consuming the long press stops the tap handler from also navigating when the
                // finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list assigned through the whole-list setData.
        return null == dataList ? 0 : dataList.size();
    }

    /**
     * item回调
     */
    public interface onItemClickListener {
        void onItemClick(int position, OrderNoticeModel model);

        void onReadStatus(int position, OrderNoticeModel model);

        void onDelete(int position, OrderNoticeModel model);
    }

    public void setOnItemClickListener(OrderNoticeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
