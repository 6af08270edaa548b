/*
 * Shows a single service order loaded by the "id" intent extra and offers the actions its status
 * allows: cancel, pay, refund, confirm completion, copy the order number and open a snapshot.
 * loadData fetches the order, stores it in orderModel, stops any running countdown, then fills the
 * status header and buttons, the address block and the goods, price and time rows, in that order.
 * Each action dialog sends its request through OrderApi, and cancel or completion success calls
 * loadData again so the page redraws from the server's new status. One VerifyCountDownTimer at a
 * time writes the pay-by or auto-confirm countdown into remainingTime.
 */
package com.lorravex.union.module.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.DateUtils;
import com.melmemex.common.utils.ToastUtils;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.httptranslator.MapTranslator;
import com.lorravex.union.httptranslator.OrderDetailTranslator;
import com.lorravex.union.httptranslator.OrderListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.MapModel;
import com.lorravex.union.model.OrderAddressModel;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.module.order.view.CancelOrderView;
import com.lorravex.union.module.order.view.CouponView;
import com.lorravex.union.module.order.view.RefundView;
import com.lorravex.union.module.servicemall.view.SelectPayMethodView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.ServiceTipDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so every action button shares the one onClick switch.
 * Whatever order was loaded last is kept in orderModel and read by the dialogs, the countdown and
 * the click handlers.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView orderStatus;
    private TextView remainingTime;
    private ImageView statusIcon;
    private TextView buyerName;
    private TextView buyerPhone;
    private TextView defaultTag;
    private TextView address;
    private SimpleDraweeView shopLogo;
    private TextView shopName;
    private SimpleDraweeView serviceImage;
    private TextView serviceName;
    private TextView serviceSpecs;
    private TextView servicePrice;
    private TextView serviceNumber;
    private TextView orderTotal;
    private RelativeLayout orderCouponView;
    private TextView orderCoupon;
    private TextView realPay;
    private TextView remark;
    private TextView orderNumber;
    private TextView copy;
    private TextView orderFlowNumber;
    private RelativeLayout snapshotView;
    private TextView checkSnapshot;
    private TextView createTime;
    private TextView payTime;
    private RelativeLayout buyView;
    private TextView buyPriceText;
    private TextView buyPrice;
    private TextView pay;
    private TextView cancelOrder;
    private TextView refund;
    private TextView remindOrder;
    private TextView complete;
    private TextView evaluation;
    /**
     * Order id from the "id" extra. onNewIntent replaces it, and every loadData call fetches this
     * id.
     */
    private String id;
    /**
     * Last successfully loaded order. It stays null until the first detail request succeeds, and
     * onClick ignores all taps while it is null.
     */
    private OrderModel orderModel;
    /**
     * Set true when a timer starts and false when one runs out. Nothing in this class reads it.
     */
    private boolean isCountDowning;
    private OrderDetailActivity.VerifyCountDownTimer mVerifyCountDownTimer;
    /**
     * Holds the refund id from the last refund response. When a response carries no "refundId",
     * the earlier value (initially empty) is what gets passed to the refund detail screen.
     */
    String refundId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        back = findViewById(R.id.back);
        orderStatus = findViewById(R.id.order_status);
        remainingTime = findViewById(R.id.remaining_time);
        statusIcon = findViewById(R.id.status_icon);
        buyerName = findViewById(R.id.buyer_name);
        buyerPhone = findViewById(R.id.buyer_phone);
        defaultTag = findViewById(R.id.default_tag);
        address = findViewById(R.id.address);
        shopLogo = findViewById(R.id.shop_logo);
        shopName = findViewById(R.id.shop_name);
        serviceImage = findViewById(R.id.service_image);
        serviceName = findViewById(R.id.service_name);
        serviceSpecs = findViewById(R.id.service_specs);
        servicePrice = findViewById(R.id.service_price);
        serviceNumber = findViewById(R.id.service_number);
        orderTotal = findViewById(R.id.order_total);
        orderCouponView = findViewById(R.id.order_coupon_view);
        orderCoupon = findViewById(R.id.order_coupon);
        realPay = findViewById(R.id.real_pay);
        remark = findViewById(R.id.remark);
        orderNumber = findViewById(R.id.order_number);
        copy = findViewById(R.id.copy);
        orderFlowNumber = findViewById(R.id.order_flow_number);
        snapshotView = findViewById(R.id.snapshot_view);
        checkSnapshot = findViewById(R.id.check_snapshot);
        createTime = findViewById(R.id.create_time);
        payTime = findViewById(R.id.pay_time);
        buyView = findViewById(R.id.buy_view);
        buyPriceText = findViewById(R.id.buy_price_text);
        buyPrice = findViewById(R.id.buy_price);
        pay = findViewById(R.id.pay);
        cancelOrder = findViewById(R.id.cancel_order);
        refund = findViewById(R.id.refund);
        remindOrder = findViewById(R.id.remind_order);
        complete = findViewById(R.id.complete);
        evaluation = findViewById(R.id.evaluation);

        // onResume runs after onCreate and calls loadData as well, so a fresh start issues the
        // detail request twice.
        id = getIntent().getStringExtra("id");
        initListener();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for a different order. Swapping id before loadData makes the
        // refresh target the new order, and the listeners are simply attached again.
        id = intent.getStringExtra("id");
        initListener();
        loadData();
    }

    private void initListener() {
        back.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        pay.setOnClickListener(this);
        refund.setOnClickListener(this);
        remindOrder.setOnClickListener(this);
        complete.setOnClickListener(this);
        evaluation.setOnClickListener(this);
        copy.setOnClickListener(this);
        checkSnapshot.setOnClickListener(this);
    }

    /**
     * Puts the text on the primary clipboard as plain text with a null label, replacing whatever
     * was there.
     */
    private void copy(String txt) {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, txt);
        cmb.setPrimaryClip(clip);
    }

    /**
     * Public entry that ignores an empty id and otherwise opens the reason picker. The
     * two-argument cancel is the one that actually sends the request.
     */
    public void cancel(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        //取消订单
        cancelDialog(orderId);
    }

    public void pay(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        //支付订单
        payDialog(orderId);
    }

    public void remind(String orderId) {

    }

    public void evaluation(String orderId) {

    }

    public void reFund(String orderId) {
        //申请退款
        refundDialog(orderId);
    }

    public void onDelete(String orderId) {
    }

    @Override
    public void onClick(View v) {
        // Every button, back included, does nothing until a detail load has stored orderModel.
        if (orderModel == null)
            return;
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            // Uses the first order commodity's id, so an order loaded with an empty commodity list
            // cannot reach this branch without failing.
            case R.id.check_snapshot:
                //商品快照
                NavigationUtils.startOrderSnapshotActivity(this,orderModel.getId(),orderModel.getOrderCommodities().get(0).getCommodity().getId());
                break;
            case R.id.copy:
                // Only copies when there is an order number, and the toast appears only in that
                // case.
                if (!TextUtils.isEmpty(orderModel.getOrderno())) {
                    copy(orderModel.getOrderno());
                    ToastUtils.showToastMessage("已复制");
                }
                break;
            case R.id.cancel_order:
                cancelDialog(orderModel.getId());
                break;
            case R.id.pay:
                payDialog(orderModel.getId());
                break;
            case R.id.refund:
                reFund(orderModel.getId());
                break;
            case R.id.complete:
                completeDialog(orderModel.getId());
                break;
        }
    }

    /**
     * Result callbacks run after the request, so the page keeps its old content until the response
     * arrives. An error response is turned into a message from its code and detail, or a fixed
     * fallback when no DTO came back, and shown with showDialog.
     */
    private void loadData() {
        OrderApi.ordersDetail(id, new OrderDetailTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(OrderModel orderModel) {
                super.onRequestSuccess(orderModel);
                if (orderModel != null) {
                    OrderDetailActivity.this.orderModel = orderModel;
                    // The old timer must be stopped before the status is redrawn. Otherwise its
                    // ticks would keep writing the previous countdown text into remainingTime,
                    // which the cancelled branches now reuse for the close reason.
                    if (mVerifyCountDownTimer != null) {
                        mVerifyCountDownTimer.cancel();
                    }
                    // The field has to be assigned first, because showTime reads orderModel itself
                    // rather than taking the order as a parameter.
                    loadStatusDataAndView(OrderDetailActivity.this.orderModel);
                    OrderAddressModel addressModel = OrderDetailActivity.this.orderModel.getOrderAddress();
                    initAddressView(addressModel);
                    OrderModel data = OrderDetailActivity.this.orderModel;
                    loadDataAndView(data);
                }
            }

            @Override
            public void onRequestError(OrderDetailDTO orderDTO) {
                String error;
                if (orderDTO != null) {
                    error = ErrorUtils.getMsg(orderDTO.getData().getCode(), "", orderDTO.getData()
                            .getDetail());
                } else {
                    error = "服务器未返回错误信息";
                }
                showDialog(error);
            }
        });
    }

    /**
     * Selects the header text and icon, the visible action buttons and the use of remainingTime by
     * matching the status string. Any status that none of the branches list falls through to the
     * same layout as status "0", including its countdown.
     */
    private void loadStatusDataAndView(OrderModel orderModel) {
        String status = orderModel.getStatus();
        // Shown again on each reload; the branches below hide it where there is no snapshot.
        snapshotView.setVisibility(View.VISIBLE);
        if ("0".equals(status)) {
            loadStatusData("买家待付款", R.mipmap.order_to_pay);
            // Argument order is price, evaluation, complete, remind, refund, pay, cancel, bottom
            // bar. Here the price, pay, cancel and bottom bar are visible and the rest are hidden.
            loadOperateView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            showTime(0);
            snapshotView.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            loadStatusData("商家待接单", R.mipmap.order_waiting);
            //待服务的显示提醒接单
            loadOperateView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            remainingTime.setVisibility(View.GONE);
        } else if ("4".equals(status)) {
            loadStatusData("交易进行中", R.mipmap.order_waiting);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            remainingTime.setVisibility(View.GONE);
        } else if ("6".equals(status)) {
            loadStatusData("待确认", R.mipmap.order_waiting);
            //待确认完成
            loadOperateView(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            showTime(1);
        } else if (("8".equals(status)) || ("9".equals(status)) || ("10".equals(status))) {
            // Statuses "8", "9" and "10" share one header and show only the evaluation button.
            loadStatusData("交易已完成", R.mipmap.order_completed);
            //完成
            loadOperateView(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            remainingTime.setVisibility(View.GONE);
        } else if (("-2".equals(status)) || ("-3".equals(status)) || ("-4".equals(status))) {
            // remainingTime carries the close type and reason as two lines here instead of a
            // countdown. The buyer and seller cases look up their reason code, and "-4" always
            // shows the same timeout reason.
            if ("-2".equals(status)) {
                remainingTime.setText("关闭类型：买家取消\n关闭原因：" + getBuyerCancelReason(orderModel.getCancelReason()));
            } else if ("-3".equals(status)) {
                remainingTime.setText("关闭类型：卖家取消\n关闭原因：" + getBusinessCancelReason(orderModel.getCancelReason()));
            } else {
                remainingTime.setText("关闭类型：平台关闭\n关闭原因：超时未支付");
            }
            remainingTime.setVisibility(View.VISIBLE);
            loadStatusData("交易已取消", R.mipmap.order_close);
            // The whole bottom bar is hidden for a closed order, and the snapshot row is removed
            // too.
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            snapshotView.setVisibility(View.GONE);
        } else if ("-8".equals(status)) {
            // Status "-8" hides every action while a refund is pending. The snapshot row stays
            // visible.
            loadStatusData("退款中", R.mipmap.refunding);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            remainingTime.setVisibility(View.GONE);
        } else if ("-10".equals(status)) {
            // Status "-10" reuses the completed icon with its own header and no actions.
            loadStatusData("退款成功", R.mipmap.order_completed);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            remainingTime.setVisibility(View.GONE);
        } else {
            // Fallback for unknown or null status, drawn the same as status "0".
            loadStatusData("买家待付款", R.mipmap.order_to_pay);
            loadOperateView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            showTime(0);
            snapshotView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the buyer cancel code to a label. Codes "0" to "4" have their own text, and any other
     * code, null included, gets the last label.
     */
    public String getBuyerCancelReason(String code) {
        if ("0".equals(code)) {
            return "其他";
        } else if ("1".equals(code)) {
            return "我不想买了";
        } else if ("2".equals(code)) {
            return "信息填写错误";
        } else if ("3".equals(code)) {
            return "缺货";
        } else if ("4".equals(code)) {
            return "按错了";
        } else {
            return "付款遇到问题";
        }
    }

    /**
     * Maps the seller cancel code to a label. Only "1" to "4" are known, and anything else yields
     * an empty string, so the reason line ends after its colon.
     */
    public String getBusinessCancelReason(String code) {
        if ("1".equals(code)) {
            return "无法联系到买家";
        } else if ("2".equals(code)) {
            return "买家误拍或重拍";
        } else if ("3".equals(code)) {
            return "买家无诚意完成交易";
        } else if ("4".equals(code)) {
            return "缺货无法交易";
        } else {
            return "";
        }
    }

    /**
     * Type 0 counts from creation time and any other type from payment time, in both cases to a
     * deadline 24 hours later. For example, an order created 23 hours ago gives a difference of
     * 3,600,000 ms and a one-hour timer, while an order past its deadline just hides the row.
     */
    private void showTime(int type) {
        long deadTime;
        if (type == 0){
            // 24*60*60*1000 = 86,400,000 ms. It is int arithmetic, but it is added to the long
            // that stringToMilliSeconds returns.
            deadTime = DateUtils.stringToMilliSeconds(orderModel.getCreateTimeFormat())+24*60*60*1000;
        }else{
            deadTime =  DateUtils.stringToMilliSeconds(orderModel.getPaymentTimeFormat())+24*60*60*1000;
        }
        long currentTime = System.currentTimeMillis();
        if (deadTime > currentTime) {
            long difference = deadTime - currentTime;
            startCountDown(difference,type);
            remainingTime.setVisibility(View.VISIBLE);
        }else {
            remainingTime.setVisibility(View.GONE);
        }
    }

    /**
     * The first argument controls both the price label and the amount. The other seven map one to
     * one onto evaluation, complete, remind, refund, pay, cancel and the whole bottom bar, in that
     * order.
     */
    private void loadOperateView(int price, int show1, int show2, int show3, int show4, int show5, int show6
            , int show7) {
        buyPriceText.setVisibility(price);
        buyPrice.setVisibility(price);
        evaluation.setVisibility(show1);
        complete.setVisibility(show2);
        remindOrder.setVisibility(show3);
        refund.setVisibility(show4);
        pay.setVisibility(show5);
        cancelOrder.setVisibility(show6);
        buyView.setVisibility(show7);
    }

    private void loadStatusData(String status, int icon) {
        orderStatus.setText(status);
        statusIcon.setImageResource(icon);
    }

    /**
     * Fills the goods, price, remark and time rows. Only the first order commodity is read, and an
     * empty ServiceDetailModel stands in when there is none, so the commodity getters below still
     * have an object to run on.
     */
    private void loadDataAndView(OrderModel data) {
        orderNumber.setText("订单编号：" + data.getOrderno());
        String icon = "";
        String name = "";
        if (data.getSellerEnterprise() != null) {
            // The seller logo path is the "identify" entry of the logo map. When there is no
            // seller, icon stays empty and the image URI is just the OSS base URL.
            icon = (String) data.getSellerEnterprise().getLogo().get("identify");
            name = data.getSellerEnterprise().getName();
        }
        shopName.setText(name);
        shopLogo.setImageURI(Http.getOSSUrl() + icon);
        String image = "";
        String number = "";
        // skuIndex selects which entry of the commodity price list matches the purchased spec. It
        // stays 0 when the order has no commodities.
        int skuIndex = 0;
        ServiceDetailModel commodity = new ServiceDetailModel();
        if (data.getOrderCommodities() != null && data.getOrderCommodities().size() > 0) {
            OrderCommodityModel commodityModel = data.getOrderCommodities().get(0);
            skuIndex = commodityModel.getSkuIndex();
            number = commodityModel.getNumber();
            commodity = commodityModel.getCommodity();
        }
        // The cover image also comes from its map's "identify" entry. With no cover, the empty URI
        // is set.
        if (commodity.getCover() != null && commodity.getCover().size() > 0) {
            image = Http.getOSSUrl() + commodity.getCover().get("identify");
        }
        serviceImage.setImageURI(image);
        serviceName.setText(commodity.getTitle());
        if (commodity.getPrice() != null && commodity.getPrice().size() > 0) {
            // The specs row reads as formatted unit price, "元/" and the spec name, while the price
            // row uses formatRebatePriceDown on the same value. Both depend on skuIndex being
            // inside the price list.
            serviceSpecs.setText(DecimalFormat.format(commodity.getPrice().get(skuIndex).getValue()) + "元/" + commodity.getPrice().get(skuIndex).getName());
            servicePrice.setText(DecimalFormat.formatRebatePriceDown(commodity.getPrice().get(skuIndex).getValue()));
        } else {
            servicePrice.setText("");
            serviceSpecs.setText("");
        }
        serviceNumber.setText(number);
        // The total comes from the order's own totalPrice, not from unit price times number.
        orderTotal.setText(DecimalFormat.formatRebatePriceDown(data.getTotalPrice()));
        //平台与商家优惠合计
        if (data.getPlatformPreferentialAmount() + data.getBusinessPreferentialAmount() > 0) {
            // The coupon row appears only when platform and business discounts together exceed
            // zero. For example, 5 plus 3 shows "- " followed by formatPrice of 8, while 0 plus 0
            // hides the row.
            orderCouponView.setVisibility(View.VISIBLE);
            orderCoupon.setText("- " + DecimalFormat.formatPrice(data.getPlatformPreferentialAmount() + data.getBusinessPreferentialAmount()));
        } else {
            orderCouponView.setVisibility(View.GONE);
        }
        // The paid amount is shown both in the order body and in the bottom bar next to the pay
        // button.
        realPay.setText(DecimalFormat.formatRebatePriceDown(data.getPaidAmount()));
        buyPrice.setText(DecimalFormat.formatRebatePriceDown(data.getPaidAmount()));

        remark.setText(data.getRemark());
        createTime.setText("创建时间：" + data.getCreateTimeFormat());
        // A payment time of "0" means the order was never paid, so the row is hidden and keeps
        // only its label.
        if ("0".equals(data.getPaymentTime())) {
            payTime.setVisibility(View.GONE);
            payTime.setText("付款时间：");
        } else {
            payTime.setVisibility(View.VISIBLE);
            payTime.setText("付款时间：" + data.getPaymentTimeFormat());
        }
        // The transaction number row is hidden while the server has not sent one.
        if (TextUtils.isEmpty(data.getTransactionNumber())) {
            orderFlowNumber.setVisibility(View.GONE);
            orderFlowNumber.setText("交易流水：");
        } else {
            orderFlowNumber.setVisibility(View.VISIBLE);
            orderFlowNumber.setText("交易流水：" + data.getTransactionNumber());
        }
    }

    /**
     * Nothing is updated when the order has no address, so the previous values stay. Commas are
     * stripped from the area before the street address is appended, for example area "A,B,C" and
     * address "D" display as "ABCD".
     */
    private void initAddressView(OrderAddressModel addressModel) {
        if (addressModel != null) {
            AddressModel deliveryAddress = addressModel.getDeliveryAddress();
            buyerName.setText(deliveryAddress.getRealName());
            buyerPhone.setText(deliveryAddress.getCellphone());
            address.setText(deliveryAddress.getArea().replace(",", "") + deliveryAddress.getAddress());
        }
    }

    /**
     * The picker returns an int reason. It is sent as text and the picker closes right after the
     * request starts.
     */
    private void cancelDialog(String id) {
        CancelOrderView cancelOrderView = new CancelOrderView(this);
        cancelOrderView.setOnServiceOrderCancelListener(new CancelOrderView.OnServiceOrderCancelListener() {
            @Override
            public void onServiceOrderCancel(int reason) {
                cancel(id, "" + reason);
                cancelOrderView.dismiss();
            }
        });
        cancelOrderView.show();
    }

    /**
     * Posts the cancel with the reason under "unbindReason". The progress overlay is removed in
     * onRequestFinish, and a success reloads the detail so the page shows the closed status.
     */
    private void cancel(String id, String reason) {
        showProgressLoading();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("unbindReason", reason);
        OrderApi.orderCancel(id, parameter, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                loadData();
            }

            @Override
            public void onRequestError(DTO dto) {
                String error;
                if (dto != null) {
                    error = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData()
                            .getDetail());
                } else {
                    error = "服务器未返回错误信息";
                }
                showDialog(error);
            }
        });
    }

    /**
     * The pay method view gets the whole loaded order, not only the id passed in.
     */
    private void payDialog(String id) {
        final SelectPayMethodView selectPayMethodView = new SelectPayMethodView(this);
        selectPayMethodView.setCanceledOnTouchOutside(true);
        selectPayMethodView.setPaymentId(orderModel);
        selectPayMethodView.setOnSelectServiceSpecsListener(new SelectPayMethodView.OnSelectMethodListener() {
            @Override
            public void OnSelect(String result) {
                selectPayMethodView.dismiss();
                // After a method is chosen, every activity tracked by ActivityManager is finished
                // before the buy result screen opens with the first commodity's id and the order
                // id.
                ActivityManager.getManager().finishAllActivity();
                NavigationUtils.startServiceBuyResultActivity(OrderDetailActivity.this, orderModel.getOrderCommodities().get(0).getCommodity().getId(),orderModel.getId());
            }

            @Override
            public void onClose() {
                selectPayMethodView.dismiss();
            }
        });
        selectPayMethodView.show();
    }

    /**
     * A cancelable confirmation dialog. Only the positive button sends the completion request, and
     * the dialog closes after the request starts.
     */
    private void completeDialog(String id) {
        ServiceTipDialog tipView = new ServiceTipDialog(this);
        tipView.setTip("您确认完成了该交易吗？")
                .setNegativeBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipView.dismiss();
                    }
                })
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        complete(id);
                        tipView.dismiss();
                    }
                }).setCancelable(true)
                .show();
    }

    /**
     * Sends the completion confirmation. On success the detail is reloaded and the coupon dialog
     * is built, and failures follow the same error path as the other requests.
     */
    private void complete(String id) {
        showProgressLoading();
        OrderApi.confirmation(id, new OrderListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<OrderModel> orderModel) {
                super.onRequestSuccess(orderModel);
                //刷新
                loadData();
                couponViewDialog();
            }

            @Override
            public void onRequestError(OrderListDTO orderDTO) {
                String error;
                if (orderDTO != null) {
                    error = ErrorUtils.getMsg(orderDTO.getData().getCode(), "", orderDTO.getData()
                            .getDetail());
                } else {
                    error = "服务器未返回错误信息";
                }
                showDialog(error);
            }
        });
    }

    public void couponViewDialog() {
        // Builds the coupon view with the "MQ" argument, and its positive button dismisses it.
        CouponView couponView = new CouponView(this,"MQ");
        couponView.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponView.dismiss();
            }
        });
    }

    /**
     * Each call builds a new timer, so a reload counts down to its own deadline with its own text.
     */
    private void startCountDown(long millisUntilFinished,int type) {
        isCountDowning = true;
        mVerifyCountDownTimer = new VerifyCountDownTimer(millisUntilFinished, 1000, type);
        mVerifyCountDownTimer.start();
    }

    /**
     * Each tick rewrites remainingTime with the remaining time from generateTime, using the close
     * text for type 0 and the auto-confirm text for any other type.
     */
    private class VerifyCountDownTimer extends CountDownTimer {
        int type;
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval, int type) {
            super(millisInFuture, countDownInterval);
            this.type = type;
        }

        /**
         * Leaves type at its default 0, so a timer built this way always shows the close text.
         */
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs on every 1000 ms tick with the milliseconds left. It only updates text, while the
         * row's visibility is set by showTime.
         */
        @Override
        public void onTick(long l) {
            //倒计时时间剩余
            if (type == 0) {//待支付
                remainingTime.setText("剩" + generateTime(l) + "自动关闭");
            } else {//待确认
                remainingTime.setText("剩" + generateTime(l) + "自动确认");
            }
        }

        @Override
        public void onFinish() {
            //倒计时结束
            remainingTime.setVisibility(View.GONE);
            // The countdown row stays hidden until a later reload calls showTime and starts a new
            // timer.
            isCountDowning = false;
        }
    }

    @Override
    protected void onResume() {
        // Reloads each time the page returns to the front, so changes made in the pay or refund
        // screens show up here.
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CountDownTimer keeps posting ticks until it is cancelled, so it is stopped here before
        // it can write to the views of a destroyed activity.
        cancelCountDownTimer();
    }

    private void cancelCountDownTimer() {
        if (mVerifyCountDownTimer != null) {
            mVerifyCountDownTimer.cancel();
        }
    }

    /**
     * The dialog stays open with a toast until a reason is typed. Only a non-empty reason sends
     * the request and closes it.
     */
    private void refundDialog(String id) {
        final RefundView refundView = new RefundView(this);
        refundView.setCanceledOnTouchOutside(true);
        refundView.setData(id);
        refundView.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refundView.getContent();
                if (!TextUtils.isEmpty(content)) {
                    refund(id,content);
                    refundView.dismiss();
                }else{
                    ToastUtils.showToastMessage("请填写退款理由");
                }
            }
        });
        refundView.show();
    }

    /**
     * Sends the order id both in the path call and as the "id" parameter, along with
     * "refundReason". On success it opens the refund detail screen with the refund id from the
     * response map.
     */
    private void refund(String id, String content) {
        showProgressLoading();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("id", id);
        parameter.put("refundReason", content);
        OrderApi.refund(id, parameter, new MapTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(MapModel orderModel) {
                super.onRequestSuccess(orderModel);
                if (orderModel != null) {
                    Map<String, String> map = orderModel.getMap();
                    // The refund id is read only when the map holds a non-null "refundId". In
                    // every other case the earlier refundId field is used.
                    if (map != null && map.size() > 0 && map.get("refundId") != null) {
                        refundId = map.get("refundId");
                    }
                    NavigationUtils.startOrderRefundDetailActivity(OrderDetailActivity.this, refundId);
                }
            }

            @Override
            public void onRequestError(MapDTO orderDTO) {
                String error;
                if (orderDTO != null) {
                    error = ErrorUtils.getMsg(orderDTO.getData().getCode(), "", orderDTO.getData()
                            .getDetail());
                } else {
                    error = "服务器未返回错误信息";
                }
                showDialog(error);
            }
        });
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the larger units while they
     * are zero. Hours are not wrapped at 24.
     */
    public static String generateTime(long time) {
        // The cast to int limits input to about 24 days of milliseconds before it overflows, which
        // is plenty for the 24-hour deadlines used here.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // For example, 3,725,000 ms gives 3725 s, which is "01小时02分05秒". 125,000 ms gives
        // "02分05秒", and 45,000 ms gives "45秒".
        return hours > 0 ?
                String.format("%02d小时%02d分%02d秒", hours, minutes, seconds) : minutes > 0 ?
                String.format("%02d分%02d秒", minutes, seconds) : String.format("%02d秒",
                seconds);
    }

}
