/*
 * Shows one order to the merchant and lets them act on it. The id from the launching intent drives
 * loadData. Its success handler stores the OrderModel, stops any running countdown, and then fills
 * the status header, the address block and the order details, in that order. The status string
 * decides which action buttons are visible and whether a 24-hour countdown runs from the creation
 * or payment time. Cancel, complete, accept and price-change actions each go through a dialog,
 * then call a merchant API behind a loading indicator, and on success call loadData again so the
 * screen shows the server's new state.
 */
package com.lorravex.union.module.workplatform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.httptranslator.OrderDetailTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.OrderAddressModel;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.module.workplatform.view.BusinessCancelOrderView;
import com.lorravex.union.module.workplatform.view.FixPriceView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.order.MerchantOrderApi;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.ServiceTipDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessOrderDetailActivity extends BaseActivity implements View.OnClickListener {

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
    private TextView payMethod;
    private TextView createTime;
    private TextView payTime;
    private RelativeLayout buyView;
    private TextView remindOrder;
    private TextView complete;
    private TextView receivedOrder;
    private TextView fixPrice;
    private TextView cancelOrder;

    /**
     * Order id read from the intent extra "id" in onCreate. It is passed unchanged to every detail
     * request, so each reload fetches the same order.
     */
    private String id;
    /**
     * Null until the first successful detail load. While it is null, onClick ignores every view
     * except back. Each later successful load replaces it.
     */
    private OrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, because they look the
        // views up in this content.
        setContentView(R.layout.activity_business_order_detail);

        back = (ImageView) findViewById(R.id.back);
        orderStatus = (TextView) findViewById(R.id.order_status);
        remainingTime = (TextView) findViewById(R.id.remaining_time);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        buyerName = (TextView) findViewById(R.id.buyer_name);
        buyerPhone = (TextView) findViewById(R.id.buyer_phone);
        defaultTag = (TextView) findViewById(R.id.default_tag);
        address = (TextView) findViewById(R.id.address);
        shopLogo = (SimpleDraweeView) findViewById(R.id.shop_logo);
        shopName = (TextView) findViewById(R.id.shop_name);
        serviceImage = (SimpleDraweeView) findViewById(R.id.service_image);
        serviceName = (TextView) findViewById(R.id.service_name);
        serviceSpecs = (TextView) findViewById(R.id.service_specs);
        servicePrice = (TextView) findViewById(R.id.service_price);
        serviceNumber = (TextView) findViewById(R.id.service_number);
        orderTotal = (TextView) findViewById(R.id.order_total);
        orderCouponView = (RelativeLayout) findViewById(R.id.order_coupon_view);
        orderCoupon = (TextView) findViewById(R.id.order_coupon);
        realPay = (TextView) findViewById(R.id.real_pay);
        remark = (TextView) findViewById(R.id.remark);
        orderNumber = (TextView) findViewById(R.id.order_number);
        copy = (TextView) findViewById(R.id.copy);
        orderFlowNumber = (TextView) findViewById(R.id.order_flow_number);
        snapshotView = (RelativeLayout) findViewById(R.id.snapshot_view);
        checkSnapshot = (TextView) findViewById(R.id.check_snapshot);
        payMethod = (TextView) findViewById(R.id.pay_method);
        createTime = (TextView) findViewById(R.id.create_time);
        payTime = (TextView) findViewById(R.id.pay_time);
        buyView = (RelativeLayout) findViewById(R.id.buy_view);
        remindOrder = (TextView) findViewById(R.id.remind_order);
        complete = (TextView) findViewById(R.id.complete);
        receivedOrder = (TextView) findViewById(R.id.received_order);
        fixPrice = (TextView) findViewById(R.id.fix_price);
        cancelOrder = (TextView) findViewById(R.id.cancel_order);

        // If the extra is absent this is null, and it is passed to the request as is.
        id = getIntent().getStringExtra("id");

        // Listeners are attached before the request starts, so buttons can be tapped before data
        // arrives; the null check at the top of onClick covers that window.
        initListener();
        loadData();
    }

    private void initListener() {
        back.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        remindOrder.setOnClickListener(this);
        complete.setOnClickListener(this);
        receivedOrder.setOnClickListener(this);
        fixPrice.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        copy.setOnClickListener(this);
        checkSnapshot.setOnClickListener(this);
    }

    /**
     * Puts s on the system clipboard as a plain-text clip with a null label, replacing the current
     * primary clip.
     */
    private void copy(String s) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, s);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    public void onClick(View view) {
        // Every handler below except back reads orderModel, so all other clicks are dropped until
        // a load has succeeded.
        if (view.getId() != R.id.back && orderModel == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel_order:
                cancelDialog(orderModel.getId());
                break;
            case R.id.copy:
                // Copies and shows the toast only when the order number is non-empty; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(orderModel.getOrderno())) {
                    copy(orderModel.getOrderno());
                    ToastUtils.showToastMessage("已复制");
                }
                break;
            case R.id.check_snapshot:// 查看快照
                // Passes the order id and the commodity id of the first order line. The snapshot
                // row is hidden for status "0", for the cancelled statuses and for the fallback
                // branch.
                NavigationUtils.startOrderSnapshotActivity(this,
                        orderModel.getId(),
                        orderModel.getOrderCommodities().get(0).getCommodity().getId());
                break;
            case R.id.complete:// 完成
                // Complete, accept and change-price each open a confirmation or input dialog
                // first; no request is sent until the user confirms there.
                complete(orderModel);
                break;
            case R.id.received_order:// 接单
                receivedOrder(orderModel);
                break;
            case R.id.fix_price:// 改价
                fixPriceDialog(orderModel);
                break;
        }
    }

    private void loadData() {
        // The detail request's success callback renders the screen, and its error callback shows a
        // message dialog.
        OrderApi.ordersDetail(id, new OrderDetailTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(OrderModel orderModel) {
                super.onRequestSuccess(orderModel);
                // A null result leaves the previous orderModel and the current screen as they
                // were.
                if (orderModel != null) {
                    BusinessOrderDetailActivity.this.orderModel = orderModel;
                    // Stops the countdown from an earlier render before the status is redrawn, so
                    // an old timer cannot keep rewriting remainingTime after the status has
                    // changed; showTime may start a new one.
                    if (null != mVerifyCountDownTimer) {
                        mVerifyCountDownTimer.cancel();
                    }
                    //处理状态信息
                    loadStatusDataAndView(BusinessOrderDetailActivity.this.orderModel);
                    //处理地址信息UI
                    initAddressView(BusinessOrderDetailActivity.this.orderModel.getOrderAddress());
                    //处理订单信息UI
                    loadDataAndView(BusinessOrderDetailActivity.this.orderModel);
                }
            }

            @Override
            public void onRequestError(OrderDetailDTO orderDetailDTO) {
                // The fallback text is used when the server sent no DTO at all.
                String errMsg = "";
                if (orderDetailDTO == null) {
                    errMsg = "服务器未返回错误信息";
                } else {
                    // The message is built from the code and detail inside the DTO's data.
                    errMsg = ErrorUtils.getMsg(orderDetailDTO.getData().getCode(), "", orderDetailDTO.getData().getDetail());
                }
                showDialog(errMsg);
            }
        });
    }

    public void onDelete(String id) {

    }

    /**
     * Maps the status string to a header label and icon, plus six visibilities in the order
     * complete, remind, accept, change price, cancel, buyView. For example, status "2" shows only
     * the accept button and buyView.
     */
    private void loadStatusDataAndView(OrderModel orderModel) {
        String status = orderModel.getStatus();

        if ("0".equals(status)) {// 买家待付款
            loadStatusData("买家待付款", R.mipmap.business_order_to_pay);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            // A status "0" countdown runs for 24 hours from the creation time and uses the
            // auto-close wording.
            showTime(0);
            snapshotView.setVisibility(View.GONE);
        } else if ("2".equals(status)) {// 商家待接单
            loadStatusData("商家待接单", R.mipmap.business_order_waiting);
            loadOperateView(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
        } else if ("4".equals(status)) {// 交易进行中
            loadStatusData("交易进行中", R.mipmap.business_order_doing);
            loadOperateView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        } else if ("6".equals(status)) {// 等待买家确认
            loadStatusData("等待买家确认", R.mipmap.business_order_confirmed);
            loadOperateView(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            // A status "6" countdown runs from the payment time, and the value 1 selects the
            // auto-confirm wording.
            showTime(1);
        } else if ("8".equals(status) || "9".equals(status) || "10".equals(status)) {// 订单已完成
            loadStatusData("订单已完成", R.mipmap.business_order_completed);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        } else if ("-2".equals(status) || "-3".equals(status) || "-4".equals(status)) {
            // Writes the close type and reason: "-2" uses the buyer reason table, "-3" the
            // merchant table, and "-4" a fixed timeout reason.
            if ("-2".equals(status)) {
                remainingTime.setText("关闭类型：买家取消" + "\n" + "关闭原因：" + getBuyerCancelReason(orderModel.getCancelReason()));
            } else if ("-3".equals(status)) {
                remainingTime.setText("关闭类型：卖家取消" + "\n" + "关闭原因：" + getBusinessCancelReason(orderModel.getCancelReason()));
            } else {
                remainingTime.setText("关闭类型：平台关闭" + "\n" + "关闭原因：" + "超时未支付");
            }
            // In this branch the text is written and the view is then set to GONE.
            remainingTime.setVisibility(View.GONE);
            loadStatusData("订单已取消", R.mipmap.business_order_cancel);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            snapshotView.setVisibility(View.GONE);
        } else if ("-8".equals(status)) {
            loadStatusData("退款中", R.mipmap.business_order_refund_doing);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            remainingTime.setVisibility(View.GONE);
        } else if ("-10".equals(status)) {
            loadStatusData("退款成功", R.mipmap.business_refund_success);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            remainingTime.setVisibility(View.GONE);
        } else {// 待付款
            loadStatusData("买家待付款", R.mipmap.business_order_to_pay);
            loadOperateView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            showTime(0);
            snapshotView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps buyer cancel codes "0" to "4" to labels; any other value, including null, returns the
     * payment-problem label.
     */
    public String getBuyerCancelReason(String str) {
        if ("0".equals(str)) {
            return "其他";
        } else if ("1".equals(str)) {
            return "我不想买了";
        } else if ("2".equals(str)) {
            return "信息填写错误";
        } else if ("3".equals(str)) {
            return "缺货";
        } else if ("4".equals(str)) {
            return "按错了";
        } else {
            return "付款遇到问题";
        }
    }

    /**
     * Maps merchant cancel codes "1" to "4"; anything else returns "", so the shown reason is
     * empty after its prefix.
     */
    public String getBusinessCancelReason(String str) {
        if ("1".equals(str)) {
            return "无法联系到买家";
        } else if ("2".equals(str)) {
            return "买家误拍或重拍";
        } else if ("3".equals(str)) {
            return "买家无诚意完成交易";
        } else if ("4".equals(str)) {
            return "缺货无法交易";
        }
        return "";
    }

    private void showTime(int status) {
        // The deadline is the parsed time plus 86,400,000 ms. For example, an order created at
        // 10:00 and viewed at 20:00 the same day gets a deadline of 10:00 the next day, leaving
        // 50,400,000 ms.
        long time = DateUtils.stringToMilliSeconds(status == 0 ? orderModel.getCreateTimeFormat() : orderModel.getPaymentTimeFormat()) + 24 * 60 * 60 * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        // If the deadline has already passed, the line is hidden and no timer is started.
        if (time > currentTimeMillis) {
            startCountDown(time - currentTimeMillis, status);
            remainingTime.setVisibility(View.VISIBLE);
        } else {
            remainingTime.setVisibility(View.GONE);
        }
    }

    /**
     * Each argument is a View visibility constant applied to the matching view, so callers must
     * keep this argument order.
     */
    private void loadOperateView(int completeVisibility, int remindOrderVisibility,
                                 int receivedOrderVisibility, int fixPriceVisibility,
                                 int cancelOrderVisibility, int buyViewVisibility) {
        complete.setVisibility(completeVisibility);
        remindOrder.setVisibility(remindOrderVisibility);
        receivedOrder.setVisibility(receivedOrderVisibility);
        fixPrice.setVisibility(fixPriceVisibility);
        cancelOrder.setVisibility(cancelOrderVisibility);
        buyView.setVisibility(buyViewVisibility);
    }

    /**
     * Sets the header text and icon together, so they always describe the same status.
     */
    private void loadStatusData(String status, int resId) {
        orderStatus.setText(status);
        statusIcon.setImageResource(resId);
    }

    private void loadDataAndView(OrderModel orderModel) {
        orderNumber.setText("订单编号：" + orderModel.getOrderno());

        String logoUrl = "";
        String enterpriseName = "";
        if (orderModel.getSellerEnterprise() != null) {
            // The logo is a map whose "identify" entry is appended to the OSS base URL below.
            logoUrl = orderModel.getSellerEnterprise().getLogo().get("identify");
            enterpriseName = orderModel.getSellerEnterprise().getName();
        }

        shopName.setText(enterpriseName);
        // The OSS base is prefixed even when there is no seller enterprise and logoUrl stays "".
        shopLogo.setImageURI(Http.getOSSUrl() + logoUrl);

        ServiceDetailModel serviceDetailModel;
        String num = "";
        // skuIndex defaults to 0 and only changes when an order line exists.
        int skuIndex = 0;
        List<OrderCommodityModel> orderCommodities = orderModel.getOrderCommodities();
        // Only the first order line is displayed, even if the order has several.
        if (null != orderCommodities && orderCommodities.size() > 0) {
            OrderCommodityModel orderCommodityModel = orderCommodities.get(0);
            serviceDetailModel = orderCommodityModel.getCommodity();
            num = orderCommodityModel.getNumber();
            skuIndex = orderCommodityModel.getSkuIndex();
        } else {
            // A fresh model stands in when there are no order lines, so the reads below have an
            // object to call.
            serviceDetailModel = new ServiceDetailModel();
        }

        String coverUrl = "";
        // A missing or empty cover map leaves the URI as "", with no OSS prefix added.
        if (null != serviceDetailModel.getCover() && serviceDetailModel.getCover().size() > 0) {
            coverUrl = serviceDetailModel.getCover().get("identify");
            coverUrl = Http.getOSSUrl() + coverUrl;
        }
        serviceImage.setImageURI(coverUrl);
        serviceName.setText(serviceDetailModel.getTitle());
        if (null != serviceDetailModel.getPrice() && serviceDetailModel.getPrice().size() > 0) {
            // Builds the spec text as the formatted price of the entry at skuIndex, then "元/",
            // then that entry's name. skuIndex has to index into this price list, because get is
            // called on it directly.
            serviceSpecs.setText(DecimalFormat.format(serviceDetailModel.getPrice().get(skuIndex).getValue()) + "元/" + serviceDetailModel.getPrice().get(skuIndex).getName());
            servicePrice.setText(DecimalFormat.formatRebatePriceDown(serviceDetailModel.getPrice().get(skuIndex).getValue()));
        } else {
            servicePrice.setText("");
            serviceSpecs.setText("");
        }

        serviceNumber.setText(num);
        orderTotal.setText(DecimalFormat.formatRebatePriceDown(orderModel.getTotalPrice()));
        // Platform and merchant discounts are summed. For example, 5 + 3 = 8 shows the row with "-
        // " plus formatPrice(8), while a sum of 0 or less hides the row.
        if (orderModel.getPlatformPreferentialAmount() + orderModel.getBusinessPreferentialAmount() > 0) {
            orderCouponView.setVisibility(View.VISIBLE);
            orderCoupon.setText("- " + DecimalFormat.formatPrice(orderModel.getPlatformPreferentialAmount() + orderModel.getBusinessPreferentialAmount()));
        } else {
            orderCouponView.setVisibility(View.GONE);
        }
        realPay.setText(DecimalFormat.formatRebatePriceDown(orderModel.getPaidAmount()));
        remark.setText(orderModel.getRemark());

        createTime.setText("创建时间：" + orderModel.getCreateTimeFormat());
        // A payment time of "0" is treated as unpaid, so the line is hidden and only its prefix is
        // kept.
        if ("0".equals(orderModel.getPaymentTime())) {
            payTime.setVisibility(View.GONE);
            payTime.setText("付款时间：");
        } else {
            payTime.setVisibility(View.VISIBLE);
            payTime.setText("付款时间：" + orderModel.getPaymentTimeFormat());
        }

        String status = orderModel.getStatus();
        // The payment method is shown only for the refund statuses "-8" and "-10".
        if ("-8".equals(status) || "-10".equals(status)) {
            payMethod.setVisibility(View.VISIBLE);
            String style;
            // Types 1, 2 and 3 have their own labels; any other value, including 0, shows the
            // balance-payment label.
            if (orderModel.getPaymentType() == 1) {
                style = "微信支付";
            } else if (orderModel.getPaymentType() == 2) {
                style = "支付宝支付";
            } else if (orderModel.getPaymentType() == 3) {
                style = "畅捷支付";
            } else {
                style = "余额支付";
            }
            payMethod.setText("支付方式：" + style);
        } else {
            payMethod.setVisibility(View.GONE);
        }

        // An empty or null transaction number hides the line and leaves only its prefix text.
        if (TextUtils.isEmpty(orderModel.getTransactionNumber())) {
            orderFlowNumber.setVisibility(View.GONE);
            orderFlowNumber.setText("交易流水：");
        } else {
            orderFlowNumber.setVisibility(View.VISIBLE);
            orderFlowNumber.setText("交易流水：" + orderModel.getTransactionNumber());
        }
    }

    /**
     * When orderAddress is null, the buyer name, phone and address views keep their previous
     * content.
     */
    private void initAddressView(OrderAddressModel orderAddress) {
        if (orderAddress != null) {
            AddressModel addressModel = orderAddress.getDeliveryAddress();
            buyerName.setText(addressModel.getRealName());
            buyerPhone.setText(addressModel.getCellphone());
            // Commas are removed from the area before the street address is appended, so area
            // "A,B,C" with address "D" shows "ABCD".
            address.setText(addressModel.getArea().replace(",", "") + addressModel.getAddress());
        }
    }

    /**
     * Public entry point that ignores a null or empty id and otherwise opens the same reason
     * picker as the cancel button.
     */
    public void cancel(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        cancelDialog(id);
    }

    /**
     * Opens the merchant cancel-reason picker. The chosen position is sent as the reason code, and
     * the picker closes after the request starts.
     */
    private void cancelDialog(final String id) {
        final BusinessCancelOrderView cancelOrderView = new BusinessCancelOrderView(this);
        cancelOrderView.setOnServiceOrderCancelListener(new BusinessCancelOrderView.OnServiceOrderCancelListener() {
            @Override
            public void onServiceOrderCancel(int position) {
                cancel(id, position + "");
                cancelOrderView.dismiss();
            }
        });
        cancelOrderView.show();
    }

    /**
     * Sends the reason position as "unbindReason". The loading indicator shown here is dismissed
     * in onRequestFinish, and success reloads the whole order.
     */
    private void cancel(String id, String position) {
        showProgressLoading();
        Map<String, String> params = new HashMap<>();
        params.put("unbindReason", position);
        MerchantOrderApi.sellerCancel(id, params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Dismisses the indicator that showProgressLoading opened before the request.
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                // Reloads rather than patching orderModel, so the status, buttons and countdown
                // are all rebuilt from the server's state.
                loadData();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errMsg = "";
                if (dto != null) {
                    errMsg = ErrorUtils.getMsg(dto.getData().getCode(), "",
                            dto.getData().getDetail());
                } else {
                    errMsg = "服务器未返回错误信息";
                }
                showDialog(errMsg);
            }
        });
    }

    /**
     * Confirmation dialog: the negative button only dismisses, and the positive button sends the
     * complete request and then dismisses. Tapping outside can also close it because it is
     * cancelable.
     */
    private void complete(OrderModel orderModel) {
        ServiceTipDialog serviceTipDialog = new ServiceTipDialog(this);
        serviceTipDialog.setTip("您确认完成了该交易吗？").setNegativeBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTipDialog.dismiss();
            }
        }).setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete(orderModel.getId());
                serviceTipDialog.dismiss();
            }
        }).setBtnBackgroundResource(R.drawable.app_color_bg_shape_radius_15).setCancelable(true).show();
    }

    /**
     * Calls performanceEnd with a loading indicator, reloads the order on success and shows the
     * server or fallback message on error.
     */
    private void complete(String id) {
        showProgressLoading();
        MerchantOrderApi.performanceEnd(id, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                loadData();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errMsg = "";
                if (dto != null) {
                    errMsg = ErrorUtils.getMsg(dto.getData().getCode(), "",
                            dto.getData().getDetail());
                } else {
                    errMsg = "服务器未返回错误信息";
                }
                showDialog(errMsg);
            }
        });
    }

    /**
     * Same dialog flow as complete, but the positive button sends the accept request for this
     * order.
     */
    private void receivedOrder(OrderModel orderModel) {
        ServiceTipDialog serviceTipDialog = new ServiceTipDialog(this);
        serviceTipDialog.setTip("接单后您需要按时\n完成交易，确认接单吗？").setNegativeBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTipDialog.dismiss();
            }
        }).setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivedOrder(orderModel.getId());
                serviceTipDialog.dismiss();
            }
        }).setBtnBackgroundResource(R.drawable.app_color_bg_shape_radius_15).setCancelable(true).show();
    }

    /**
     * Calls performanceBegin. The callbacks follow the same pattern as complete: dismiss the
     * loader on finish, reload on success, show a message dialog on error.
     */
    private void receivedOrder(String id) {
        showProgressLoading();
        MerchantOrderApi.performanceBegin(id, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                loadData();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errMsg = "";
                if (dto != null) {
                    errMsg = ErrorUtils.getMsg(dto.getData().getCode(), "",
                            dto.getData().getDetail());
                } else {
                    errMsg = "服务器未返回错误信息";
                }
                showDialog(errMsg);
            }
        });
    }

    /**
     * FixPriceView receives the whole order. When it reports a saved price string, the view is
     * dismissed before the update request is sent for this order's id.
     */
    public void fixPriceDialog(OrderModel orderModel) {
        final FixPriceView fixPriceView = new FixPriceView(BusinessOrderDetailActivity.this);
        fixPriceView.setData(orderModel);
        fixPriceView.setOnServicePriceChangeListener(new FixPriceView.OnServicePriceChangeListener() {
            @Override
            public void onPriceSave(String price) {
                fixPriceView.dismiss();
                fixPrice(orderModel.getId(), price);
            }
        });
        fixPriceView.show();
    }

    /**
     * Sends the price string as the "amount" parameter exactly as FixPriceView produced it; on
     * success the order reloads, so the shown totals come from the server.
     */
    private void fixPrice(String id, String amount) {
        showProgressLoading();
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        MerchantOrderApi.updateOrderAmount(id, params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                loadData();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errMsg = "";
                if (dto != null) {
                    errMsg = ErrorUtils.getMsg(dto.getData().getCode(), "",
                            dto.getData().getDetail());
                } else {
                    errMsg = "服务器未返回错误信息";
                }
                showDialog(errMsg);
            }
        });
    }

    //倒计时
    private boolean isCountDowning;
    /**
     * The one active timer. It is replaced on each start and cancelled on every successful reload
     * and in onDestroy.
     */
    private VerifyCountDownTimer mVerifyCountDownTimer;

    /**
     * Each call cancels any existing timer and builds a new one with the given duration and
     * status.
     */
    private void startCountDown(long millis, int status) {
        // Set true here and false in onFinish.
        isCountDowning = true;
        if (null != mVerifyCountDownTimer) {
            mVerifyCountDownTimer.cancel();
        }
        // Ticks every 1000 ms, so the remaining-time text updates once per second.
        mVerifyCountDownTimer = new VerifyCountDownTimer(millis, 1000, status);
        mVerifyCountDownTimer.start();
    }

    private class VerifyCountDownTimer extends CountDownTimer {
        /**
         * A value of 0 selects the auto-close wording; any other value selects the auto-confirm
         * wording.
         */
        int status;

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval, int status) {
            super(millisInFuture, countDownInterval);
            this.status = status;
        }

        /**
         * This constructor leaves status at its default 0, which gives the auto-close wording.
         */
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (status == 0) {
                // For example, 50,400,000 ms left reads "剩14小时00分00秒自动关闭".
                remainingTime.setText("剩" + generateTime(millisUntilFinished) + "自动关闭");
            } else {
                remainingTime.setText("剩" + generateTime(millisUntilFinished) + "自动确认");
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends the line is hidden; the order itself is not reloaded here.
            remainingTime.setVisibility(View.GONE);
            isCountDowning = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from writing to this activity's views after it is
        // destroyed.
        cancelCountDownTimer();
    }

    private void cancelCountDownTimer() {
        if (null != mVerifyCountDownTimer) {
            mVerifyCountDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into whole seconds, truncating any remainder. For example, 3,725,000 ms
     * gives 3725 s, which is 1 h, 2 min and 5 s, shown as "01小时02分05秒".
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not reduced modulo 24, so 90,000 s shows 25 hours.
        int hours = totalSeconds / 3600;
        // Leading zero units are dropped: 59,000 ms gives "59秒", and 125,000 ms gives "02分05秒".
        if (hours > 0) {
            return String.format("%02d小时%02d分%02d秒", hours, minutes, seconds);
        } else if (minutes > 0) {
            return String.format("%02d分%02d秒", minutes, seconds);
        } else {
            return String.format("%02d秒", seconds);
        }
    }
}
