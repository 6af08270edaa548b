/*
 * Shows a bottom-sheet dialog that lists six cancellation reasons. The user ticks exactly one, and
 * tapping save reports a numeric reason code to a registered listener. Construction inflates the
 * layout, wires every row and both buttons to onClick, and preselects the first row. Each row
 * click goes through select, which stores that row's code in reasonIndex and repaints all six
 * indicator images so only the clicked row shows the selected icon. reasonIndex is read only when
 * save is tapped.
 */
package com.lorravex.union.module.order.view;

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

public class CancelOrderView extends BottomSheetDialog implements View.OnClickListener{

    private RelativeLayout reason0View,reason1View,reason2View,reason3View,reason4View,reason5View;
    private ImageView reason0Select,reason1Select,reason2Select,reason3Select,reason4Select,reason5Select;
    private TextView cancel,save;
    /**
     * Holds the code that save reports. It starts at 1 to match the first row, which initView
     * preselects with select(0,1).
     */
    private int reasonIndex = 1;

    public CancelOrderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CancelOrderView(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    protected CancelOrderView(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView(){
        // Inflated with a null parent so that setContentView below can place it inside the
        // dialog's bottom-sheet container.
        View view = View.inflate(getContext(),R.layout.cancel_order_view,null);
        reason0View = view.findViewById(R.id.reason0_view);
        reason0Select = view.findViewById(R.id.reason0_select);
        reason1View = view.findViewById(R.id.reason1_view);
        reason1Select = view.findViewById(R.id.reason1_select);
        reason2View = view.findViewById(R.id.reason2_view);
        reason2Select = view.findViewById(R.id.reason2_select);
        reason3View = view.findViewById(R.id.reason3_view);
        reason3Select = view.findViewById(R.id.reason3_select);
        reason4View = view.findViewById(R.id.reason4_view);
        reason4Select = view.findViewById(R.id.reason4_select);
        reason5View = view.findViewById(R.id.reason5_view);
        reason5Select = view.findViewById(R.id.reason5_select);
        cancel = view.findViewById(R.id.cancel);
        save = view.findViewById(R.id.save);
        // The bottom-sheet container is looked up on the dialog, not on view, so the lookup is
        // posted to run later. By then setContentView below has placed the layout inside that
        // container.
        view.post(new Runnable() {
            @Override
            public void run() {
                //set Hideable为false，表示不能通过向下拖动隐藏底部sheet
                BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setHideable(false);
            }
        });
        setContentView(view);
        initEvent();
        // Preselects row 0 with code 1. This matches the initial value of reasonIndex and draws
        // the six icons for the first time.
        select(0,1);
    }

    private void initEvent(){
        reason0View.setOnClickListener(this);
        reason1View.setOnClickListener(this);
        reason2View.setOnClickListener(this);
        reason3View.setOnClickListener(this);
        reason4View.setOnClickListener(this);
        reason5View.setOnClickListener(this);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row position and reported code differ: rows 0 to 4 report 1 to 5, and row 5 reports 0.
        // For example, tapping reason3_view calls select(3,4), so save then reports 4.
        switch (v.getId()){
            case R.id.reason0_view:
                select(0,1);
                break;
            case R.id.reason1_view:
                select(1,2);
                break;
            case R.id.reason2_view:
                select(2,3);
                break;
            case R.id.reason3_view:
                select(3,4);
                break;
            case R.id.reason4_view:
                select(4,5);
                break;
            case R.id.reason5_view:
                select(5,0);
                break;
            case R.id.cancel:
                // Cancel closes the dialog without notifying the listener.
                dismiss();
                break;
            case R.id.save:
                // Save reports the current code but does not close the dialog. If no listener is
                // set, the tap does nothing.
                if(onServiceOrderCancelListener != null){
                    onServiceOrderCancelListener.onServiceOrderCancel(reasonIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * index is the row to tick (0 to 5) and reasonIndex is the code to store. The parameter
     * shadows the field, so the field is reached through this.
     */
    private void select(int index,int reasonIndex){
        this.reasonIndex = reasonIndex;
        // Builds each indicator's id from its name, e.g. i = 2 gives "reason2_select". The icon
        // matching index gets the selected image and the rest get the unselected one, so exactly
        // one row looks ticked.
        for (int i = 0; i<6; i++){
            if(i == index){
                ((ImageView)findViewById(ResourcesUtils.getId(getContext(),"reason" + i + "_select"))).setImageResource(R.mipmap.pay_method_select);
            }else {
                ((ImageView)findViewById(ResourcesUtils.getId(getContext(),"reason" + i + "_select"))).setImageResource(R.mipmap.pay_method_unselect);
            }
        }
    }

    /**
     * Receives the code stored by the last select call, in the range 0 to 5.
     */
    public interface OnServiceOrderCancelListener{
        void onServiceOrderCancel(int reason);
    }

    private OnServiceOrderCancelListener onServiceOrderCancelListener;

    /**
     * Replaces any earlier listener. Passing null makes save a no-op.
     */
    public void setOnServiceOrderCancelListener(OnServiceOrderCancelListener onServiceOrderCancelListener) {
        this.onServiceOrderCancelListener = onServiceOrderCancelListener;
    }
}
