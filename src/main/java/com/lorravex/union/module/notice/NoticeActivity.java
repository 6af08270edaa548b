package com.lorravex.union.module.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.httptranslator.FetchNoticeTranslator;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.RedCircleView;

/*
* 消息
* */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView         back;
    private RelativeLayout    orderNoticeView;
    private TextView          orderNoticeTip;
    private RedCircleView     orderNoticeNumber;
    private RelativeLayout    businessNoticeView;
    private TextView          businessNoticeTip;
    private RedCircleView     businessNoticeNumber;
    private RelativeLayout    systemNoticeView;
    private TextView          systemNoticeTip;
    private RedCircleView     systemNoticeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        back = findViewById(R.id.back);
        orderNoticeView = findViewById(R.id.order_notice_view);
        orderNoticeTip = findViewById(R.id.order_notice_tip);
        orderNoticeNumber = findViewById(R.id.order_notice_number);
        businessNoticeView = findViewById(R.id.business_notice_view);
        businessNoticeTip = findViewById(R.id.business_notice_tip);
        businessNoticeNumber = findViewById(R.id.business_notice_number);
        systemNoticeView = findViewById(R.id.system_notice_view);
        systemNoticeTip = findViewById(R.id.system_notice_tip);
        systemNoticeNumber = findViewById(R.id.system_notice_number);
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        orderNoticeView.setOnClickListener(this);
        businessNoticeView.setOnClickListener(this);
        systemNoticeView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.order_notice_view:
                NavigationUtils.startOrderNoticeActivity(this);
                break;
            case R.id.business_notice_view:
                NavigationUtils.startBusinessNoticeActivity(this);
                break;
            case R.id.system_notice_view:
                NavigationUtils.startSystemNoticeActivity(this);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        NoticeApi.fetchNotice(new FetchNoticeTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(FetchNoticeModel model) {
                super.onRequestSuccess(model);

                orderNoticeNumber.setData(model.getOrderNotice());
                businessNoticeNumber.setData(model.getMessageNotice());
                systemNoticeNumber.setData(model.getSystemNotice());

                if (model.getOrderNotice() == 0) {
                    orderNoticeNumber.setVisibility(View.GONE);
                    orderNoticeTip.setText("暂无通知");
                } else {
                    orderNoticeNumber.setVisibility(View.VISIBLE);
                    orderNoticeTip.setText("您有一条新的订单通知");
                }
                if (model.getMessageNotice() == 0) {
                    businessNoticeNumber.setVisibility(View.GONE);
                    businessNoticeTip.setText("暂无通知");
                } else {
                    businessNoticeNumber.setVisibility(View.VISIBLE);
                    businessNoticeTip.setText("您有一条新的业务通知");
                }
                if (model.getSystemNotice() == 0) {
                    systemNoticeNumber.setVisibility(View.GONE);
                    systemNoticeTip.setText("暂无通知");
                } else {
                    systemNoticeNumber.setVisibility(View.VISIBLE);
                    systemNoticeTip.setText("您有一条新的系统通知");
                }
            }

            @Override
            public void onRequestError(FetchNoticeDTO dto) {

            }
        });
    }
}
