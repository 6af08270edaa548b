/*
 * Bottom-sheet dialog for entering a new order price. setData shows the order's amounts. Each edit
 * of the price field runs calculation, which asks the server for a preview and fills the three
 * result fields. Save checks the input before handing the trimmed text to the listener. Without an
 * OrderModel from setData, no preview request is sent.
 */
package com.lorravex.union.module.workplatform.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmemex.common.utils.ToastUtils;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.FixPriceTranslator;
import com.lorravex.union.model.FixPriceModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.network.order.MerchantOrderApi;
import com.lorravex.union.utils.DecimalFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * 改价：底部弹窗，显示订单原价和当前应付，输入新价格后试算买家应付与商家实收，
 * 保存时把输入的价格交给监听者（由调用方关闭弹窗并提交）。
 */
public class FixPriceView extends BottomSheetDialog implements View.OnClickListener {

    private TextView totalPrice;
    private TextView currentPrice;
    private EditText price;
    private TextView payAmount;
    private TextView preferentialAmount;
    private TextView collectedAmount;
    private TextView cancel;
    private TextView save;

    /**
     * Set by setData; while it is null, previews are skipped and the result fields stay blank.
     */
    private OrderModel model;
    private OnServicePriceChangeListener onServicePriceChangeListener;

    public FixPriceView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.fix_price_view, null);

        totalPrice = view.findViewById(R.id.total_price);
        currentPrice = view.findViewById(R.id.current_price);
        price = view.findViewById(R.id.price);
        payAmount = view.findViewById(R.id.pay_amount);
        preferentialAmount = view.findViewById(R.id.preferential_amount);
        collectedAmount = view.findViewById(R.id.collected_amount);
        cancel = view.findViewById(R.id.cancel);
        save = view.findViewById(R.id.save);

        // 不能下拉隐藏
        view.post(() -> BottomSheetBehavior.from((View) findViewById(R.id.design_bottom_sheet)).setHideable(false));

        setContentView(view);

        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every keystroke, so typing "12" sends a preview for "1" and then
                // another for "12".
                calculation(editable.toString());
            }
        });
    }

    public void setData(OrderModel model) {
        this.model = model;
        if (model == null) {
            return;
        }
        // Only the two fixed amounts are filled here; the input and the preview fields keep
        // whatever they had.
        totalPrice.setText(DecimalFormat.formatRebatePriceDown(model.getTotalPrice()));
        currentPrice.setText(DecimalFormat.formatRebatePriceDown(model.getPaidAmount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.save:
                String text = price.getText().toString().trim();
                // Save never dismisses the dialog; with no listener set, a valid price does
                // nothing.
                if (!isPrice(text)) {
                    ToastUtils.showToastMessage("请输入正确的价格");
                    return;
                }
                if (onServicePriceChangeListener != null) {
                    onServicePriceChangeListener.onPriceSave(text);
                }
                break;
        }
    }

    /**
     * 大于0的数字
     */
    private boolean isPrice(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // Accepts anything Double.parseDouble reads as above zero: "12.5" and "1e3" pass,
            // while "0", "-3" and "abc" fail.
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 试算改价后的金额（不改订单）
     */
    private void calculation(String input) {
        final String amount = input.trim();
        // Clearing on invalid input keeps an old preview from standing next to a number it no
        // longer matches.
        if (model == null || !isPrice(amount)) {
            payAmount.setText("");
            preferentialAmount.setText("");
            collectedAmount.setText("");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        MerchantOrderApi.merchantOrdersCalculation(model.getId(), params, new FixPriceTranslator() {
            @Override
            protected boolean needShowError() {
                return false;
            }

            @Override
            public void onRequestSuccess(FixPriceModel fixPriceModel) {
                super.onRequestSuccess(fixPriceModel);
                // 输入已改变时丢弃旧的结果
                if (fixPriceModel == null || !amount.equals(price.getText().toString().trim())) {
                    return;
                }
                payAmount.setText(DecimalFormat.formatRebatePriceDown(fixPriceModel.getPaidAmount()));
                // The two discounts are added before formatting and shown as one negative line,
                // e.g. 3 and 2 show as "- " followed by the formatted 5.
                preferentialAmount.setText("- " + DecimalFormat.formatPrice(fixPriceModel.getPlatformPreferentialAmount()
                        + fixPriceModel.getBusinessPreferentialAmount()));
                collectedAmount.setText(DecimalFormat.formatRebatePriceDown(fixPriceModel.getCollectedAmount()));
            }
        });
    }

    public void setOnServicePriceChangeListener(OnServicePriceChangeListener onServicePriceChangeListener) {
        this.onServicePriceChangeListener = onServicePriceChangeListener;
    }

    public interface OnServicePriceChangeListener {
        void onPriceSave(String price);
    }
}
