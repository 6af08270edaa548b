/*
 * Renders one order as a list row: the seller name and logo, the first ordered service with its
 * cover, spec and price, the quantity, the paid total, and a status label with a set of action
 * buttons. setData stores the order and fills every view, and setViewIsShow chooses which buttons
 * appear from the status code. Each button tap, and a tap on the row itself, passes the order to
 * the single registered listener. That listener is read at tap time, so it can be set before or
 * after setData.
 */
package com.lorravex.union.module.workplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorravex.union.R;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.DecimalFormat;

import java.util.List;

public class BusinessOrderManageViewItem extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView companyLogo;
    private TextView companyName;
    private TextView orderStatus;
    private SimpleDraweeView serviceImage;
    private TextView serviceName;
    private TextView specs;
    private TextView servicePrice;
    private TextView serviceNumber;
    private TextView orderTotalNum;
    private TextView totalMoney;
    private RelativeLayout buttonView;
    private TextView complete;
    private TextView remindOrder;
    private TextView receivedOrder;
    private TextView fixPrice;
    private TextView cancelOrder;

    /**
     * Order last passed to setData. It is null until then, and button taps forward null in that
     * case.
     */
    private OrderModel model;
    private OnOrderManageItemClickListener onOrderManageItemClickListener;

    public BusinessOrderManageViewItem(Context context) {
        super(context);
        initView();
    }

    public BusinessOrderManageViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BusinessOrderManageViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.business_order_manage_view_item, this);

        companyLogo = (SimpleDraweeView) findViewById(R.id.company_logo);
        companyName = (TextView) findViewById(R.id.company_name);
        orderStatus = (TextView) findViewById(R.id.order_status);
        serviceImage = (SimpleDraweeView) findViewById(R.id.service_image);
        serviceName = (TextView) findViewById(R.id.service_name);
        specs = (TextView) findViewById(R.id.specs);
        servicePrice = (TextView) findViewById(R.id.service_price);
        orderTotalNum = (TextView) findViewById(R.id.order_total_num);
        totalMoney = (TextView) findViewById(R.id.total_money);
        serviceNumber = (TextView) findViewById(R.id.service_number);
        buttonView = (RelativeLayout) findViewById(R.id.button_view);
        remindOrder = (TextView) findViewById(R.id.remind_order);
        complete = (TextView) findViewById(R.id.complete);
        receivedOrder = (TextView) findViewById(R.id.received_order);
        fixPrice = (TextView) findViewById(R.id.fix_price);
        cancelOrder = (TextView) findViewById(R.id.cancel_order);

        setListener();
    }

    private void setListener() {
        complete.setOnClickListener(this);
        remindOrder.setOnClickListener(this);
        receivedOrder.setOnClickListener(this);
        fixPrice.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
    }

    /**
     * Shared by the five action buttons. Each one forwards the current order to its matching
     * listener method, and taps are ignored while no listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete:
                if (onOrderManageItemClickListener != null) {
                    onOrderManageItemClickListener.onComplete(model);
                }
                break;
            case R.id.remind_order:
                if (onOrderManageItemClickListener != null) {
                    onOrderManageItemClickListener.onRemind(model);
                }
                break;
            case R.id.received_order:
                if (onOrderManageItemClickListener != null) {
                    onOrderManageItemClickListener.onReceivedOrder(model);
                }
                break;
            case R.id.fix_price:
                if (onOrderManageItemClickListener != null) {
                    onOrderManageItemClickListener.onFix(model);
                }
                break;
            case R.id.cancel_order:
                if (onOrderManageItemClickListener != null) {
                    onOrderManageItemClickListener.onCancel(model);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null order returns early and leaves the row showing its previous content.
     */
    public void setData(OrderModel model) {
        if (model == null){
            return;
        }
        this.model = model;

        String logoUrl = "";
        String name = "";
        // With no seller, the name stays empty and the logo URL is only the storage base from
        // Http.getOSSUrl(). A missing logo map has the same effect on the logo alone.
        if (model.getSellerEnterprise() != null) {
            if (model.getSellerEnterprise().getLogo() != null) {
                logoUrl = model.getSellerEnterprise().getLogo().get("identify");
            }
            name = model.getSellerEnterprise().getName();
        }
        companyName.setText(name);
        companyLogo.setImageURI(Http.getOSSUrl() + logoUrl);

        String serviceNumber = "";
        // Starts from an empty model so the cover and price checks below run even when the order
        // has no commodities, or when the first one has no service. Only the first commodity is
        // ever shown.
        ServiceDetailModel data = new ServiceDetailModel();
        int skuIndex = 0;
        List<OrderCommodityModel> orderCommodities = model.getOrderCommodities();
        if (orderCommodities != null && orderCommodities.size() > 0){
            OrderCommodityModel orderCommodityModel = orderCommodities.get(0);
                if (orderCommodityModel.getCommodity() != null) {
                    data = orderCommodityModel.getCommodity();
                }
                serviceNumber = orderCommodityModel.getNumber();
                skuIndex = orderCommodityModel.getSkuIndex();
        }
        String coverUrl = "";
        // The cover is a map whose identify entry is appended to the storage base. With no cover,
        // the image URI is an empty string.
        if (data.getCover() != null && data.getCover().size() > 0){
            coverUrl = Http.getOSSUrl() + data.getCover().get("identify");
        }
        serviceImage.setImageURI(coverUrl);
        serviceName.setText(data.getTitle());
        String price = "";
        // skuIndex picks the chosen price entry and must be inside the price list, which is only
        // checked for being non-empty. The spec line joins the entry's value and name, and the
        // price view shows the value through formatRebatePriceDown. With no prices, both views are
        // blanked.
        if (data.getPrice() != null && data.getPrice().size() > 0){
            specs.setText(data.getPrice().get(skuIndex).getValue() + "元/"+ data.getPrice().get(skuIndex).getName());
            price = String.valueOf(data.getPrice().get(skuIndex).getValue());
            servicePrice.setText(DecimalFormat.formatRebatePriceDown(price));
        }else {
            servicePrice.setText("");
            specs.setText("");
        }
        // The local serviceNumber shadows the field, so the field is reached through this. The
        // same quantity fills both the item count and the order total count.
        this.serviceNumber.setText(serviceNumber);
        orderTotalNum.setText(serviceNumber);
        totalMoney.setText(DecimalFormat.formatRebatePriceDown(model.getPaidAmount()));

        String status = model.getStatus();

        // The visibility arguments are Android View constants, 0 for VISIBLE and 8 for GONE, given
        // in the order: bar, complete, remind, received, fix price, cancel. For example, status 2
        // shows the bar with only the received button, and status 0 or any unknown status shows
        // fix price and cancel. Statuses 8, 9, 10 and all the negative codes hide the whole bar.
        if ("0".equals(status)) {
            setViewIsShow("待付款", 0, 8, 8, 8, 0, 0);
        } else if ("2".equals(status)) {
            setViewIsShow("待商家接单", 0, 8, 8, 0, 8, 8);
        } else if ("4".equals(status)) {
            setViewIsShow("进行中", 0, 0, 8, 8, 8, 8);
        } else if ("6".equals(status)) {
            setViewIsShow("待确认", 0, 8, 0, 8, 8, 8);
        } else if ("8".equals(status) || "9".equals(status) || "10".equals(status)) {
            setViewIsShow("已完成", 8, 8, 8, 8, 8, 8);
        } else if ("-2".equals(status) || "-3".equals(status) || "-4".equals(status)) {
            setViewIsShow("已取消", 8, 8, 8, 8, 8, 8);
        } else if ("-8".equals(status)) {
            setViewIsShow("退款中", 8, 8, 8, 8, 8, 8);
        } else if ("-10".equals(status)) {
            setViewIsShow("退款成功", 8, 8, 8, 8, 8, 8);
        } else {
            setViewIsShow("待付款", 0, 8, 8, 8, 0, 0);
        }

        // Replaced on every setData call. The tap reads the listener field at that moment and
        // sends the order passed to this call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onClick(model);
                }
            }
        });

    }

    /**
     * Sets the status label and applies one visibility value per view. Each int goes straight to
     * setVisibility, so it must be a View visibility constant.
     */
    private void setViewIsShow(String status,
                               int buttonViewShow,
                               int completeShow,
                               int remindOrderShow,
                               int receivedOrderShow,
                               int fixPriceShow,
                               int cancelOrderShow) {
        orderStatus.setText(status);
        buttonView.setVisibility(buttonViewShow);
        complete.setVisibility(completeShow);
        remindOrder.setVisibility(remindOrderShow);
        receivedOrder.setVisibility(receivedOrderShow);
        fixPrice.setVisibility(fixPriceShow);
        cancelOrder.setVisibility(cancelOrderShow);
    }

    public void setOnOrderManageItemClickListener(OnOrderManageItemClickListener onOrderManageItemClickListener) {
        this.onOrderManageItemClickListener = onOrderManageItemClickListener;
    }

    /**
     * Callbacks for the row tap and the action buttons; each receives the order bound by the last
     * setData.
     */
    public interface OnOrderManageItemClickListener {
        void onClick(OrderModel model);
        void onComplete(OrderModel model);
        void onRemind(OrderModel model);
        void onReceivedOrder(OrderModel model);
        void onFix(OrderModel model);
        void onCancel(OrderModel model);
        void onDelete(OrderModel model);
    }

}
