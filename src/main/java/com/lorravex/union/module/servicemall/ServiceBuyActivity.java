/*
 * Runs the checkout screen for buying one SKU of a service. onCreate reads the service id, the
 * chosen price model and the quantity from the intent, then loadData asks the server to price a
 * draft order. Its response fills the shop and service views, the coupon lists and at first the
 * delivery address. initCoupon picks the coupons and calls refreshPrice, which either asks the
 * server for a coupon-adjusted price or shows the plain total. The pay button checks the address
 * and quantity and submits the order. A successful submit opens a payment dialog that can only be
 * left through its select or close callbacks, each of which moves on to another screen.
 */
package com.lorravex.union.module.servicemall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.OrderDetailDTO;
import com.lorravex.union.dto.OrderSubmitDTO;
import com.lorravex.union.dto.UseCouponDTO;
import com.lorravex.union.httptranslator.OrderDetailTranslator;
import com.lorravex.union.httptranslator.OrderSubmitListTranslator;
import com.lorravex.union.httptranslator.UseCouponTranslator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.CouponModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.OrderSubmitModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.model.UseCouponModel;
import com.lorravex.union.module.mine.AddressManageActivity;
import com.lorravex.union.module.servicemall.view.SelectCouponView;
import com.lorravex.union.module.servicemall.view.SelectPayMethodView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.DecimalFormat;
import com.lorravex.union.utils.NavigationUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view sends its clicks to the one onClick below. The coupon row is an exception:
 * refreshPrice registers it only when platform coupons exist.
 */
public class ServiceBuyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout addressNullView;
    private LinearLayout addressSelectView;
    private TextView buyerName;
    private TextView buyerPhone;
    private TextView defaultTag;
    private TextView address;

    private ServiceDetailModel serviceDetailModel;
    private ServiceDetailPriceModel serviceDetailPriceModel;
    private AddressModel addressModel;

    private SimpleDraweeView shopLogo;
    private TextView shopName;

    private SimpleDraweeView serviceImage;
    private TextView serviceName;
    private TextView serviceSpecs;
    private TextView servicePrice;


    private ImageView serviceNumberMinus;
    private TextView serviceNumber;
    private ImageView serviceNumberAdd;

    private TextView orderTotal;

    private RelativeLayout orderCouponView;
    private TextView orderCoupon;
    private TextView realPay;
    private EditText remark;

    private RelativeLayout buyView;
    private TextView buyPrice;
    private TextView pay;

    /**
     * Both coupon lists are replaced by every loadData response, including null when the server
     * sends none.
     */
    private List<CouponModel> merchantCoupon;
    private List<CouponModel> platformCoupon;
    /**
     * merchantCouponModel is the first merchant coupon or null. platformCouponModel is the coupon
     * whose id goes into the coupon price request and into couponIds on submit.
     */
    private CouponModel merchantCouponModel;
    private CouponModel platformCouponModel;

    private String serviceId;
    /**
     * Set from the submit response. The pay dialog callbacks navigate only when it is non-null.
     */
    private OrderModel orderModel;
    private SelectPayMethodView selectPayMethodView;
    private SelectCouponView couponView;

    /**
     * Quantity. The intent extra overrides it, falling back to 1; the minus button never takes it
     * below 1.
     */
    private int number = 1;
    /**
     * While true, each server response redraws the address block. Quantity changes set it to
     * false, and nothing here sets it back. After that the block shows only what onActivityResult
     * or an earlier response put there, and addressModel keeps that address for the order.
     */
    private boolean isChangeAddress = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ActivityManager, whose finishAllActivity the pay dialog
        // callbacks call before navigating.
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_service_buy);

        back = (ImageView) findViewById(R.id.back);
        addressNullView = (LinearLayout) findViewById(R.id.address_null_view);
        addressSelectView = (LinearLayout) findViewById(R.id.address_select_view);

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

        serviceNumberMinus = (ImageView) findViewById(R.id.service_number_minus);
        serviceNumber = (TextView) findViewById(R.id.service_number);
        serviceNumberAdd = (ImageView) findViewById(R.id.service_number_add);

        orderTotal = (TextView) findViewById(R.id.order_total);
        orderCouponView = (RelativeLayout) findViewById(R.id.order_coupon_view);
        orderCoupon = (TextView) findViewById(R.id.order_coupon);
        realPay = (TextView) findViewById(R.id.real_pay);
        remark = (EditText) findViewById(R.id.remark);

        buyView = (RelativeLayout) findViewById(R.id.buy_view);
        buyPrice = (TextView) findViewById(R.id.buy_price);
        pay = (TextView) findViewById(R.id.pay);

        // getIntentData must run before loadData, because loadData reads serviceId and
        // serviceDetailPriceModel at once.
        initListener();

        getIntentData();

        loadData();
        // The dialog is built once here and only shown by pay() after a submit succeeds.
        initSelectPayMethodView();
    }

    /**
     * Builds the payment dialog so that neither an outside touch nor the back key can close it.
     * Both callbacks dismiss it; with an order present, a pick goes to the result screen with the
     * service and order ids, and a close goes to the order detail screen.
     */
    private void initSelectPayMethodView() {
        selectPayMethodView = new SelectPayMethodView(ServiceBuyActivity.this);
        selectPayMethodView.setCanceledOnTouchOutside(false);
        selectPayMethodView.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so it never reaches the dialog's own
                // handling.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        selectPayMethodView.setOnSelectServiceSpecsListener(new SelectPayMethodView.OnSelectMethodListener() {
            @Override
            public void OnSelect(String id) {
                selectPayMethodView.dismiss();
                if (orderModel != null) {
                    ActivityManager.getManager().finishAllActivity();
                    NavigationUtils.startServiceBuyResultActivity(ServiceBuyActivity.this, serviceId,orderModel.getId());
                }
            }

            @Override
            public void onClose() {
                selectPayMethodView.dismiss();
                if (orderModel != null) {
                    ActivityManager.getManager().finishAllActivity();
                    NavigationUtils.startOrderDetailActivity(ServiceBuyActivity.this, orderModel.getId());
                }
            }
        });
    }

    private void initListener() {
        back.setOnClickListener(this);
        serviceNumberMinus.setOnClickListener(this);
        serviceNumberAdd.setOnClickListener(this);
        addressNullView.setOnClickListener(this);
        addressSelectView.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    /**
     * The caller must supply the "serviceDetailPriceModel" extra, because loadData and the price
     * helpers call it without a null check.
     */
    private void getIntentData() {
        serviceId = getIntent().getStringExtra("id");
        serviceDetailPriceModel = (ServiceDetailPriceModel) getIntent().getSerializableExtra("serviceDetailPriceModel");
        number = getIntent().getIntExtra("number",1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.address_null_view:
            case R.id.address_select_view:
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("type","selectAddress");
                // onActivityResult reads any RESULT_OK result as an address pick, because it does
                // not compare this request code.
                this.startActivityForResult(intent, 10001);
                break;
            // Fires only after refreshPrice has attached this listener, which happens only when
            // platform coupons exist.
            case R.id.order_coupon_view:
                SelectCouponDialog();
                break;
            case R.id.service_number_minus:
                // The quantity stops at 1. For example, 2 becomes 1 and the minus button switches
                // to the page colour, showing that it can go no lower.
                if (number > 1) {
                    number--;
                }
                if(number > 1){
                    serviceNumberMinus.setBackgroundResource(R.color.color_eeeeee);
                }else{
                    serviceNumberMinus.setBackgroundResource(R.color.bg_page);
                }
                serviceNumber.setText(number + "");
                // Stops later responses from overwriting the address block, so an address picked
                // in AddressManageActivity survives the repricing.
                isChangeAddress = false;
                loadData();
                break;
            case R.id.service_number_add:
                // No upper limit is applied here; loadData sends the new quantity for repricing.
                number++;
                if(number > 1){
                    serviceNumberMinus.setBackgroundResource(R.color.color_eeeeee);
                }else{
                    serviceNumberMinus.setBackgroundResource(R.color.bg_page);
                }
                serviceNumber.setText(number + "");
                isChangeAddress = false;
                loadData();
                break;
            case R.id.pay:
                submitOrder();
                break;
        }
    }

    /**
     * Recreated by initCoupon on each response that carries platform coupons. It gets the list and
     * the undiscounted total (unit price times quantity, rounded half-up) for judging the coupons.
     * A pick stores the coupon and calls refreshPrice, which asks the server for the discounted
     * price. Closing the dialog changes nothing.
     */
    private void initSelectCouponDialog() {
        couponView = new SelectCouponView(this);
        couponView.initData(platformCoupon,realPrice(serviceDetailPriceModel.getValue(),number));
        couponView.setOnSelectListener(new SelectCouponView.OnSelectListener() {
            @Override
            public void onSelect(CouponModel couponModel) {
                platformCouponModel = couponModel;
                refreshPrice();
            }

            @Override
            public void onClose() {

            }
        });

    }

    /**
     * 优惠券选择
     */
    public void SelectCouponDialog() {
        // Does nothing until a load response with platform coupons has created the dialog.
        if( couponView != null){
            couponView.show();
        }
    }

    /**
     * A null address shows the empty prompt in place of the details. The area's commas are
     * removed, so an area of "A,B,C" with address "D" shows "ABCD". The default tag appears only
     * when the default flag equals "2".
     */
    private void initAddressView(AddressModel addressModel){
        if(addressModel != null){
            addressNullView.setVisibility(View.GONE);
            addressSelectView.setVisibility(View.VISIBLE);
            buyerName.setText(addressModel.getRealName());
            buyerPhone.setText(addressModel.getCellphone());
            address.setText(addressModel.getArea().replace(",","") + addressModel.getAddress());
            if("2".equals(addressModel.getIsDefaultAddress())){
                defaultTag.setVisibility(View.VISIBLE);
            }else{
                defaultTag.setVisibility(View.GONE);
            }
        }else{
            addressNullView.setVisibility(View.VISIBLE);
            addressSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to price a draft order for the current quantity and SKU. It runs on create
     * and after every quantity change. The response replaces the service and both coupon lists,
     * and the address until the quantity is first changed.
     */
    private void loadData() {
        Map params = new HashMap();
        params.put("serviceId", serviceId);
        params.put("number",number + "");
        // The SKU index comes from the price model passed in the intent; it is not taken from the
        // server response.
        params.put("sKuIndex",serviceDetailPriceModel.getIndex() + "");

        OrderApi.ordersAdd(params, new OrderSubmitListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(OrderSubmitModel orderSubmitModel) {
                super.onRequestSuccess(orderSubmitModel);
                // A null body leaves every earlier field and view as it was.
                if (orderSubmitModel != null) {
                    serviceDetailModel = orderSubmitModel.getService();
                    merchantCoupon = orderSubmitModel.getMerchantCoupon();
                    platformCoupon = orderSubmitModel.getPlatformCoupon();
                    if(isChangeAddress){
                        addressModel = orderSubmitModel.getDeliveryAddress();
                        initAddressView(addressModel);
                    }
                    // initCoupon must follow loadViewData, because its refreshPrice overwrites the
                    // pay labels with coupon-aware values.
                    loadViewData(serviceDetailModel);
                    initCoupon(merchantCoupon,platformCoupon);
                }
            }

            @Override
            public void onRequestError(OrderSubmitDTO orderSubmitDTO) {
                // Used when no error body arrives. A body that is present must carry data with a
                // code and a detail.
                String message = "服务器未返回错误信息";
                if(orderSubmitDTO != null){
                    message = ErrorUtils.getMsg(orderSubmitDTO.getData().getCode(), "", orderSubmitDTO.getData().getDetail());
                }
                showDialog(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the quantity has changed, this is the only path that updates the shown address.
        if (resultCode == RESULT_OK) {
            addressModel = (AddressModel) data.getSerializableExtra("result");
            initAddressView(addressModel);
        }
    }

    /**
     * Shop logo and cover URLs are the OSS base URL plus the map's "identify" entry. A missing
     * enterprise still gets the bare base URL as the logo, and an empty cover map yields an empty
     * URI.
     */
    private void loadViewData(ServiceDetailModel serviceModel) {
        if (serviceModel != null) {
            String logo ="";
            String name = "";
            if(serviceModel.getEnterprise() != null){
                logo = 	(String) serviceModel.getEnterprise().getLogo().get("identify");
                name = serviceModel.getEnterprise().getName();
            }

            shopName.setText(name);
            shopLogo.setImageURI(Http.getOSSUrl() + logo);

            String serviceImage = "";
            if (serviceModel.getCover() != null && serviceModel.getCover().size() > 0) {
                serviceImage = Http.getOSSUrl() + serviceModel.getCover().get("identify");
            }

            this.serviceImage.setImageURI(serviceImage);

            serviceName.setText(serviceModel.getTitle());
        }

        // The unit price is rounded down. The total below is computed from the same price model,
        // even when it is null here.
        if (serviceDetailPriceModel != null) {
            serviceSpecs.setText(serviceDetailPriceModel.getName());
            servicePrice.setText(getServicePrice(serviceDetailPriceModel.getValue()));
        }

        serviceNumber.setText(number + "");
        // Passes a coupon amount of 0, so orderTotal always shows the undiscounted total.
        String totalPriceStr = realPrice(serviceDetailPriceModel.getValue(), number, 0);
        orderTotal.setText(totalPriceStr);
    }

    public String getServicePrice(double price) {
        String priceStr = DecimalFormat.formatRebatePriceDown(price);//价格向下取整
        return priceStr;
    }

    /**
     * BigDecimal.valueOf does the multiplication in decimal: 0.1 times 3 gives 0.3, where double
     * arithmetic gives 0.30000000000000004. The result then goes through the rounding-down
     * formatter. Every call here passes 0 as couponPrice.
     */
    private String realPrice(double price,int number,double couponPrice) {
        String priceStr = getServicePrice(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(number)).subtract(BigDecimal.valueOf(couponPrice)).doubleValue());
        return priceStr;
    }

    /**
     * Multiplies in plain double arithmetic and rounds half-up. Only the coupon dialog uses it, so
     * its amount can differ in the last digit from the rounded-down totals.
     */
    private String realPrice(double price, int number) {
        String priceStr = DecimalFormat.formatRoundHalfUp(price * number - 0);
        return priceStr;
    }

    /**
     * With a coupon chosen, the pay labels keep their old text until the coupon price response
     * arrives. Without one, they show the undiscounted total with no currency sign. The row shows
     * a coupon count if coupons exist; otherwise it shows a no-coupon text and ignores clicks.
     */
    private void refreshPrice(){
        if (platformCouponModel != null) {
            orderCouponView.setOnClickListener(this);
            loadCouponCalculateData();
        } else {
            if(platformCoupon != null && platformCoupon.size() > 0){
                orderCouponView.setOnClickListener(this);
                orderCoupon.setText(getCouponContent());
            }else {
                orderCoupon.setTextColor(Color.parseColor("#999999"));
                orderCouponView.setOnClickListener(null);
                orderCoupon.setText("暂无优惠券可用");
            }
            realPay.setText(realPrice(serviceDetailPriceModel.getValue(), number, 0));
            buyPrice.setText( realPrice(serviceDetailPriceModel.getValue(), number, 0));
        }
    }

    /**
     * Also sets the row's base colour to grey. The accent span starts after the two-character
     * prefix and covers the digits plus the next character. With 3 coupons the text is "还有3张优惠券可用"
     * and indices 2 to 4 colour "3张". A count of 12 colours "12张".
     */
    public SpannableString getCouponContent(){
        orderCoupon.setTextColor(Color.parseColor("#999999"));
        String content = "还有" + platformCoupon.size() + "张优惠券可用";
        int len = content.length();
        SpannableString spannableString = new SpannableString(content);//实例化 SpannableString
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6F3C")), 2, 2 + ("" + platformCoupon.size()).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Among platform coupons, the last one flagged as selected wins. If none is flagged,
     * platformCouponModel keeps its earlier value, so a user's pick survives a quantity change. It
     * is cleared only when the list is empty or null.
     */
    private void initCoupon(List<CouponModel> merchantCoupon, List<CouponModel> platformCoupon){
        if(merchantCoupon != null && merchantCoupon.size() > 0){
            merchantCouponModel = merchantCoupon.get(0);
        }else{
            merchantCouponModel = null;
        }

        if(platformCoupon != null && platformCoupon.size() > 0){
            for (int i = 0; i < platformCoupon.size(); i++) {
                CouponModel couponModel = platformCoupon.get(i);
                if(couponModel.isSelected()){
                    platformCouponModel = couponModel;
                }
            }
            initSelectCouponDialog();
        }else{
            platformCouponModel = null;
        }
        refreshPrice();
    }

    /**
     * Validation runs in order, so a missing address is reported before a bad quantity.
     */
    private void submitOrder(){
        if(!isSelectAddress(addressModel)){
            showDialog("未选择收货地址");
            return;
        }
        if(!isSelectNumber(number)){
            showDialog("未选择数量");
            return;
        }
        requestOrder();
    }

    private void requestOrder(){
        // Returns silently until a load response has supplied the service and its snapshot.
        if(serviceDetailModel == null){
            return;
        }
        String remarkStr = remark.getText().toString();
        Map params = new HashMap();
        params.put("remark",remarkStr);

        // The address goes as its cellphone plus the snapshot id taken from the address model's
        // snapshots map.
        Map address = new HashMap();
        address.put("cellphone",addressModel.getCellphone());
        address.put("snapshotId",addressModel.getSnapshots().get("id"));
        params.put("address",address);

        // The commodity list always holds exactly one item: this service's snapshot, the quantity
        // and the SKU index, all as strings.
        List commodity = new ArrayList();
        Map commodityItem = new HashMap();
        commodityItem.put("snapshotId",serviceDetailModel.getSnapshots().get("id"));
        commodityItem.put("number",number + "");
        commodityItem.put("sKuIndex",serviceDetailPriceModel.getIndex() + "");
        commodity.add(commodityItem);
        params.put("commodity",commodity);

        // Only the platform coupon's id is sent, and only when one is chosen.
        if(platformCouponModel != null){
            List couponIds = new ArrayList();
            couponIds.add(platformCouponModel.getId());
            params.put("couponIds",couponIds);
        }
        showProgressLoading();
        OrderApi.ordersSubmit(params, new OrderDetailTranslator() {
            @Override
            public void onRequestFinish() {
                dismissProgressLoading();
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(OrderModel orderModel) {
                super.onRequestSuccess(orderModel);
                // A null order is stored as well, so a later pay dialog callback will not
                // navigate.
                ServiceBuyActivity.this.orderModel = orderModel;
                if (orderModel != null) {
                    pay();
                }
            }

            @Override
            public void onRequestError(OrderDetailDTO orderDetailDTO) {
                String message = "服务器未返回错误信息";
                if(orderDetailDTO != null){
                    message = ErrorUtils.getMsg(orderDetailDTO.getData().getCode(), "", orderDetailDTO.getData().getDetail());
                }
                showDialog(message);
            }
        });
    }

    /**
     * 优惠券价格计算
     */
    private void loadCouponCalculateData(){
        Map commodity = new HashMap();
        commodity.put("price", serviceDetailPriceModel.getValue() + "");
        commodity.put("number", number + "");
        List coupons = new ArrayList();
        coupons.add(platformCouponModel.getId());
        Map params = new HashMap();
        params.put("coupons", coupons);
        params.put("commodity", commodity);

        showProgressLoading();
        OrderApi.couponPrice(params, new UseCouponTranslator() {
            @Override
            public void onRequestFinish() {
                dismissProgressLoading();
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(UseCouponModel useCouponModel) {
                super.onRequestSuccess(useCouponModel);
                if (useCouponModel != null) {
                    realPay.setText("￥" + DecimalFormat.formatRoundHalfUp(useCouponModel.getResultPrise()));
                    buyPrice.setText("￥" + DecimalFormat.formatRoundHalfUp(useCouponModel.getResultPrise()));
                    orderCoupon.setText("- " + DecimalFormat.formatRoundHalfUp(useCouponModel.getPlatformCouponPrice()));
                    orderCoupon.setTextColor(Color.parseColor("#FF6F3C"));
                }
            }

            @Override
            public void onRequestError(UseCouponDTO useCouponDTO) {
                String message = "服务器未返回错误信息";
                if(useCouponDTO != null){
                    message = ErrorUtils.getMsg(useCouponDTO.getData().getCode(), "", useCouponDTO.getData().getDetail());
                }
                showDialog(message);
            }
        });
    }

    /**
     * Callers must ensure orderModel is non-null; requestOrder calls this only in that case.
     */
    private void pay(){
        selectPayMethodView.setPaymentId(orderModel);
        selectPayMethodView.show();
    }

    /**
     * The only submit precondition on the address is that one exists; its fields are not checked.
     */
    public boolean isSelectAddress(AddressModel addressModel){
        if(addressModel != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rejects quantities below 1, which only an intent extra of 0 or less can produce.
     */
    public boolean isSelectNumber(int number){
        if(number < 1){
            return false;
        }else{
            return true;
        }
    }
}
