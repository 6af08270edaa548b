/*
 * A dialog that fetches a coupon from the server as soon as it is built and shows itself only when
 * the request returns at least one entry. The constructor inflates the card layout and hands it to
 * the dialog. getCoupon then sends the type, and on success passes the first entry's CouponModel
 * to setData, which fills the card and calls show. show creates a fresh AlertDialog and keeps it
 * in dialog so that dismiss can close it, while request errors go to the hosting activity. The
 * context must be a BaseActivity, because it is cast to one for that error path.
 */
package com.lorravex.union.module.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.dialog.MYAlertDialog;
import com.lorravex.union.R;
import com.lorravex.union.dto.CouponListDTO;
import com.lorravex.union.httptranslator.CouponListTranslator;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.coupon.CouponApi;
import com.lorravex.union.utils.DecimalFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponView extends MYAlertDialog {

    private BaseActivity context;
    private TextView positiveBtn;
    private LinearLayout amountDetailView;
    private TextView symbol;
    private TextView amount;
    private TextView tag;
    private TextView condition;
    private TextView couponName;
    private TextView time;
    private TextView maxCoupon;

    /**
     * Holds the AlertDialog built by the last show call, or null before the first call. dismiss
     * closes it.
     */
    private AlertDialog dialog;
    private String type;

    /**
     * type is sent unchanged as the request's "type" parameter.
     */
    public CouponView(Context context,String type) {
        super(context);
        this.context = (BaseActivity) context;
        this.type = type;
        initView();
    }

    /**
     * Leaves type null, so the request is sent with a null "type" value.
     */
    public CouponView(@NonNull Context context) {
        super(context);
        this.context = (BaseActivity) context;
        initView();
    }

    private void initView() {

        View view = View.inflate(context, R.layout.coupon_view, null);

        amountDetailView = view.findViewById(R.id.amount_detail_view);
        symbol = view.findViewById(R.id.symbol);
        amount = view.findViewById(R.id.amount);
        tag = view.findViewById(R.id.tag);
        condition = view.findViewById(R.id.condition);
        couponName = view.findViewById(R.id.coupon_name);
        time = view.findViewById(R.id.time);
        maxCoupon = view.findViewById(R.id.max_coupon);
        positiveBtn = view.findViewById(R.id.positive_btn);

        setView(view);

        // The request starts inside the constructor. Each new CouponView therefore issues one
        // fetch and may later show itself without any further call.
        getCoupon(type);
    }

    public void setData(CouponModel couponModel){
        // A null model leaves the card untouched and the dialog hidden.
        if(couponModel == null)
            return;

        String text = "";
        // Type "0" is a fixed-amount coupon, shown as the denomination with the currency symbol.
        // Any other type is a discount, shown through formatDiscountCoupon with the 折 suffix, and
        // only in that case is the max-coupon line visible.
        if("0".equals(couponModel.getCouponType())){
            symbol.setVisibility(View.VISIBLE);
            text = couponModel.getDenomination();
            maxCoupon.setVisibility(View.GONE);
        }else {
            symbol.setVisibility(View.GONE);
            text = DecimalFormat.formatDiscountCoupon(String.valueOf(couponModel.getDiscount())) + "折";
            maxCoupon.setVisibility(View.VISIBLE);
        }

        amount.setText(text);
        amount.setVisibility(View.VISIBLE);

        // A non-empty threshold gives, for example, "满100使用" for a use standard of "100". Empty or
        // null falls back to the no-threshold text.
        if(!TextUtils.isEmpty(couponModel.getUseStandard())){
            condition.setText(String.format("满%s使用",couponModel.getUseStandard()));
        }else {
            condition.setText("无门槛使用");
        }

        // The tag appears only for the value "2". Otherwise it is INVISIBLE rather than GONE, so
        // it still takes up its space in the layout.
        if("2".equals(couponModel.getIsSuperposition())){
            tag.setVisibility(View.VISIBLE);
        }else{
            tag.setVisibility(View.INVISIBLE);
        }
        couponName.setText(couponModel.getName());
        // Both dates must be non-empty. When both are "0" the coupon is shown as long-term,
        // otherwise as "start - end", and if either date is missing the line is cleared.
        if(!TextUtils.isEmpty(couponModel.getValidityEndTimeFormat())
                && !TextUtils.isEmpty(couponModel.getValidityStartTimeFormat())){
            if("0".equals(couponModel.getValidityEndTimeFormat()) && "0".equals(couponModel.getValidityStartTimeFormat())){
                time.setText("长期有效");
            }else {
                time.setText(couponModel.getValidityStartTimeFormat() + " - " + couponModel.getValidityEndTimeFormat());
            }
        }else {
            time.setText("");
        }

        // The dialog is opened here, so it appears only after the card has been filled.
        show();

    }

    /**
     * A textId of 0 keeps the layout's text. Either way the button is made visible and gets the
     * listener. Returns this for chaining, and the CharSequence overload below skips empty text in
     * the same way.
     */
    public CouponView setPositiveBtn(int textId, View.OnClickListener listener) {
        if (textId != 0) {
            positiveBtn.setText(textId);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }
    public CouponView setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveBtn.setText(text);
        }
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    @Override
    public AlertDialog show() {
        // Builds a new AlertDialog from the view set in initView on every call and stores it in
        // dialog.
        dialog = create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        // The height is changed after dialog.show, once the window is displayed, so the card wraps
        // its content.
        WindowManager.LayoutParams params = window.getAttributes();
        context.getResources().getDisplayMetrics();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dialog is null if show was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void getCoupon(String type) {

        Map<String,String> map = new HashMap<>();
        map.put("type",type);

        CouponApi.sendCoupon(map,new CouponListTranslator() {
            @Override
            public boolean needShowError() {
                return false;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(List<DataModel> list) {
                super.onRequestSuccess(list);
                // Only the first entry is used, and its data must be a CouponModel. An empty
                // response shows nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }
                CouponView.this.setData((CouponModel) list.get(0).getData());
            }

            @Override
            public void onRequestError(CouponListDTO couponListDTO) {
                // This default message is used when no error body arrived.
                String msg = "服务器未返回错误信息";
                // When a body is present, ErrorUtils builds the message from the code and detail
                // in its data.
                if (null != couponListDTO){
                    msg = ErrorUtils.getMsg(couponListDTO.getData().getCode(),"",couponListDTO.getData().getDetail());
                }
                // Shown on the activity cast in the constructor, so errors appear even though this
                // dialog never opened.
                CouponView.this.context.showDialog(msg);
            }
        });

    }
}
