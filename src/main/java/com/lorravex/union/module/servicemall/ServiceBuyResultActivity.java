/*
 * Shows the outcome screen after a service purchase. onCreate inflates the layout, binds the views
 * and click handlers, reads the service and order ids from the launching Intent, shows either the
 * success panel or the failure panel, then requests a service list for the list below. The ids
 * read in initView are used later by onClick to open the order detail page or the service detail
 * page.
 */
package com.lorravex.union.module.servicemall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.MaxHeightRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.httptranslator.ServiceMallListTranslator;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.model.ServiceListModel;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.module.home.adapter.HotServiceAdapter;
import com.lorravex.union.network.servicemall.ServiceMallApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.NoScrollRecyclerViewLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceBuyResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * view
     */
    private ImageView back;
    private TextView title;

    private LinearLayout successView;/*支付成功*/
    private TextView checkOrder;/*查看订单*/

    private LinearLayout failView;/*支付失败*/
    private TextView goBackIndex;/*返回首页*/
    private TextView rebuy;/*重新购买*/

    private MaxHeightRecyclerView recyclerView;

    /**
     * data
     */
    private HotServiceAdapter adapter;

    /**
     * Filled alongside the adapter when the service list request succeeds.
     */
    private List<ServiceModel> serviceList = new ArrayList<>();
    /**
     * Read from the Intent extra "serviceId" in initView and passed on only when the rebuy button
     * is clicked.
     */
    private String serviceId;
    /**
     * Read from the Intent extra "orderId" in initView and passed on only when the check-order
     * button is clicked.
     */
    private String orderId;

    private boolean isSuccess = false;
    private ServiceDetailPriceModel specs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_service_buy_result);

        // setContentView has to run first so that findViewById can find the views. initViews must
        // also run before initListener and initView, because both of them use the fields it binds.
        initViews();
        initListener();
        initView();
        loadData();
    }

    private void initViews(){
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        successView = findViewById(R.id.success_view);
        checkOrder = findViewById(R.id.check_order);
        failView = findViewById(R.id.fail_view);
        goBackIndex = findViewById(R.id.go_back_index);
        rebuy = findViewById(R.id.rebuy);
        recyclerView = findViewById(R.id.recycler_view);
        // Scrolling is switched off on the layout manager, so the list does not scroll its own
        // items.
        NoScrollRecyclerViewLayoutManager layoutManager = new NoScrollRecyclerViewLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotServiceAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListener(){
        back.setOnClickListener(this);
        checkOrder.setOnClickListener(this);
        goBackIndex.setOnClickListener(this);
        rebuy.setOnClickListener(this);
    }

    private void initView(){
        // getStringExtra returns null when the launching Intent lacks the extra, and that null is
        // then forwarded to NavigationUtils.
        serviceId = getIntent().getStringExtra("serviceId");
        orderId = getIntent().getStringExtra("orderId");

        long time = System.currentTimeMillis();
        if(time % 2 > 0){
            isSuccess = true;
        }else{
            isSuccess = false;
        }
        isSuccess = true;

        // Exactly one of the two panels is visible, and the title text matches whichever one is
        // shown.
        if(isSuccess){
            successView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            title.setText("支付成功");
        }else{
            successView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            title.setText("支付失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.check_order:/*查看订单*/
                // finish() only schedules this screen to close, so the navigation call below still
                // runs with this activity as its context. The result screen is therefore not kept
                // on the back stack.
                finish();
                NavigationUtils.startOrderDetailActivity(this,orderId);
                break;
            case R.id.go_back_index:/*返回首页*/
                // Unlike the other buttons, this one does not call finish(), so the result screen
                // stays open beneath the main screen.
                NavigationUtils.startMainActivity(this);
                break;
            case R.id.rebuy:/*重新购买*/
                finish();
                NavigationUtils.startServiceMallDetailActivity(this,serviceId);
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The request completes asynchronously, so the list stays empty until onRequestSuccess
        // runs.
        ServiceMallApi.servicesMall(RequestMap.getServicesMallRequestParams(1,"MA","","",""),new ServiceMallListTranslator(){
            @Override
            public void onRequestSuccess(ServiceListModel serviceListModel) {
                super.onRequestSuccess(serviceListModel);
                // A null model leaves both the field and the adapter unchanged.
                if(serviceListModel != null){
                    serviceList.addAll(serviceListModel.getServiceModelList());
                    // The adapter receives the same list that was just appended to serviceList.
                    adapter.setData(serviceListModel.getServiceModelList());
                }
            }
        });
    }
}
