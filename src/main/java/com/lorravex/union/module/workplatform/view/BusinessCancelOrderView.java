/*
 * Shows a bottom sheet where the user picks one of four cancellation reasons and confirms it.
 * Construction inflates the layout, wires the clicks and preselects the first row. Tapping a row
 * moves the selected icon there and stores its reason code in reasonIndex. The save button hands
 * that code to the registered listener, while the cancel button dismisses the dialog.
 */
package com.lorravex.union.module.workplatform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmemex.common.utils.ResourcesUtils;
import com.lorravex.union.R;

public class BusinessCancelOrderView extends BottomSheetDialog implements View.OnClickListener {

    private RelativeLayout reason0View;
    private ImageView reason0Select;
    private RelativeLayout reason1View;
    private ImageView reason1Select;
    private RelativeLayout reason2View;
    private ImageView reason2Select;
    private RelativeLayout reason3View;
    private ImageView reason3Select;
    private TextView cancel;
    private TextView save;

    private OnServiceOrderCancelListener onServiceOrderCancelListener;

    /**
     * Reason code sent on save. Rows 0 to 3 map to codes 1 to 4, so the starting value 1 matches
     * the first row that initView preselects.
     */
    private int reasonIndex = 1;

    public BusinessCancelOrderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BusinessCancelOrderView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected BusinessCancelOrderView(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.business_cancel_order_view, null);

        reason0View = (RelativeLayout) view.findViewById(R.id.reason0_view);
        reason0Select = (ImageView) view.findViewById(R.id.reason0_select);
        reason1View = (RelativeLayout) view.findViewById(R.id.reason1_view);
        reason1Select = (ImageView) view.findViewById(R.id.reason1_select);
        reason2View = (RelativeLayout) view.findViewById(R.id.reason2_view);
        reason2Select = (ImageView) view.findViewById(R.id.reason2_select);
        reason3View = (RelativeLayout) view.findViewById(R.id.reason3_view);
        reason3Select = (ImageView) view.findViewById(R.id.reason3_select);
        cancel = (TextView) view.findViewById(R.id.cancel);
        save = (TextView) view.findViewById(R.id.save);

        // Deferred with post because the design_bottom_sheet container is created by the dialog
        // around the content view, and it can only be found after setContentView below has run.
        // Turning off hiding keeps a downward swipe from closing the sheet.
        view.post(() -> {
            BottomSheetBehavior mBehavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
            mBehavior.setHideable(false);
        });
        setContentView(view);

        initEvent();
        // Must run after setContentView, because select finds the icons through the dialog's own
        // view lookup. This call marks row 0 and sets code 1.
        select(0, 1);
    }

    private void initEvent() {
        reason0View.setOnClickListener(this);
        reason1View.setOnClickListener(this);
        reason2View.setOnClickListener(this);
        reason3View.setOnClickListener(this);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.reason0_view:
                select(0, 1);
                break;
            case R.id.reason1_view:
                select(1, 2);
                break;
            case R.id.reason2_view:
                select(2, 3);
                break;
            case R.id.reason3_view:
                select(3, 4);
                break;
            // Reports the current code but leaves the dialog open. With no listener set, tapping
            // save does nothing.
            case R.id.save:
                if (onServiceOrderCancelListener != null){
                    onServiceOrderCancelListener.onServiceOrderCancel(reasonIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the code in reasonIndex and redraws all four icons, finding each id by name (such as
     * reason2_select), so the loop bound of 4 must match the rows in the layout. For example,
     * select(2, 3) stores 3, shows the selected image on row 2 and shows the unselected image on
     * rows 0, 1 and 3.
     */
    private void select(int position, int reasonIndex) {
        this.reasonIndex = reasonIndex;
        for (int i = 0; i < 4; i++) {
            if (i == position) {
                ((ImageView) findViewById(ResourcesUtils.getId(getContext(), "reason" + i + "_select")))
                        .setImageResource(R.mipmap.selected);
            } else {
                ((ImageView) findViewById(ResourcesUtils.getId(getContext(), "reason" + i + "_select")))
                        .setImageResource(R.mipmap.unselected);
            }
        }
    }

    public void setOnServiceOrderCancelListener(OnServiceOrderCancelListener onServiceOrderCancelListener) {
        this.onServiceOrderCancelListener = onServiceOrderCancelListener;
    }

    /**
     * Callback for the save button; it receives the code 1 to 4 of the chosen row.
     */
    public interface OnServiceOrderCancelListener{
        void onServiceOrderCancel(int reasonIndex);
    }

}
