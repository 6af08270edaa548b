/*
 * One row of an order list. setData copies an OrderModel's seller, first commodity, amounts and
 * status onto the row, and the status decides which action buttons are visible. The bound order is
 * kept in model. Every tap, on the row or on one of the six buttons, is forwarded with that model
 * to the single OnOrderManageItemClickListener. Because the handlers read model at tap time, they
 * report the most recently bound order.
 */
package com.lorravex.union.module.order.view;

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
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.DecimalFormat;

import java.util.List;

public class OrderManageViewItem extends LinearLayout implements View.OnClickListener{

    private SimpleDraweeView companyLogo;
    private TextView companyName,orderStatus;
    private SimpleDraweeView serviceImage;
    private TextView serviceName,specs,servicePrice;
    private TextView orderTotalNum,serviceNumber,totalMoney;
    private TextView evaluation,complete,remindOrder,refund,pay,cancelOrder;
    private RelativeLayout buttonView;

    /**
     * Set only by setData with a non-null order. It is null until then, and that null is what the
     * listener receives if a button is tapped earlier.
     */
    private OrderModel model;

    /**
     * Each method receives the bound order. onClick is fired by a tap on the row itself, and each
     * action button fires its own method.
     */
    public interface OnOrderManageItemClickListener{
        void onClick(OrderModel model);
        void onPay(OrderModel model);
        void onReFund(OrderModel model);
        void onRemind(OrderModel model);
        void onComplete(OrderModel model);
        void onEvaluation(OrderModel model);
        void onCancel(OrderModel model);
        void onDelete(OrderModel model);
    }

    private OnOrderManageItemClickListener onOrderManageItemClickListener;

    public OrderManageViewItem(Context context) {
        super(context);
        initView();
    }

    public OrderManageViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderManageViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflates into this layout, so the findViewById calls below search the row's own
        // children.
        inflate(getContext(), R.layout.order_manage_view_item,this);
        companyLogo = findViewById(R.id.company_logo);
        companyName = findViewById(R.id.company_name);
        orderStatus = findViewById(R.id.order_status);
        serviceImage = findViewById(R.id.service_image);
        serviceName = findViewById(R.id.service_name);
        specs = findViewById(R.id.specs);
        servicePrice = findViewById(R.id.service_price);
        orderTotalNum = findViewById(R.id.order_total_num);
        totalMoney = findViewById(R.id.total_money);
        serviceNumber = findViewById(R.id.service_number);

        buttonView = findViewById(R.id.button_view);
        evaluation = findViewById(R.id.evaluation);
        complete = findViewById(R.id.complete);
        remindOrder = findViewById(R.id.remind_order);
        refund = findViewById(R.id.refund);
        pay = findViewById(R.id.pay);
        cancelOrder = findViewById(R.id.cancel_order);

        setListener();
    }

    /**
     * Only the six action buttons are wired here. The row's own click listener is installed by
     * setData.
     */
    private void setListener(){
        cancelOrder.setOnClickListener(this);
        pay.setOnClickListener(this);
        refund.setOnClickListener(this);
        remindOrder.setOnClickListener(this);
        complete.setOnClickListener(this);
        evaluation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case checks for a listener first, so taps made before one is set are ignored.
        switch (v.getId()){
            case R.id.cancel_order://取消订单
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onCancel(model);
                }
                break;
            case R.id.pay://付款
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onPay(model);
                }
                break;
            case R.id.refund://申请退款
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onReFund(model);
                }
                break;
            case R.id.remind_order://提醒接单
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onRemind(model);
                }
                break;
            case R.id.complete://确认完成
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onComplete(model);
                }
                break;
            case R.id.evaluation://评价
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onEvaluation(model);
                }
                break;
            default:
                break;
        }
    }

    public void setData(OrderModel order){
        // A null order returns at once, leaving the previous content and model as they were.
        if(order == null)
            return;

        model = order;

        String logoPath = "",companyNameText = "";

        // Without a seller, the logo path stays empty and the image gets only the base URL from
        // Http.getOSSUrl.
        if(order.getSellerEnterprise() != null){
            // The logo is a map whose "identify" entry holds the path appended to that base URL.
            logoPath = (String) order.getSellerEnterprise().getLogo().get("identify");
            companyNameText = order.getSellerEnterprise().getName();
        }

        companyName.setText(companyNameText);
        companyLogo.setImageURI(Http.getOSSUrl() + logoPath);

        String imagePath = "" ,
                specsText  = "", servicePriceText  = "",
                buyNumberText = "";
        int numberType = 0;

        // Starts with an empty model so the getters below have an object even when the order has
        // no commodities. Only the first commodity is ever shown.
        ServiceDetailModel serviceModel = new ServiceDetailModel();
        List<OrderCommodityModel> orderCommodities = order.getOrderCommodities();
        if(orderCommodities != null && orderCommodities.size() > 0){
            OrderCommodityModel orderCommodityModel = orderCommodities.get(0);
            buyNumberText = orderCommodityModel.getNumber();
            serviceModel = orderCommodityModel.getCommodity();
            // skuIndex picks the price entry used below. For example, skuIndex 1 shows the name
            // and value of getPrice().get(1).
            numberType = orderCommodityModel.getSkuIndex();
        }

        // imagePath stays empty when the cover map is null or empty, so no URL prefix is added in
        // that case.
        if(serviceModel.getCover() != null && serviceModel.getCover().size() > 0){
            imagePath = Http.getOSSUrl() + (String) serviceModel.getCover().get("identify");
        }

        serviceImage.setImageURI(imagePath);
        serviceName.setText(serviceModel.getTitle());

        // With no price entries, both the spec and price texts are cleared, which also removes
        // text left from an earlier binding.
        if(serviceModel.getPrice() != null && serviceModel.getPrice().size() > 0){
            specsText += ((ServiceDetailPriceModel) serviceModel.getPrice().get(numberType)).getName();
            servicePriceText = String.valueOf(((ServiceDetailPriceModel) serviceModel.getPrice().get(numberType)).getValue());
            specs.setText(specsText);
            servicePrice.setText(DecimalFormat.formatRebatePriceDown(servicePriceText));
        }else {
            servicePrice.setText("");
            specs.setText("");
        }

        // Both count fields show the first commodity's number. totalMoney shows the paid amount
        // through formatRebatePriceDown.
        serviceNumber.setText(buyNumberText);
        orderTotalNum.setText(buyNumberText);
        totalMoney.setText(DecimalFormat.formatRebatePriceDown(order.getPaidAmount()));

        //订单状态
        String status = order.getStatus();
        // The arguments after the label are, in order: button bar, evaluation, complete, remind,
        // refund, pay, cancel. For example, "2" shows the bar with remind and refund, and "6"
        // shows the bar with complete and refund.
        if("0".equals(status)){//待付款
            setViewIsShow("待付款",View.VISIBLE,View.GONE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE);
        }else if("2".equals(status)){//待接单
            setViewIsShow("商家待接单",View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE,View.GONE);
        }else if("4".equals(status)){//进行中
            setViewIsShow("进行中",View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        }else if("6".equals(status)){//待确认
            setViewIsShow("待确认",View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        }else if("8".equals(status) || "9".equals(status) || "10".equals(status)){//已完成
            setViewIsShow("已完成",View.VISIBLE,View.VISIBLE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE);
        }else if("-2".equals(status) || "-3".equals(status) || "-4".equals(status)){//已取消
            // The cancelled and refund states hide the bar and every button.
            setViewIsShow("已取消",View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE);
        }else if("-8".equals(status)){//退款中
            setViewIsShow("退款中",View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE);
        }else if("-10".equals(status)){//退款成功
            setViewIsShow("退款成功",View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE);
        }else {//未区分
            // Any status not listed, including null, is shown exactly like "0": awaiting payment,
            // with pay and cancel.
            setViewIsShow("待付款",View.VISIBLE,View.GONE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE);
        }

        // A new listener is installed on every bind, replacing the previous one. It reads model
        // when tapped rather than capturing order.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderManageItemClickListener != null){
                    onOrderManageItemClickListener.onClick(model);
                }
            }
        });
    }

    /**
     * Sets the label and all eight visibilities on each call, so no visibility from an earlier
     * bind survives.
     */
    private void setViewIsShow(String statusText,int buttonViewIsShow,int
            evaluationIsShow,int completeIsShow,int remindOrderIsShow,int refundIsShow,int payIsShow,int cancelOrderIsShow){
        orderStatus.setText(statusText);
        buttonView.setVisibility(buttonViewIsShow);
        evaluation.setVisibility(evaluationIsShow);
        complete.setVisibility(completeIsShow);
        remindOrder.setVisibility(remindOrderIsShow);
        refund.setVisibility(refundIsShow);
        pay.setVisibility(payIsShow);
        cancelOrder.setVisibility(cancelOrderIsShow);
    }

    /**
     * Replaces any earlier listener. Passing null silences every button and row tap.
     */
    public void setOnOrderManageItemClickListener(OnOrderManageItemClickListener onOrderManageItemClickListener) {
        this.onOrderManageItemClickListener = onOrderManageItemClickListener;
    }
}
