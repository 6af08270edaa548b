/*
 * Renders one refund request as a list row, using the refund model and the order it carries for
 * the order number, seller, first service, paid amount and refund status. setData keeps both the
 * refund and its order. The snapshot button opens the order snapshot screen using the order, while
 * the refusal and access buttons and a tap on the row pass the refund to the registered listener.
 * The status code picks the label text, a leading icon and one of three background drawables for
 * the progress strip.
 */
package com.lorravex.union.module.workplatform.view;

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
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;

import java.util.List;

public class BusinessOrderRefundViewItem extends LinearLayout implements View.OnClickListener {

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
    private TextView refusal;
    private TextView access;

    /**
     * Order taken from the refund in setData and used by the snapshot button. It is null when the
     * refund carries no order.
     */
    private OrderModel orderModel;
    private OrderRefundModel model;
    private OnBusinessOrderManageItemClickListener onBusinessOrderManageItemClickListener;

    public BusinessOrderRefundViewItem(Context context) {
        super(context);
        initView();
    }

    public BusinessOrderRefundViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BusinessOrderRefundViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.business_order_refund_view_item, this);

        orderNumber = (TextView) findViewById(R.id.order_number);
        companyLogo = (SimpleDraweeView) findViewById(R.id.company_logo);
        companyName = (TextView) findViewById(R.id.company_name);
        orderStatus = (TextView) findViewById(R.id.order_status);
        serviceImage = (SimpleDraweeView) findViewById(R.id.service_image);
        serviceName = (TextView) findViewById(R.id.service_name);
        specs = (TextView) findViewById(R.id.specs);
        snapshot = (TextView) findViewById(R.id.snapshot);
        progressView = (LinearLayout) findViewById(R.id.progress_view);
        progressStatus = (TextView) findViewById(R.id.progress_status);
        refundAmount = (TextView) findViewById(R.id.refund_amount);
        refusal = (TextView) findViewById(R.id.refusal);
        access = (TextView) findViewById(R.id.access);

        setListener();
    }

    /**
     * Only the snapshot, refusal and access views get this handler; the row itself gets its own
     * listener in setData.
     */
    private void setListener() {
        snapshot.setOnClickListener(this);
        refusal.setOnClickListener(this);
        access.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the snapshot only when the order has a first commodity with a service
            // attached, passing the order id and that service's id. Otherwise the tap does
            // nothing.
            case R.id.snapshot:
                if (orderModel != null && orderModel.getOrderCommodities() != null
                        && orderModel.getOrderCommodities().size() > 0 && orderModel.getOrderCommodities().get(0).getCommodity() != null){
                    NavigationUtils.startOrderSnapshotActivity(getContext(), orderModel.getId(), orderModel.getOrderCommodities().get(0).getCommodity().getId());
                }
                break;
            case R.id.refusal:
                if (onBusinessOrderManageItemClickListener != null) {
                    onBusinessOrderManageItemClickListener.onRefusal(model);
                }
                break;
            case R.id.access:
                if (onBusinessOrderManageItemClickListener != null) {
                    onBusinessOrderManageItemClickListener.onAccess(model);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null refund returns early and leaves the previous content in place.
     */
    public void setData(OrderRefundModel model) {
        if (model == null){
            return;
        }
        this.model = model;
        orderModel = model.getOrder();

        String status = "";
        String logoUrl = "";
        String name = "";
        ServiceDetailModel data = null;
        int skuIndex = 0;
        String coverUrl = "";
        // The refund's status is read only when it carries an order. A refund without one keeps an
        // empty status, which falls to the final else branch and draws like status 0. It also gets
        // a blank order number and the formatted empty amount.
        if (orderModel != null){
            status = model.getStatus();
            if (orderModel.getSellerEnterprise() != null) {
                // With no logo, the URL is only the storage base from Http.getOSSUrl().
                logoUrl = orderModel.getSellerEnterprise().getLogo() != null ? orderModel.getSellerEnterprise().getLogo().get("identify") : "";
                name = orderModel.getSellerEnterprise().getName();
            }
            List<OrderCommodityModel> orderCommodities = orderModel.getOrderCommodities();
            if (orderCommodities != null && orderCommodities.size() > 0) {
                data = orderCommodities.get(0).getCommodity();
                skuIndex = orderCommodities.get(0).getSkuIndex();
            }
            if (data != null && data.getCover() != null && data.getCover().size() > 0){
                coverUrl = Http.getOSSUrl() + data.getCover().get("identify");
            }
            orderNumber.setText(orderModel.getOrderno());
            // The refund amount shown is the order's paid amount, not a value taken from the
            // refund itself.
            refundAmount.setText(DecimalFormat.formatRebatePriceDown(orderModel.getPaidAmount()));
        }else {
            orderNumber.setText("");
            refundAmount.setText(DecimalFormat.formatRebatePriceDown(""));
        }
        companyName.setText(name);
        companyLogo.setImageURI(Http.getOSSUrl() + logoUrl);
        serviceImage.setImageURI(coverUrl);
        // The title is set only together with the price. skuIndex selects the price entry and must
        // be inside the list, which is only checked for being non-empty. The entry's value goes
        // through DecimalFormat.format for the spec line.
        if (data != null && data.getPrice() != null && data.getPrice().size() > 0) {
            serviceName.setText(data.getTitle());
            specs.setText(DecimalFormat.format(data.getPrice().get(skuIndex).getValue()) + "元/" + data.getPrice().get(skuIndex).getName());
        }else {
            serviceName.setText("");
            specs.setText("");
        }
        // Each branch puts the same text on the label and, with a trailing semicolon, on the
        // progress strip, then sets the icon and background. An unknown or empty status draws the
        // same as status 0.
        if ("0".equals(status)) {
            orderStatus.setText("待处理");
            progressStatus.setText("待处理;");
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
            progressStatus.setText("待处理;");
            setLeftImage(getContext(), progressStatus, R.mipmap.refund_doing);
            progressView.setBackgroundResource(R.drawable.refund_yellow_gradient_bg_shape);
        }

        // Replaced on every setData call; the tap sends the refund passed to this call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBusinessOrderManageItemClickListener != null){
                    onBusinessOrderManageItemClickListener.onClick(model);
                }
            }
        });


    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set first
     * to its minimum size. The drawable goes on the left of the text.
     */
    private void setLeftImage(Context context, TextView progressStatus, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        progressStatus.setCompoundDrawables(drawable, null, null, null);
    }

    public void setOnBusinessOrderManageItemClickListener(OnBusinessOrderManageItemClickListener onBusinessOrderManageItemClickListener) {
        this.onBusinessOrderManageItemClickListener = onBusinessOrderManageItemClickListener;
    }

    /**
     * Callbacks for the row tap and the refusal and access buttons; each receives the refund bound
     * by the last setData, or null before it.
     */
    public interface OnBusinessOrderManageItemClickListener {
        void onClick(OrderRefundModel model);
        void onRefusal(OrderRefundModel model);
        void onAccess(OrderRefundModel model);
    }

}
