/*
 * Bottom-sheet dialog that lists the caller's coupons as rows and lets the user pick at most one
 * before confirming. initData stores the list and the order total, then builds one
 * SelectCouponViewItem per coupon. Each row's tap goes to refreshCouponData, which keeps the
 * models' selected flags and the rows' checked look in step. The confirm button compares the order
 * total with the selected coupon's threshold and, if the total is high enough, hands that coupon
 * to the OnSelectListener. initData must run before confirm is tapped, because confirm reads the
 * list it stores.
 */
package com.lorravex.union.module.servicemall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.ToastUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.module.mine.coupon.view.SelectCouponViewItem;

import java.util.List;

public class SelectCouponView extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private BaseActivity activity;

    private ImageView close;
    private TextView confirm;
    private LinearLayout couponView;
    private OnSelectListener onSelectListener;
    private List<CouponModel> list;
    /**
     * Order amount parsed in initData. Confirm is refused while this is below the selected
     * coupon's threshold: with total 50 and a useStandard of "100", the toast shows and the dialog
     * stays open.
     */
    double total = 0.00;

    public SelectCouponView(@NonNull Context context) {
        super(context);
        // initView runs before context and activity are assigned, so nothing in it may rely on
        // those fields.
        initView();
        this.context = context;
        try {
            this.activity = (BaseActivity) context;
        } catch (Exception e) {
            new Throwable("ContextIsNotBaseActivityException, context need a activity");
        }
    }

    public SelectCouponView(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    protected SelectCouponView(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        final View contentView = View.inflate(getContext(), R.layout.select_coupon_view, null);
        close = contentView.findViewById(R.id.close);
        confirm = contentView.findViewById(R.id.confirm);
        couponView = contentView.findViewById(R.id.coupon_view);
        // The post delays this work until the content is attached to the dialog window, which is
        // when the design_bottom_sheet container can be found. Making it non-hideable stops the
        // user from dragging the sheet down to hide it.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior bs = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
                //底部对话框根布局控件
                View layout = getDelegate().findViewById(R.id.design_bottom_sheet);
                layout.setOnClickListener(null);
                bs.setHideable(false);
            }
        });
        // An outside tap cancels the dialog without calling onClose, so the listener only hears
        // about the close button and confirm.
        setCanceledOnTouchOutside(true);
        setContentView(contentView);
        initEvent();
    }

    private void initEvent() {
        close.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                if (onSelectListener != null){
                    onSelectListener.onClose();
                }
                this.dismiss();
                break;
            case R.id.confirm:
                CouponModel couponModel = getSelectData();
                // If no coupon is selected, getSelectData returns null and its threshold counts as
                // 0. Any non-negative total then passes, and onSelect receives null.
                if (total < getCouponAmount(couponModel)){
                    ToastUtils.showToastMessage("没有达到优惠券使用门槛");
                    return;
                }
                if (onSelectListener != null){
                    onSelectListener.onSelect(getSelectData());
                }
                this.dismiss();

                break;
            default:break;

        }
    }

    //获取优惠券的使用门槛金额
    private double getCouponAmount(CouponModel model) {
        // A missing model or an empty useStandard gives a threshold of 0. Any other text goes
        // through Double.parseDouble, which throws NumberFormatException on non-numeric input.
        double amount = 0;
        if (model != null){
            String amountStr = model.getUseStandard();
            if (!TextUtils.isEmpty(model.getUseStandard())){
                amount = Double.parseDouble(amountStr);
            }
        }
        return amount;
    }

    /**
     * Returns the first model whose selected flag is set, or null if none is set. It reads the
     * list stored by initData.
     */
    private CouponModel getSelectData() {
        for (int i = 0; i < list.size(); i++) {
            CouponModel model = list.get(i);
            if (model.isSelected()) {
                return model;
            }
        }
        return null;
    }

    public interface OnSelectListener{//用于监听弹窗中的点击事件
        void onClose();
        void onSelect(CouponModel couponModel);
    }

    /**
     * A null list dismisses the dialog and leaves the earlier state untouched. Otherwise num
     * becomes the total, with null or empty meaning 0.00. The rows are rebuilt so that child i of
     * couponView always shows list element i.
     */
    public void initData(List<CouponModel> list, String num) {
        //没有优惠券列表时关闭弹窗
        if (list == null){
            dismiss();
            return ;
        }
        if (!TextUtils.isEmpty(num)) {
            total = Double.parseDouble(num);
        }else {
            total = 0.00;
        }
        this.list = list;
        // Clearing the container first stops repeated initData calls from stacking rows. It also
        // keeps child indexes equal to list indexes, which refreshCouponData depends on when it
        // casts getChildAt(i).
        couponView.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The loop index is copied into a final local so each row's listener keeps its own
                // position.
                final int index = i;
                CouponModel model = list.get(i);
                SelectCouponViewItem couponViewItem = new SelectCouponViewItem(getContext());
                couponViewItem.setData(model);
                couponView.addView(couponViewItem);
                couponViewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            refreshCouponData(index);
                    }
                });


            }

        }
    }

    /**
     * The tapped index v flips its own flag, and every other row is cleared, so a tap leaves at
     * most one coupon selected. With row 1 selected, tapping row 1 leaves none selected, and
     * tapping row 2 leaves only row 2 selected.
     */
    private void refreshCouponData(int v) {
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                CouponModel model = list.get(i);
                if (v == i){
                    model.setSelected(!model.isSelected());
                    SelectCouponViewItem item = (SelectCouponViewItem) couponView.getChildAt(i);
                    item.setItemSelected(model.isSelected());
                }else {
                    model.setSelected(false);
                    SelectCouponViewItem couponViewItem = (SelectCouponViewItem) couponView.getChildAt(i);
                    couponViewItem.setItemSelected(false);
                }
                list.set(i,model);
            }
        }

    }

    public void setOnSelectListener(SelectCouponView.OnSelectListener onSelectListener){//用于注册对点击事件的监听
        this.onSelectListener =onSelectListener;
    }
}
