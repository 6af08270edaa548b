/*
 * Shows a list of OrderNoticeModel entries, each drawn by an OrderNoticeItemView, and turns a long
 * press on a row into a RecyclePopupWindow for that entry. Data comes in through one of the two
 * setData overloads: one swaps in a whole list, the other pages results into the current list.
 * While a row is bound, its touch listener writes the last touch coordinates onto that row's
 * model. The popup's read-status and delete choices then go out through the registered
 * onItemClickListener along with the row position.
 */
package com.lorravex.union.module.notice.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.module.notice.view.OrderNoticeItemView;
import com.lorravex.union.view.RecyclePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class BusinessNoticeAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so the paging overload can clear and append before any whole-list
     * replacement.
     */
    private List<OrderNoticeModel> dataList = new ArrayList<>();

    private Context context;
    private onItemClickListener onItemClickListener;

    public BusinessNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later paging calls append into that same list.
     */
    public void setData(List<OrderNoticeModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Page 1 restarts the list and any other page appends. For example, 10 rows plus page 2 with
     * 10 items gives 20, while page 1 with 10 items gives 10.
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
        OrderNoticeItemView orderNoticeItemView = new OrderNoticeItemView(context);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view;
        // viewType is ignored because every row uses the same view class.
        return new RecyclerView.ViewHolder(orderNoticeItemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderNoticeItemView orderNoticeItemView = (OrderNoticeItemView) holder.itemView;
        orderNoticeItemView.setData(dataList.get(position));
        //监听itemView触摸事件
        orderNoticeItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw X and Y are screen coordinates and getY is relative to this row; all three
                // are stored on the bound model, which the long-press popup receives next.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int relativeY = (int) event.getY();
                dataList.get(position).setRawX(x);
                dataList.get(position).setRawY(y);
                dataList.get(position).setY(relativeY);
                // Returning false leaves the touch unconsumed, so the view's own click and
                // long-press detection still runs.
                return false;
            }
        });
        orderNoticeItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new popup is built on each long press and given the same model that the touch
                // listener just updated.
                RecyclePopupWindow recyclePopupWindow = new RecyclePopupWindow(v.getContext());
                recyclePopupWindow.setData(dataList.get(position));
                recyclePopupWindow.showPopupWindow(v);
                recyclePopupWindow.setOnItemClickListener(new RecyclePopupWindow.onItemClickListener() {
                    @Override
                    public void onReadStatus(OrderNoticeModel model) {
                        if (null != onItemClickListener) {
                            // position is the value captured when this row was bound.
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
                // Returning true consumes the long press, so no click also fires when the finger
                // lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Yields 0 when the whole-list setData was given null.
        return null == dataList ? 0 : dataList.size();
    }

    /**
     * item回调
     */
    public interface onItemClickListener {

        void onReadStatus(int position, OrderNoticeModel model);

        void onDelete(int position, OrderNoticeModel model);
    }

    public void setOnItemClickListener(BusinessNoticeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
