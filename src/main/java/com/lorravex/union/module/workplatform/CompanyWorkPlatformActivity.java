/*
 * Shows the company workbench: it loads the enterprise profile (name, logo, service-provider
 * status) and its list of service-provider records, then routes taps to other screens through
 * NavigationUtils. onCreate starts both requests, and they run independently, each filling its own
 * views, so the order in which they finish does not matter. workPlatformModelList, filled by the
 * second request, drives the auth button: it sets both the label and which screen a tap opens.
 * Until that request succeeds the list is null, and a tap opens the auth screen.
 */
package com.lorravex.union.module.workplatform;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.EnterpriseDTO;
import com.lorravex.union.dto.WorkPlatformListDTO;
import com.lorravex.union.httptranslator.EnterpriseTranslator;
import com.lorravex.union.httptranslator.WorkPlatformListTranslator;
import com.lorravex.union.model.EnterpriseModel;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.platform.PlatformApi;
import com.lorravex.union.utils.NavigationUtils;

import java.util.List;
import java.util.Map;

public class CompanyWorkPlatformActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private TextView add;

    private SimpleDraweeView companyLogo;
    private TextView name;
    private TextView toAuth;

    private TextView allOrder;
    private RelativeLayout unpaid;
    private RelativeLayout receiveOrder;
    private RelativeLayout doings;
    private RelativeLayout waitComfirmOrder;
    private RelativeLayout complete;

    private RelativeLayout serviceManage;
    private RelativeLayout refund;


    /**
     * Null until serviceProviders succeeds; when it is non-empty, the enterprise already has at
     * least one record.
     */
    private List<WorkPlatformModel> workPlatformModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.getManager().addActivity(this);

        setContentView(R.layout.activity_company_work_platform);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        add = findViewById(R.id.add);

        companyLogo = findViewById(R.id.company_logo);
        name = findViewById(R.id.name);
        toAuth = findViewById(R.id.to_auth);

        allOrder = findViewById(R.id.all_order);
        unpaid = findViewById(R.id.unpaid);
        receiveOrder = findViewById(R.id.receive_order);
        doings = findViewById(R.id.doings);
        waitComfirmOrder = findViewById(R.id.wait_comfirm_order);
        complete = findViewById(R.id.complete);

        refund = findViewById(R.id.refund);
        serviceManage = findViewById(R.id.service_manage);

        // Listeners are attached before the loads start; the two private loaders are called only
        // here, once each time the activity is created.
        initHeader();
        initListener();
        loadData();
        loadServiceProvidersData();
    }

    private void initHeader(){
        title.setText("企业工作台");
    }


    private void initListener(){
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        toAuth.setOnClickListener(this);
        allOrder.setOnClickListener(this);
        unpaid.setOnClickListener(this);
        receiveOrder.setOnClickListener(this);
        doings.setOnClickListener(this);
        waitComfirmOrder.setOnClickListener(this);
        complete.setOnClickListener(this);
        serviceManage.setOnClickListener(this);
        refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.add:
                NavigationUtils.startEmptyActivity(this);
                break;
            case R.id.to_auth:
                // The screen chosen here matches the label set in loadServiceProvidersData: a
                // non-empty list opens the auth result screen, while a null or empty list opens
                // the auth screen.
                if(workPlatformModelList!=null&&workPlatformModelList.size()>0){
                    NavigationUtils.startServiceAuthResultActivity(this);
                }else{
                    NavigationUtils.startServiceAuthActivity(this);
                }
                break;
            case R.id.all_order:
                NavigationUtils.startBusinessOrderManageActivity(this);
                break;
            case R.id.unpaid:
                // Each order-status row passes its own number, 1 through 5 in layout order from
                // unpaid to complete; all_order uses the overload that takes no number.
                NavigationUtils.startBusinessOrderManageActivity(this,1);
                break;
            case R.id.receive_order:
                NavigationUtils.startBusinessOrderManageActivity(this,2);
                break;
            case R.id.doings:
                NavigationUtils.startBusinessOrderManageActivity(this,3);
                break;
            case R.id.wait_comfirm_order:
                NavigationUtils.startBusinessOrderManageActivity(this,4);
                break;
            case R.id.complete:
                NavigationUtils.startBusinessOrderManageActivity(this,5);
                break;
            case R.id.refund:
                NavigationUtils.startBusinessOrderRefundListActivity(this);
                break;
            // Service management and the add button open the same placeholder screen.
            case R.id.service_manage:
                NavigationUtils.startEmptyActivity(this);
                break;
        }
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    private void loadData() {
        PlatformApi.filterEnterprise(new EnterpriseTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(EnterpriseModel enterpriseModel) {
                super.onRequestSuccess(enterpriseModel);

                name.setText(enterpriseModel.getName());

                // The logo URL joins the OSS base URL and the logo map's "identify" entry
                // directly, with no separator added, so any slash must already be in one of the
                // two parts.
                String baseUrl = Http.getOSSUrl();
                String url = (String) enterpriseModel.getLogo().get("identify");
                companyLogo.setImageURI(baseUrl + url);

                Map<String,String> serviceProviderStatusMap = enterpriseModel.getServiceProviderStatus();
                // The add button is visible only when the status map holds exactly "MQ" under
                // "status"; a null or empty map, or any other status, hides it. Example:
                // {"status":"MQ"} shows it, and {"status":"OK"} hides it.
                if(serviceProviderStatusMap!=null&&serviceProviderStatusMap.size()>0){
                    String status = serviceProviderStatusMap.get("status");
                    if("MQ".equals(status)){
                        add.setVisibility(View.VISIBLE);
                    }else{
                        add.setVisibility(View.GONE);
                    }
                }else{
                    add.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestError(EnterpriseDTO errorResponse) {
                // Fallback message, used when the error callback receives no response object;
                // otherwise ErrorUtils builds the text from the response code and detail.
                String msg = "服务器未返回错误信息";
                if (errorResponse != null) {
                    msg = ErrorUtils.getMsg(errorResponse.getData().getCode(), "", errorResponse.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

    private void loadServiceProvidersData() {
        PlatformApi.serviceProviders(new WorkPlatformListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(List<WorkPlatformModel> workPlatformModels) {
                super.onRequestSuccess(workPlatformModels);
                // The result is stored even when it is null, so a later tap on the auth button
                // falls back to the auth screen.
                workPlatformModelList = workPlatformModels;
                if(workPlatformModelList!=null&&workPlatformModelList.size()>0){
                    // A non-empty list offers to add another authentication; otherwise the label
                    // invites a first one.
                    toAuth.setText("添加认证");
                }else{
                    toAuth.setText("立即认证");
                }
            }

            @Override
            public void onRequestError(WorkPlatformListDTO errorResponse) {
                String msg = "服务器未返回错误信息";
                if (errorResponse != null) {
                    msg = ErrorUtils.getMsg(errorResponse.getData().getCode(), "", errorResponse.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }
}
