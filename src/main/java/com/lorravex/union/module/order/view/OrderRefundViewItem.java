/*
 * Builds one row of a refund list. initView inflates the row layout into this LinearLayout and
 * caches its child views. setData then fills them from an OrderRefundModel and its nested
 * OrderModel, choosing the status label, icon and background from the refund status code. Tapping
 * the snapshot text opens the snapshot screen for the order's first commodity. That tap does
 * nothing until setData has stored an order.
 */
package com.lorravex.union.module.order.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;

import java.util.List;

public class OrderRefundViewItem extends LinearLayout implements View.OnClickListener {

    private TextView orderNumber;
    private SimpleDraweeView companyLogo;
    private TextView companyName;
    private TextView orderStatus;
    private SimpleDraweeView serviceImage;
    private TextView serviceName;
    private TextView specs;
    private TextView snapshot;
    private LinearLayout progressView;
    private TextView progressStatus;
    private TextView refundAmount;
    /**
     * Both are set only by setData. onClick reads orderModel, so the snapshot link always follows
     * the last non-null model passed in.
     */
    private OrderRefundModel model;
    private OrderModel orderModel;

    public OrderRefundViewItem(Context context) {
        super(context);
        // Each constructor ends in initView, so the row works whether it is built in code or
        // inflated from XML.
        this.initView();
    }

    public OrderRefundViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public OrderRefundViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {

        // Passing this as the root attaches the layout's views as children of this row, which is
        // why the findViewById calls below can find them.
        inflate(getContext(), R.layout.order_refund_view_item, this);

        orderNumber = findViewById(R.id.order_number);
        companyLogo = findViewById(R.id.company_logo);
        companyName = findViewById(R.id.company_name);
        orderStatus = findViewById(R.id.order_status);
        serviceImage = findViewById(R.id.service_image);
        serviceName = findViewById(R.id.service_name);
        specs = findViewById(R.id.specs);
        snapshot = findViewById(R.id.snapshot);
        progressView = findViewById(R.id.progress_view);
        progressStatus = findViewById(R.id.progress_status);
        refundAmount = findViewById(R.id.refund_amount);

        setListener();
    }

    private void setListener() {
        snapshot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.snapshot:

                // The tap is ignored when there is no order, when the commodity list is null or
                // empty, or when the first commodity has no service.
                if (orderModel == null) {
                    return;
                }

                if (orderModel.getOrderCommodities() == null || orderModel.getOrderCommodities().size() <= 0) {
                    return;
                }

                if (orderModel.getOrderCommodities().get(0).getCommodity() == null) {
                    return;
                }

                // Only the first commodity is used; its service id and the order id identify the
                // snapshot.
                NavigationUtils.startOrderSnapshotActivity(getContext(),
                        orderModel.getId(),
                        orderModel.getOrderCommodities().get(0).getCommodity().getId());
                break;
        }
    }

    public void setData(OrderRefundModel model) {

        // A null model returns before anything changes, so the row keeps showing its previous
        // contents.
        if (model == null) {
            return;
        }

        this.model = model;
        this.orderModel = model.getOrder();

        // These defaults are what the views show when the refund has no order: empty texts, no
        // cover and price index 0.
        String status = "";
        String enterpriseLogo = "";
        String enterpriseName = "";
        ServiceDetailModel serviceModel = null;
        String cover = "";
        int serviceSkuIndex = 0;

        if (orderModel != null) {
            // Status is read only when an order exists. With no order it stays "", falls to the
            // final else branch and shows the pending look.
            status = model.getStatus();

            if (orderModel.getSellerEnterprise() != null) {
                // The logo's "identify" entry is a path that gets the OSS host prefixed where
                // companyLogo is set.
                enterpriseLogo = orderModel.getSellerEnterprise().getLogo().get("identify");
                enterpriseName = orderModel.getSellerEnterprise().getName();
            }

            List<OrderCommodityModel> commodities = orderModel.getOrderCommodities();
            if (commodities != null && commodities.size() > 0) {

                serviceModel = commodities.get(0).getCommodity();
                // The SKU index selects which price entry is shown in specs.
                serviceSkuIndex = commodities.get(0).getSkuIndex();
            }

            if (serviceModel != null) {
                if (serviceModel.getCover() != null && serviceModel.getCover().size() > 0) {
                    // The cover becomes a full URL only when the cover map has entries; otherwise
                    // setImageURI receives an empty string.
                    cover = Http.getOSSUrl() + serviceModel.getCover().get("identify");
                }
            }

            orderNumber.setText(orderModel.getOrderno());

            // The refund amount shown is the order's paid amount, formatted by
            // formatRebatePriceDown.
            refundAmount.setText(DecimalFormat.formatRebatePriceDown(orderModel.getPaidAmount()));

        } else {

            orderNumber.setText("");

            refundAmount.setText(DecimalFormat.formatRebatePriceDown(""));

        }

        companyName.setText(enterpriseName);
        // The host is always prefixed here, so with no seller enterprise the URI is the bare OSS
        // host.
        companyLogo.setImageURI(Http.getOSSUrl() + enterpriseLogo);
        serviceImage.setImageURI(cover);

        // The service name is set to the title in the else branch. Without prices it is set to
        // empty text.
        if (serviceModel == null || serviceModel.getPrice() == null || serviceModel.getPrice().size() <= 0) {
            serviceName.setText("");
            specs.setText("");
        } else {
            serviceName.setText(serviceModel.getTitle());
            // The price list must have an entry at serviceSkuIndex. For index 1, the second
            // price's value is formatted, then 元/ and that price's name are appended.
            specs.setText(DecimalFormat.format(serviceModel.getPrice().get(serviceSkuIndex).getValue()) + "元/" + serviceModel.getPrice().get(serviceSkuIndex).getName());
        }

        //状态值：-2：退款失败，0：待审核，2：待退款，4：完成
        if ("0".equals(status)) {
            // Status "0" and any unrecognised code give the same text, icon and yellow background.
            orderStatus.setText("待处理");
            progressStatus.setText("等待商家审核;");
            setLeftImage(getContext(), progressStatus, R.mipmap.refund_doing);
            progressView.setBackgroundResource(R.drawable.refund_yellow_gradient_bg_shape);
        } else if ("2".equals(status)) {
            orderStatus.setText("待退款");
            progressStatus.setText("待退款;");
            setLeftImage(getContext(), progressStatus, R.mipmap.refund_doing);
            progressView.setBackgroundResource(R.drawable.refund_yellow_gradient_bg_shape);
        } else if ("4".equals(status)) {
            orderStatus.setText("退款成功");
            progressStatus.setText("退款成功;");
            setLeftImage(getContext(), progressStatus, R.mipmap.refund_success);
            progressView.setBackgroundResource(R.drawable.refund_green_gradient_bg_shape);
        } else if ("-2".equals(status)) {
            orderStatus.setText("退款失败");
            progressStatus.setText("退款失败;");
            setLeftImage(getContext(), progressStatus, R.mipmap.refund_fail);
            progressView.setBackgroundResource(R.drawable.refund_red_gradient_bg_shape);
        } else {
            orderStatus.setText("待处理");
            progressStatus.setText("等待商家审核;");
            setLeftImage(getContext(), progressStatus, R.mipmap.refund_doing);
            progressView.setBackgroundResource(R.drawable.refund_yellow_gradient_bg_shape);
        }
    }


    private void setLeftImage(Context context, TextView view, int imageResource) {
        Drawable drawable = context.getResources().getDrawable(imageResource);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic minimum size first. Without bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // This replaces all four compound drawables, clearing any top, right or bottom ones.
        view.setCompoundDrawables(drawable, null, null, null);
    }
}
