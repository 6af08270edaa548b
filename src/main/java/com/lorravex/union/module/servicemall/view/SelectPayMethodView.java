/*
 * Bottom-sheet dialog where the user picks WeChat, Alipay or balance and then starts payment for
 * the order given to setPaymentId. Tapping a method row stores its key in payMethod and swaps the
 * three check icons. The button with id cancel launches the chosen payment and dismisses the
 * dialog. For WeChat, the server's signed parameters are copied into a PayReq and sent through the
 * WeChat SDK. For Alipay, the signed order string is run through PayTask.payV2 on a worker thread,
 * and the result comes back through mHandler on the main thread, which opens the result screen
 * with an outcome code. The dialog must be built with a BaseActivity, and setPaymentId must be
 * called before paying.
 */
package com.lorravex.union.module.servicemall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.SystemUtils;
import com.melmemex.common.utils.ToastUtils;
import com.lorravex.union.R;
import com.lorravex.union.dto.PayDTO;
import com.lorravex.union.dto.WecahtPayDTO;
import com.lorravex.union.httptranslator.PayTranslator;
import com.lorravex.union.httptranslator.WechatPayTranslator;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.PayModel;
import com.lorravex.union.module.pay.PayResult;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.pay.PayEncryptionApi;
import com.lorravex.union.utils.NavigationUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class SelectPayMethodView extends BottomSheetDialog implements View.OnClickListener {

    private ImageView close;
    private RelativeLayout alipayPaymentView;
    private RelativeLayout balancePaymentView;
    private RelativeLayout wechatPaymentView;
    private TextView cancel;
    private OnSelectMethodListener onSelectMethodListener;
    /**
     * Holds one of the keys "wechat", "alipay" or "balance", which onClick compares to choose the
     * payment call. It starts as "wechat".
     */
    private String payMethod = "wechat";
    /**
     * Order set through setPaymentId. Its payment id starts the server request, and its id goes
     * into the WeChat request and the result screen.
     */
    private OrderModel model;
    private ImageView wechatPaymentSelect;
    private ImageView alipayPaymentSelect;
    private Context context;
    /**
     * Assigned only by the one-argument constructor. Both payment paths use it for the loading
     * indicator, error dialogs, the WeChat API and PayTask.
     */
    private BaseActivity activity;
    private ImageView balanceselect;

    public SelectPayMethodView(@NonNull Context context) {
        super(context);
        initView();
        this.context = context;
        try {
            this.activity = (BaseActivity) context;
        } catch (Exception e) {
            new Throwable("ContextIsNotBaseActivityException, context need a activity");
        }
    }

    public SelectPayMethodView(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    protected SelectPayMethodView(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        final View contentView = View.inflate(getContext(), R.layout.select_pay_method_view, null);
        balancePaymentView = contentView.findViewById(R.id.balance_payment_view);
        close = contentView.findViewById(R.id.close);
        balanceselect = contentView.findViewById(R.id.balance_select);
        wechatPaymentView = contentView.findViewById(R.id.wechat_payment_view);
        wechatPaymentSelect = contentView.findViewById(R.id.wechat_payment_select);
        alipayPaymentView = contentView.findViewById(R.id.alipay_payment_view);
        alipayPaymentSelect = contentView.findViewById(R.id.alipay_payment_select);
        cancel = contentView.findViewById(R.id.cancel);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior bs = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
                //底部对话框根布局控件
                View layout = getDelegate().findViewById(R.id.design_bottom_sheet);
                layout.setOnClickListener(null);
                bs.setHideable(false);
            }
        });
        // Unlike the coupon sheet, outside taps do not cancel this dialog, so it closes only from
        // code.
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        initEvent();
    }

    private void initEvent() {
        close.setOnClickListener(this);
        balancePaymentView.setOnClickListener(this);
        wechatPaymentView.setOnClickListener(this);
        alipayPaymentView.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // The close button only notifies the listener and does not dismiss the dialog
                // itself.
                if (onSelectMethodListener != null) {
                    onSelectMethodListener.onClose();
                }
                break;
            case R.id.cancel:
                if ("wechat".equals(payMethod)) {
                    // WeChat payment is requested only when the com.tencent.mm package is
                    // installed. Otherwise a toast is shown, but the dialog is still dismissed
                    // below.
                    if (SystemUtils.checkAppInstalled(getContext(), "com.tencent.mm")) {
                        wechatPay(model.getPaymentId());
                    } else {
                        ToastUtils.showToastMessage("未安装微信，请先安装微信");
                    }
                } else if ("alipay".equals(payMethod)) {
                    aliPay(model.getPaymentId());
                }
                // Dismissal happens right after the request starts. The network callbacks and the
                // Alipay handler work through activity and model, not this dialog's views.
                this.dismiss();
                break;
            case R.id.wechat_payment_view:
                payMethod = "wechat";
                balanceselect.setImageResource(R.mipmap.pay_method_unselect);
                wechatPaymentSelect.setImageResource(R.mipmap.pay_method_select);
                alipayPaymentSelect.setImageResource(R.mipmap.pay_method_unselect);
                break;
            case R.id.alipay_payment_view:
                payMethod = "alipay";
                balanceselect.setImageResource(R.mipmap.pay_method_unselect);
                wechatPaymentSelect.setImageResource(R.mipmap.pay_method_unselect);
                alipayPaymentSelect.setImageResource(R.mipmap.pay_method_select);
                break;
            case R.id.balance_payment_view:
                payMethod = "balance";
                balanceselect.setImageResource(R.mipmap.pay_method_select);
                wechatPaymentSelect.setImageResource(R.mipmap.pay_method_unselect);
                alipayPaymentSelect.setImageResource(R.mipmap.pay_method_unselect);
                break;
        }
    }

    /**
     * Stores the whole OrderModel, not just an id. Both payment paths and the Alipay result
     * handler read it.
     */
    public void setPaymentId(OrderModel model) {
        this.model = model;
    }

    public void setOnSelectServiceSpecsListener(OnSelectMethodListener onSelectMethodListener) {
        this.onSelectMethodListener = onSelectMethodListener;
    }

    /***
     * 支付宝支付
     * @param paymentId
     */
    private void aliPay(String paymentId) {
        // The loading indicator shown here is hidden in onRequestFinish. If an error arrives with
        // a null response, a fixed message is shown instead of the server's code and title.
        activity.showProgressLoading();
        PayEncryptionApi.alipayAppPay(paymentId, new PayTranslator() {
            @Override
            public void onRequestSuccess(PayModel data) {
                super.onRequestSuccess(data);
                // The signed order string from the server is passed unchanged to the Alipay SDK.
                String signedOrder = data.getAlipay_sdk();
                payV2(signedOrder);
            }

            @Override
            public void onRequestFinish() {
                activity.dismissProgressLoading();
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(PayDTO response) {
                String msg = "服务器未返回错误信息";
                if (response != null)
                    msg = ErrorUtils.getMsg(response.getData().getCode(), "", response.getData().getTitle());
                activity.showDialog(msg);
            }
        });
    }

    /***
     * 微信支付
     * @param paymentId
     */
    private void wechatPay(String paymentId) {
        activity.showProgressLoading();

        PayEncryptionApi.wechatAppPay(paymentId, new WechatPayTranslator(){

            @Override
            public void onRequestSuccess(PayModel data) {
                super.onRequestSuccess(data);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                Map<String, String> request = data.getWechatSdk();

                // Each PayReq field is copied from the server map under the listed lowercase key,
                // so a missing key leaves that field null. extData is set to the order id.
                PayReq req = new PayReq();//需要将后端返回的json对应成下面的字段

                req.appId = request.get("appid");
                req.partnerId = request.get("partnerid");
                req.prepayId = request.get("prepayid");
                req.nonceStr = request.get("noncestr");
                req.timeStamp = request.get("timestamp");
                req.packageValue = request.get("package");
                req.sign = request.get("sign");
                req.extData = model.getId();

                msgApi.sendReq(req);

            }

            @Override
            public void onRequestFinish() {
                activity.dismissProgressLoading();
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(WecahtPayDTO response) {
                String msg = "服务器未返回错误信息";
                if (response != null)
                    msg = ErrorUtils.getMsg(response.getData().getCode(), "", response.getData().getTitle());
                activity.showDialog(msg);
            }
        });

    }

    public interface OnSelectMethodListener {//用于监听弹窗中的点击事件
        void onClose();

        void OnSelect(String payMethod);
    }

    /**
     * Created with no Looper, so it is bound to the thread that builds the dialog, normally the
     * main thread. That lets handleMessage show toasts and start activities after payV2 returns on
     * its worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // An exact "9000" status opens the result screen with 0. A status containing
                    // "6000" shows a toast and passes -2. Any other status, for example "4000",
                    // passes -1. The order id is passed each time.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        NavigationUtils.startWXPayEntryActivity(getContext(), 0,model.getId());
                    }else if (resultStatus.contains("6000")){
                        //支付取消
                        ToastUtils.showToastMessage("支付取消");
                        NavigationUtils.startWXPayEntryActivity(getContext(), -2,model.getId());
                    }else {
                        //支付失败
                        NavigationUtils.startWXPayEntryActivity(getContext(), -1,model.getId());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * travels back in a Message tagged SDK_PAY_FLAG for mHandler to read.
     */
    public void payV2(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);

        payThread.start();
    }

    /**
     * Message code shared by payV2 and mHandler. Both must use this same value for the result to
     * be handled.
     */
    private static final int SDK_PAY_FLAG = 1;
}
