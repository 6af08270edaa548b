/*
 * Shows a small popup with a read-status row and a delete row for one OrderNoticeModel. setData
 * must run before showPopupWindow, because it stores the model and picks the popup height that
 * showPopupWindow uses to place the popup. Tapping either row passes the model to the registered
 * onItemClickListener and then dismisses the popup. The popup is focusable and outside-touchable,
 * so a tap outside the window closes it.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.OrderNoticeModel;

public class RecyclePopupWindow extends PopupWindow {

    private int offsetX, offsetY;
    private View wholeView;
    private TextView readStatus, delete;
    private View splitLine;
    private Context context;
    private onItemClickListener onItemClickListener;
    private OrderNoticeModel model;
    private int height;

    public RecyclePopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RecyclePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RecyclePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        wholeView = View.inflate(context, R.layout.recycle_popup_window, null);
        readStatus = wholeView.findViewById(R.id.read_status);
        splitLine = wholeView.findViewById(R.id.split_line);
        delete = wholeView.findViewById(R.id.delete);
        setContentView(wholeView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        wholeView.setBackgroundResource(R.color.transparent);
        // A background drawable is set alongside focusable and outside-touchable so that a tap
        // outside the window can dismiss the popup.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setData(OrderNoticeModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        // When the notice status is 2, only the delete row shows, so the estimated height is one
        // row (36dp). Otherwise both rows and the divider show, giving 73dp. This height is used
        // only for placement in showPopupWindow.
        if (model.getNoticeStatus() == 2) {
            readStatus.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            height = UIUtils.dp2px(36);
        } else {
            readStatus.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            height = UIUtils.dp2px(73);
        }
        // The click handlers are re-bound on each setData call and capture that call's model.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDelete(model);
                }
                dismiss();
            }
        });
        readStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onReadStatus(model);
                }
                dismiss();
            }
        });
    }

    /**
     * This method toggles the popup: a call while it is showing dismisses it. setData must have
     * run first, because model and height are read here.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            int viewHeight = view.getHeight();
            Log.e("showPopupWindow", "viewHeight = " + viewHeight);
            offsetX = model.getRawX();
            // If the touch's raw Y plus the popup height would pass the bottom of the screen, the
            // popup moves up by its own height. For example, with a 2000px screen, raw Y 1950 and
            // a height of 219px, 1950 + 219 = 2169 > 2000, so offsetY becomes y - viewHeight -
            // 219. Subtracting viewHeight moves the drop-down from below the anchor to its top
            // edge.
            if (model.getRawY() + height > UIUtils.getScreenHeight()) {
                offsetY = model.getY() - viewHeight - height;
            } else {
                offsetY = model.getY() - viewHeight;
            }
            showAsDropDown(view, offsetX, offsetY);
        } else {
            dismiss();
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The caller receives the model that was bound by the latest setData call.
     */
    public interface onItemClickListener {
        void onReadStatus(OrderNoticeModel model);

        void onDelete(OrderNoticeModel model);
    }
}
