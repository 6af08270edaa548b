/*
 * Receives WeChat payment results and sends the user on to a result or order screen. onCreate and
 * onNewIntent both hand the incoming intent to the IWXAPI, then read a status code and order id
 * from the intent extras. onResp can set the same two fields from a pay response. Once an order id
 * is known, showResult closes the activities held by ActivityManager and opens the screen chosen
 * by status.
 */
package com.lorravex.union.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.utils.NavigationUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI api;
    /**
     * Result code where 0 means success and -2 means cancel; a missing extra gives 2, which
     * showResult treats as failure.
     */
    private int status;
    private String orderId;
    private TextView payResult;
    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        ActivityManager.getManager().addActivity(this);

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);

        status = getIntent().getIntExtra("status", 2);
        orderId = getIntent().getStringExtra("orderId");
        payResult = findViewById(R.id.pay_result);
        container = findViewById(R.id.container);

        // With no order id there is nothing to route to, so the layout stays up until it is
        // tapped.
        if (!TextUtils.isEmpty(orderId)) {
            showResult();
        }
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Done first so that the getIntent calls below read the new extras rather than the
        // launching ones.
        setIntent(intent);
        api.handleIntent(intent, this);
        status = getIntent().getIntExtra("status", 2);
        orderId = getIntent().getStringExtra("orderId");
        payResult = findViewById(R.id.pay_result);
        if (!TextUtils.isEmpty(orderId)) {
            showResult();
        }
        // Setting the listener again replaces the earlier one, so the container keeps a single
        // handler.
        initListener();
    }

    private void initListener() {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showResult() {
        // For example, status 2 falls through to the last branch and opens the order detail, just
        // as a cancel does.
        if (status == 0) {
            // 支付成功
            ActivityManager.getManager().finishAllActivity();
            NavigationUtils.startServiceBuyResultActivity(this, "", orderId);
        } else if (status == -2) {
            // 支付取消
            ActivityManager.getManager().finishAllActivity();
            NavigationUtils.startOrderDetailActivity(this, orderId);
        } else {
            // 支付失败
            ActivityManager.getManager().finishAllActivity();
            NavigationUtils.startOrderDetailActivity(this, orderId);
        }
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // For pay responses, extData carries back the order id and errCode gives the result.
            orderId = ((PayResp) resp).extData;
            status = resp.errCode;
            showResult();
        }
    }
}
