/*
 * Shows one refund request, fetched by the id passed in the "refundOrderId" intent extra. onCreate
 * binds the views, shows the loading state and calls loadData. A successful response goes to
 * loadViewData, which picks the progress icons, header texts and visible detail rows from the
 * refund status string, then fills in the order, commodity, time and voucher fields. The order
 * that loadViewData stores in orderModel gates the click handler: snapshot, copy and voucher taps
 * do nothing until a response has arrived. A failed request shows a dialog instead of the page
 * content.
 */
package com.lorravex.union.module.order;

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
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.dto.OrderRefundDTO;
import com.lorravex.union.httptranslator.OrderRefundDetailTranslator;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Refund id taken from the intent; loadData sends it to the request unchanged, null included.
     */
    private String id;

    private ImageView back;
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
    private RelativeLayout dealTimeView;
    private TextView dealTime;
    private RelativeLayout refundTimeView;
    private TextView refundTime;
    private RelativeLayout refundFlowView;
    private TextView refundFlow;
    private RelativeLayout refundProveView;
    private SimpleDraweeView refundProve;
    /**
     * Full voucher image address, set only when the response carries a voucher; tapping the
     * voucher image opens a preview of this one address.
     */
    private String refundProveUrl;
    private SimpleDraweeView serviceImage;
    private TextView serviceName;
    private TextView specs;
    private TextView servicePrice;
    private TextView orderTotalNum;
    private TextView checkSnapshot;

    /**
     * Order from the latest successful response, null until then; while it is null, onClick
     * ignores every tap except back.
     */
    private OrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_detail);
        back = findViewById(R.id.back);
        pageView = findViewById(R.id.page_view);
        content = (ScrollView) findViewById(R.id.content);
        refundStatus = (TextView) findViewById(R.id.refund_status);
        refundHeaderBg = (ImageView) findViewById(R.id.refund_header_bg);
        refundProgress1 = (TextView) findViewById(R.id.refund_progress_1);
        refundProgress2 = (TextView) findViewById(R.id.refund_progress_2);
        refundProgress3 = (TextView) findViewById(R.id.refund_progress_3);
        refundProgressLine1 = findViewById(R.id.refund_progress_line_1);
        refundProgressLine2 = findViewById(R.id.refund_progress_line_2);
        tip = (TextView) findViewById(R.id.tip);
        orderNumberView = (RelativeLayout) findViewById(R.id.order_number_view);
        orderNumber = (TextView) findViewById(R.id.order_number);
        copy = (TextView) findViewById(R.id.copy);
        refundAmountView = (RelativeLayout) findViewById(R.id.refund_amount_view);
        refundAmount = (TextView) findViewById(R.id.refund_amount);
        refundReasonView = (RelativeLayout) findViewById(R.id.refund_reason_view);
        refundReason = (TextView) findViewById(R.id.refund_reason);
        refusalReasonView = (RelativeLayout) findViewById(R.id.refusal_reason_view);
        refusalReason = (TextView) findViewById(R.id.refusal_reason);
        applyTimeView = (RelativeLayout) findViewById(R.id.apply_time_view);
        applyTime = (TextView) findViewById(R.id.apply_time);
        dealTimeView = (RelativeLayout) findViewById(R.id.deal_time_view);
        dealTime = (TextView) findViewById(R.id.deal_time);
        refundTimeView = (RelativeLayout) findViewById(R.id.refund_time_view);
        refundTime = (TextView) findViewById(R.id.refund_time);
        refundFlowView = (RelativeLayout) findViewById(R.id.refund_flow_view);
        refundFlow = (TextView) findViewById(R.id.refund_flow);
        refundProveView = (RelativeLayout) findViewById(R.id.refund_prove_view);
        refundProve = (SimpleDraweeView) findViewById(R.id.refund_prove);
        serviceImage = (SimpleDraweeView) findViewById(R.id.service_image);
        serviceName = (TextView) findViewById(R.id.service_name);
        specs = (TextView) findViewById(R.id.specs);
        servicePrice = (TextView) findViewById(R.id.service_price);
        orderTotalNum = (TextView) findViewById(R.id.order_total_num);
        checkSnapshot = (TextView) findViewById(R.id.check_snapshot);

        // Must be read before loadData, which sends it with the request.
        id = getIntent().getStringExtra("refundOrderId");
        // The content view stays hidden behind the loading state until a non-null refund model
        // arrives.
        pageView.setContentView(content);
        pageView.showLoading();
        initListener();
        loadData();
    }

    private void initListener() {
        back.setOnClickListener(this);
        checkSnapshot.setOnClickListener(this);
        copy.setOnClickListener(this);
        refundProve.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This early return is the only null guard for the copy case, which calls orderModel
        // directly.
        if (orderModel == null && v.getId() != R.id.back) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.check_snapshot:
                // Opening the snapshot needs the order id and the first commodity's id; if any
                // link in that chain is missing, the tap does nothing.
                if (orderModel != null
                        && orderModel.getOrderCommodities() != null
                        && orderModel.getOrderCommodities().size() > 0
                        && orderModel.getOrderCommodities().get(0).getCommodity() != null) {
                    NavigationUtils.startOrderSnapshotActivity(this, orderModel.getId(),
                            orderModel.getOrderCommodities().get(0).getCommodity().getId());
                }
                break;
            case R.id.copy:
                if(!TextUtils.isEmpty(orderModel.getOrderno())){
                    copy(orderModel.getOrderno());
                    ToastUtils.showToastMessage("已复制");
                }
                break;
            case R.id.refund_prove:
                List<String> mPreviewImgList = new ArrayList<>();
                mPreviewImgList.add(refundProveUrl);
                NavigationUtils.startPreviewBlackImageActivity(this, ( ArrayList<String>) mPreviewImgList);
                break;
        }
    }

    private void loadData() {
        // Only the success and error callbacks change the screen; onRequestFinish adds nothing
        // beyond the base translator.
        OrderApi.refundDetail(id, new OrderRefundDetailTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(OrderRefundModel refundModel) {
                super.onRequestSuccess(refundModel);
                // For a null model, nothing on screen changes and the loading state stays up.
                if (refundModel != null) {
                    pageView.showContent();
                    loadViewData(refundModel);
                }
            }

            @Override
            public void onRequestError(OrderRefundDTO orderRefundDTO) {
                // Fallback text used when no error DTO is given; otherwise the code and detail
                // from its data go through ErrorUtils.getMsg with an empty middle argument.
                String errMsg = "服务器未返回错误信息";
                if (orderRefundDTO != null) {
                    String code = orderRefundDTO.getData().getCode();
                    String detail = orderRefundDTO.getData().getDetail();
                    errMsg = ErrorUtils.getMsg(code, "", detail);
                }
                showDialog(errMsg);
            }
        });
    }

    private void loadViewData(OrderRefundModel refundModel) {
        // Each status branch sets three step icons, two line colours, the header and the
        // visibility of six rows: "0", "2" and "4" have their own branches, and any other value
        // falls into the failure branch. For example, status "2" ticks the first two steps,
        // colours only the first line green and shows the deal time and refund reason rows.
        String status = refundModel.getStatus();
        if ("0".equals(status)) {
            //待审核
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_two, R.mipmap.refund_progress_three, "#eeeeee", "#eeeeee");
            loadHeaderViewData(R.mipmap.refund_reviewed, "等待商家审核", "退款已提交，待商家审核…");
            viewShowAndHide(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        } else if ("2".equals(status)) {
            //待退款
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_success, R.mipmap.refund_progress_three, "#17C367", "#eeeeee");
            loadHeaderViewData(R.mipmap.refund_reviewed, "待退款", "退款已受理，待后台审核…");
            viewShowAndHide(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        } else if ("4".equals(status)) {
            //退款成功
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_success, R.mipmap.refund_progress_success, "#17C367", "#17C367");
            loadHeaderViewData(R.mipmap.refund_successful, "退款成功", "退款已成功打入您的账户，请注意查收！");
            viewShowAndHide(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        } else {
            //退款失败
            loadHeaderViewData(R.mipmap.refund_failed, "退款失败", "商家未通过您的退款申请，可与商家进行协商…");
            // The failure branch marks steps two and three as failed and colours both lines red,
            // so only the first step shows success.
            loadProgressViewData(R.mipmap.refund_progress_success, R.mipmap.refund_progress_fail, R.mipmap.refund_progress_fail, "#FE4D41", "#FE4D41");
            viewShowAndHide(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        }
        // The order number comes from the refund model itself, so it shows even when the nested
        // order is null.
        orderNumber.setText(refundModel.getOrderNumber());
        // From here on, clicks are handled because orderModel is set.
        orderModel = refundModel.getOrder();
        // These defaults stay in place when there is no order: quantity "0", empty image address
        // and price entry 0.
        ServiceDetailModel detailModel = null;
        int skuIndex = 0;
        String num = "0";
        String url = "";
        if (orderModel != null) {
            // The paid amount of the order is what is shown as the refund amount.
            refundAmount.setText(DecimalFormat.formatRebatePriceDown(orderModel.getPaidAmount()));
            List<OrderCommodityModel> orderCommodityModels = orderModel.getOrderCommodities();
            if (orderCommodityModels != null && orderCommodityModels.size() > 0) {
                detailModel = orderCommodityModels.get(0).getCommodity();
                skuIndex = orderCommodityModels.get(0).getSkuIndex();
                num = orderCommodityModels.get(0).getNumber();
            } else {
                // An empty model stands in when the order has no commodities, so the cover and
                // price checks below do not meet null.
                detailModel = new ServiceDetailModel();
            }

            if (detailModel.getCover() != null && detailModel.getCover().size() > 0) {
                // The cover is a map; its "identify" value is appended to the OSS base address to
                // form the image URL.
                url = Http.getOSSUrl() + detailModel.getCover().get("identify");
            }

            refundFlow.setText(orderModel.getTransactionNumber());
        } else {
            refundFlow.setText("");
        }
        orderTotalNum.setText(num);
        serviceImage.setImageURI(url);
        // detailModel can be null here only when orderModel was null.
        serviceName.setText(detailModel != null ? detailModel.getTitle() : "");
        if (detailModel != null
                && detailModel.getPrice() != null
                && detailModel.getPrice().size() > 0) {
            // skuIndex from the first commodity picks the price entry, and the spec line reads as
            // the formatted value, then "元/", then the entry name.
            specs.setText(DecimalFormat.format(detailModel.getPrice().get(skuIndex).getValue()) + "元/" + detailModel.getPrice().get(skuIndex).getName());
            servicePrice.setText(DecimalFormat.formatRebatePriceDown(detailModel.getPrice().get(skuIndex).getValue()));
        } else {
            servicePrice.setText("");
            specs.setText("");
        }
        refundReason.setText(refundModel.getRefundReason());
        refusalReason.setText(refundModel.getRefuseReason());
        // timeRecord is keyed by status string: "0" holds the apply time, "2" or "-2" the handling
        // time, and "4" the refund time.
        applyTime.setText(refundModel.getTimeRecord().get("0"));
        // Status "-2" reads the handling time from its own key; every other status reads key "2".
        if ("-2".equals(status)) {
            dealTime.setText(refundModel.getTimeRecord().get("-2"));
        } else {
            dealTime.setText(refundModel.getTimeRecord().get("2"));
        }
        refundTime.setText(refundModel.getTimeRecord().get("4"));

        // The voucher is a map like the cover; without one, refundProveUrl keeps its earlier value
        // and the image is not set.
        if (refundModel.getVoucher() != null && refundModel.getVoucher().size() > 0) {
            refundProveUrl = Http.getOSSUrl() + refundModel.getVoucher().get("identify");
            refundProve.setImageURI(refundProveUrl);

        }
    }

    private void loadHeaderViewData(int imageId, String status, String tip1) {
        refundHeaderBg.setImageResource(imageId);
        refundStatus.setText(status);
        tip.setText(tip1);
    }

    /**
     * Colours are hex strings such as "#17C367", and Color.parseColor throws on a malformed value.
     */
    private void loadProgressViewData(int imageId1, int imageId2, int imageId3, String color1, String color2) {
        setLeftImage(this, refundProgress1, imageId1);
        setLeftImage(this, refundProgress2, imageId2);
        setLeftImage(this, refundProgress3, imageId3);
        refundProgressLine1.setBackgroundColor(Color.parseColor(color1));
        refundProgressLine2.setBackgroundColor(Color.parseColor(color2));
    }

    private void setLeftImage(Context context, TextView textView, int ImagesId) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here to the drawable's minimum size.
        Drawable drawable = context.getResources().getDrawable(ImagesId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 图片显示在文字上方
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The arguments go in this order: handling time, refund reason, refusal reason, refund time,
     * transaction flow and voucher row.
     */
    private void viewShowAndHide(int visibility1, int visibility2, int visibility3, int visibility4, int visibility5, int visibility6) {
        dealTimeView.setVisibility(visibility1);
        refundReasonView.setVisibility(visibility2);
        refusalReasonView.setVisibility(visibility3);
        refundTimeView.setVisibility(visibility4);
        refundFlowView.setVisibility(visibility5);
        refundProveView.setVisibility(visibility6);
    }

    /**
     * Puts the text on the clipboard as plain text with no label, replacing whatever was there.
     */
    private void copy(String content) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(null, content);
        manager.setPrimaryClip(data);
    }
}
