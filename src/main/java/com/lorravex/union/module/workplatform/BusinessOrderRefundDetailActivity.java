/*
 * Shows a merchant one refund request, fetched by the id passed in the "refundOrderId" intent
 * extra, and lets the merchant approve or refuse it. onCreate binds the views and starts loadData.
 * A successful, non-null response is stored in model, and loadViewData fills the page and stores
 * the nested order in orderModel. The click handlers read these two fields and ignore taps until
 * they are set. Refusing needs a typed reason, approving needs a confirmation, and each sends its
 * own request and closes the activity on success.
 */
package com.lorravex.union.module.workplatform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.dto.OrderRefundDTO;
import com.lorravex.union.httptranslator.MapTranslator;
import com.lorravex.union.httptranslator.OrderRefundDetailTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.MapModel;
import com.lorravex.union.model.OrderAddressModel;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.module.workplatform.view.RefusalView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.TipDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessOrderRefundDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout buttonView;
    private TextView refusal;
    private TextView access;
    private PageLoadingView pageView;
    private ScrollView content;
    private TextView refundStatus;
    private ImageView refundHeaderBg;
    private TextView refundProgress1;
    private TextView refundProgress2;
    private TextView refundProgress3;
    private View refundProgressLine1;
    private View refundProgressLine2;
    private TextView tip;
    private RelativeLayout orderNumberView;
    private TextView orderNumber;
    private TextView copy;
    private RelativeLayout refundAmountView;
    private TextView refundAmount;
    private RelativeLayout refundReasonView;
    private TextView refundReason;
    private RelativeLayout refusalReasonView;
    private TextView refusalReason;
    private RelativeLayout applyTimeView;
    private TextView applyTime;
    private RelativeLayout buyerNameView;
    private TextView buyerName;
    private RelativeLayout buyerContactView;
    private TextView buyerContact;
    private RelativeLayout buyerAddressView;
    private TextView buyerAddress;
    private RelativeLayout dealTimeView;
    private TextView dealTime;
    private RelativeLayout refundTimeView;
    private TextView refundTime;
    private RelativeLayout refundFlowView;
    private TextView refundFlow;
    private RelativeLayout refundProveView;
    private SimpleDraweeView refundProve;
    private SimpleDraweeView serviceImage;
    private TextView serviceName;
    private TextView specs;
    private TextView servicePrice;
    private TextView orderTotalNum;
    private TextView checkSnapshot;

    /**
     * Order nested in the refund, assigned in loadViewData and possibly null; the snapshot and
     * copy handlers read it.
     */
    private OrderModel orderModel;
    /**
     * Refund detail from the last successful load; stays null until then, and after an error or a
     * null response.
     */
    private OrderRefundModel model;

    /**
     * Refund id from the launching intent, passed unchanged to businessRefundDetail; it is null if
     * the extra was not supplied.
     */
    private String id;

    /**
     * initView must run first because every later step uses the bound fields. content is handed to
     * pageView before showLoading, and the loading state lasts until a successful, non-null load
     * calls showContent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order_refund_detail);
        initView();

        id = getIntent().getStringExtra("refundOrderId");

        pageView.setContentView(content);
        pageView.showLoading();

        initListener();

        loadData();
    }

    private void initView() {
        back = findViewById(R.id.back);
        buttonView = findViewById(R.id.button_view);
        refusal = findViewById(R.id.refusal);
        access = findViewById(R.id.access);
        pageView = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        refundStatus = findViewById(R.id.refund_status);
        refundHeaderBg = findViewById(R.id.refund_header_bg);
        refundProgress1 = findViewById(R.id.refund_progress_1);
        refundProgress2 = findViewById(R.id.refund_progress_2);
        refundProgress3 = findViewById(R.id.refund_progress_3);
        refundProgressLine1 = findViewById(R.id.refund_progress_line_1);
        refundProgressLine2 = findViewById(R.id.refund_progress_line_2);
        tip = findViewById(R.id.tip);
        orderNumberView = findViewById(R.id.order_number_view);
        orderNumber = findViewById(R.id.order_number);
        copy = findViewById(R.id.copy);
        refundAmountView = findViewById(R.id.refund_amount_view);
        refundAmount = findViewById(R.id.refund_amount);
        refundReasonView = findViewById(R.id.refund_reason_view);
        refundReason = findViewById(R.id.refund_reason);
        refusalReasonView = findViewById(R.id.refusal_reason_view);
        refusalReason = findViewById(R.id.refusal_reason);
        applyTimeView = findViewById(R.id.apply_time_view);
        applyTime = findViewById(R.id.apply_time);
        buyerNameView = findViewById(R.id.buyer_name_view);
        buyerName = findViewById(R.id.buyer_name);
        buyerContactView = findViewById(R.id.buyer_contact_view);
        buyerContact = findViewById(R.id.buyer_contact);
        buyerAddressView = findViewById(R.id.buyer_address_view);
        buyerAddress = findViewById(R.id.buyer_address);
        dealTimeView = findViewById(R.id.deal_time_view);
        dealTime = findViewById(R.id.deal_time);
        refundTimeView = findViewById(R.id.refund_time_view);
        refundTime = findViewById(R.id.refund_time);
        refundFlowView = findViewById(R.id.refund_flow_view);
        refundFlow = findViewById(R.id.refund_flow);
        refundProveView = findViewById(R.id.refund_prove_view);
        refundProve = findViewById(R.id.refund_prove);
        serviceImage = findViewById(R.id.service_image);
        serviceName = findViewById(R.id.service_name);
        specs = findViewById(R.id.specs);
        servicePrice = findViewById(R.id.service_price);
        orderTotalNum = findViewById(R.id.order_total_num);
        checkSnapshot = findViewById(R.id.check_snapshot);
    }

    /**
     * All five clickable views share this activity as listener, so onClick tells them apart by
     * view id.
     */
    private void initListener() {
        back.setOnClickListener(this);
        refusal.setOnClickListener(this);
        access.setOnClickListener(this);
        checkSnapshot.setOnClickListener(this);
        copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.refusal:
                // model is set only after a successful load, so these checks ignore clicks made
                // before the detail arrives. The refusal and approval dialogs use model.
                if (model == null) {
                    return;
                }
                refusalDialog(model);
                break;
            case R.id.access:
                if (model == null) {
                    return;
                }
                tipDialog(model.getId());
                break;
            case R.id.check_snapshot:
                if (orderModel == null) {
                    return;
                }
                // Only the first commodity of the order is used; the snapshot screen gets the
                // order id and that commodity's id, and nothing happens if the list is empty or
                // its commodity is null.
                if (orderModel != null && orderModel.getOrderCommodities() != null && orderModel.getOrderCommodities().size() > 0 && orderModel.getOrderCommodities().get(0).getCommodity() != null) {
                    NavigationUtils.startOrderSnapshotActivity(this, orderModel.getId(), orderModel.getOrderCommodities().get(0).getCommodity().getId());
                }
                break;
            case R.id.copy:
                if (orderModel == null) {
                    return;
                }
                // Copies the order's orderno, not the text of orderNumber, which comes from the
                // refund's getOrderNumber; an empty value copies nothing and shows no toast.
                if (!TextUtils.isEmpty(orderModel.getOrderno())) {
                    copy(orderModel.getOrderno());
                    ToastUtils.showToastMessage("已复制");
                }
                break;
        }
    }

    /**
     * On success with a null model the page is left in its loading state. On error a dialog shows
     * the server's code and detail through ErrorUtils, or a fixed message when dto is null.
     */
    private void loadData() {
        OrderApi.businessRefundDetail(id, new OrderRefundDetailTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(OrderRefundModel model) {
                super.onRequestSuccess(model);
                if (model != null) {
                    BusinessOrderRefundDetailActivity.this.model = model;
                    pageView.showContent();
                    loadViewData(model);
                }
            }

            @Override
            public void onRequestError(OrderRefundDTO dto) {
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

    /**
     * The action bar is hidden first so that only the status "0" branch shows it again. Each
     * branch sets the three step icons, two line colours, the header image and texts, and the six
     * optional rows.
     */
    private void loadViewData(OrderRefundModel model) {
        buttonView.setVisibility(View.GONE);
        String status = model.getStatus();

        if ("0".equals(status)) {//待审核
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_two, R.mipmap.refund_progress_three, "#eeeeee", "#eeeeee");
            loadHeaderViewData(R.mipmap.refund_reviewed, "等待商家审核", "退款已提交，待商家审核…");

            // viewShowAndHide takes, in order, deal time, refund reason, refusal reason, refund
            // time, refund flow and refund proof, so status "0" shows only the refund reason row.
            viewShowAndHide(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            buttonView.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_success, R.mipmap.refund_progress_three, "#17C367", "#eeeeee");
            loadHeaderViewData(R.mipmap.refund_reviewed, "待退款", "退款已受理，待后台审核…");

            viewShowAndHide(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        } else if ("4".equals(status)) {
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_success, R.mipmap.refund_progress_success, "#17C367", "#17C367");
            loadHeaderViewData(R.mipmap.refund_successful, "退款成功", "退款已成功打入您的账户，请注意查收！");

            viewShowAndHide(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);

        } else {
            // Any status other than "0", "2" or "4", including "-2" used below, lands here and
            // shows the refusal reason row in place of the refund reason.
            loadHeaderViewData(R.mipmap.refund_failed, "退款失败", "商家未通过您的退款申请，可与商家进行协商…");
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_fail, R.mipmap.refund_progress_fail, "#FE4D41", "#FE4D41");

            viewShowAndHide(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        }

        //订单编号
        orderNumber.setText(model.getOrderNumber());
        // Stored in the field so the snapshot and copy clicks can reach the order after loading.
        orderModel = model.getOrder();
        // Defaults used when there is no order: count "0", an empty image URL and no commodity, so
        // the title and price lines become empty.
        ServiceDetailModel commodity = null;
        String number = "0";
        String imageUrl = "";
        int skuIndex = 0;
        if (orderModel != null) {
            refundAmount.setText(DecimalFormat.formatRebatePriceDown(orderModel.getPaidAmount()));//退款金额
            List<OrderCommodityModel> orderCommodities = orderModel.getOrderCommodities();
            if (orderCommodities != null && orderCommodities.size() > 0) {
                OrderCommodityModel orderCommodityModel = orderCommodities.get(0);
                commodity = orderCommodityModel.getCommodity();
                skuIndex = orderCommodityModel.getSkuIndex();
                number = orderCommodityModel.getNumber();
            } else {
                // With an empty commodity list a blank ServiceDetailModel stands in, so the title
                // and price are read from it instead of being skipped.
                commodity = new ServiceDetailModel();
            }

            if (commodity != null && commodity.getCover() != null && commodity.getCover().size() > 0) {
                // Cover and voucher are maps; the image URL is the OSS base from Http.getOSSUrl()
                // with the value under "identify" appended.
                imageUrl = Http.getOSSUrl() + commodity.getCover().get("identify");
            }

            refundFlow.setText(orderModel.getTransactionNumber());

        } else {
            refundFlow.setText("");
        }

        orderTotalNum.setText(number);

        serviceImage.setImageURI(imageUrl);
        serviceName.setText(commodity != null ? commodity.getTitle() : "");

        if (commodity != null && commodity.getPrice() != null && commodity.getPrice().size() > 0) {
            // skuIndex picks the price entry and must lie within the price list. The spec line is
            // the formatted value, then "元/", then the entry's name, so a value formatted as "99"
            // with name N reads "99元/N".
            specs.setText(DecimalFormat.format(commodity.getPrice().get(skuIndex).getValue()) + "元/" + commodity.getPrice().get(skuIndex).getName());
            servicePrice.setText(DecimalFormat.formatRebatePriceDown(commodity.getPrice().get(skuIndex).getValue()));
        } else {
            servicePrice.setText("");
            specs.setText("");
        }

        refundReason.setText(model.getRefundReason());//退款原因
        refusalReason.setText(model.getRefuseReason());//拒绝理由
        // timeRecord is keyed by status strings: "0" gives the apply time, "2" or "-2" the deal
        // time and "4" the completion time. These texts are set even when their rows are hidden.
        applyTime.setText(model.getTimeRecord().get("0"));//申请时间

        // Without an order or an address the buyer rows keep whatever text they already had.
        OrderAddressModel orderAddress = orderModel != null ? orderModel.getOrderAddress() : null;
        if (orderAddress != null) {
            AddressModel deliveryAddress = orderAddress.getDeliveryAddress();
            buyerName.setText(deliveryAddress.getRealName());
            buyerContact.setText(deliveryAddress.getCellphone());
            // Commas are removed from the area before the street address is appended, so area
            // "A,B,C" with address "D" shows "ABCD".
            buyerAddress.setText(deliveryAddress.getArea().replace(",", "") + deliveryAddress.getAddress());
        }

        if ("-2".equals(status)) {
            dealTime.setText(model.getTimeRecord().get("-2"));//处理时间
        } else {
            dealTime.setText(model.getTimeRecord().get("2"));//处理时间
        }
        refundTime.setText(model.getTimeRecord().get("4"));//完成时间

        // With no voucher the proof image is not set; it is only shown for status "4" anyway.
        if (model.getVoucher() != null && model.getVoucher().size() > 0) {
            refundProve.setImageURI(Http.getOSSUrl() + model.getVoucher().get("identify"));
        }
    }

    private void loadHeaderViewData(int res, String status, String tipText) {
        refundHeaderBg.setImageResource(res);
        refundStatus.setText(status);
        tip.setText(tipText);
    }

    /**
     * The three resources are drawn above the step labels. The colour strings go through
     * Color.parseColor, which throws IllegalArgumentException for a malformed value, so callers
     * pass "#rrggbb" literals.
     */
    private void loadProgressViewData(int res1, int res2, int res3, String lineColor1, String lineColor2) {
        setLeftImage(this, refundProgress1, res1);
        setLeftImage(this, refundProgress2, res2);
        setLeftImage(this, refundProgress3, res3);

        refundProgressLine1.setBackgroundColor(Color.parseColor(lineColor1));
        refundProgressLine2.setBackgroundColor(Color.parseColor(lineColor2));
    }

    /**
     * 设置向上的图片
     */
    private void setLeftImage(Context context, TextView tv, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable at its current bounds, so without setBounds the
        // icon would have zero size; the minimum width and height are used as its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);//第一个是left，上面，right，最后是下面。如果要改变字体上下左右的哪个图标传对应的参数就好了
    }

    /**
     * Each argument is a View visibility constant such as View.VISIBLE or View.GONE, applied to
     * the matching row.
     */
    private void viewShowAndHide(int dealTime, int refundReason, int refusalReason, int refundTime, int refundFlow, int refundProve) {
        dealTimeView.setVisibility(dealTime);
        refundReasonView.setVisibility(refundReason);
        refusalReasonView.setVisibility(refusalReason);
        refundTimeView.setVisibility(refundTime);
        refundFlowView.setVisibility(refundFlow);
        refundProveView.setVisibility(refundProve);
    }

    //复制到剪切板
    private void copy(String content) {
        // The clip is plain text with a null label and replaces whatever is on the system
        // clipboard.
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * The positive button leaves the dialog open and shows a toast while the reason is empty.
     * Otherwise it sends the refusal and closes the dialog without waiting for the response.
     */
    private void refusalDialog(OrderRefundModel model) {
        RefusalView refusalView = new RefusalView(this);
        refusalView.setCanceledOnTouchOutside(true);
        refusalView.setData(model.getId());
        refusalView.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String refusalReason = refusalView.getContent();
                if (!TextUtils.isEmpty(refusalReason)) {
                    refusal(model.getId(), refusalReason);
                    refusalView.dismiss();
                } else {
                    ToastUtils.showToastMessage("请填写驳回理由");
                }
            }
        });
        refusalView.show();
    }

    /**
     * The progress overlay shown here is dismissed in onRequestFinish. Success closes the
     * activity, while an error shows a dialog and leaves the page open so the merchant can try
     * again.
     */
    private void refusal(String id, String reason) {
        showProgressLoading();
        Map<String, String> params = new HashMap<>();
        params.put("refuseReason", reason);
        OrderApi.refundsRefuse(id, params, new MapTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(MapModel model) {
                super.onRequestSuccess(model);
                finish();
            }

            @Override
            public void onRequestError(MapDTO dto) {
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

    /**
     * Approval goes through this confirmation: "同意" sends the request and dismisses the dialog,
     * and "取消" only dismisses it. setCancelable(true) also lets the back key close it.
     */
    public void tipDialog(String id) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTip("确认同意该笔退款申请吗？")
                .setPositiveBtn("同意", R.color.white, R.drawable.app_color_gradien_bg_shape_radius_15, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        access(id);
                        tipDialog.dismiss();
                    }
                })
                .setNegativeBtn("取消", R.color.color_666666, R.drawable.color_eeeeee_line_bg_shape_radius_15, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Follows the same pattern as refusal but sends no body. The progress overlay is cleared on
     * finish, success closes the activity and an error shows the server message in a dialog.
     */
    private void access(String id) {
        showProgressLoading();
        OrderApi.refundsAgree(id, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                finish();
            }

            @Override
            public void onRequestError(DTO dto) {
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }
}
