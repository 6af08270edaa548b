/*
 * Shows the company verification hub: one card for basic company information and one for real-name
 * verification, each styled from the review status the server reports. onCreate binds the views,
 * wraps the content in a loading view and sends two independent requests. onResume sends both
 * again, so returning from a sub-screen refreshes the cards. Each response prefers the record
 * under review over the approved one, keeps it in a field and picks the card's text and background
 * from its numeric status. onClick reads those fields to decide whether the user starts a first
 * submission or views an existing result.
 */
package com.lorravex.union.module.auth;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.dto.CompanyAuthDTO;
import com.lorravex.union.httptranslator.CompanyAuthTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.CompanyAuthModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.utils.NavigationUtils;

/**
 * 企业认证页面
 */
public class CompanyAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private PageLoadingView pageView;
    private LinearLayout content;
    private LinearLayout companyBaseInfoAuthView;
    private TextView companyBaseInfoAuthTitle;
    private TextView companyBaseInfoAuthDesc;
    private LinearLayout companyRealNameAuthView;
    private TextView companyRealNameAuthTitle;
    private TextView companyRealNameAuthDesc;
    private TextView tip;
    /**
     * Null until a response yields a record, and reset to null when a response has neither record;
     * onClick treats null as "no application yet".
     */
    private AuthModel companyBaseInfoAuthModel; //企业基本信息
    private AuthModel companyRealNameAuthModel; //企业实名认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        pageView = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        companyBaseInfoAuthView = findViewById(R.id.company_base_info_auth_view);
        companyBaseInfoAuthTitle = findViewById(R.id.company_base_info_auth_title);
        companyBaseInfoAuthDesc = findViewById(R.id.company_base_info_auth_desc);
        companyRealNameAuthView = findViewById(R.id.company_real_name_auth_view);
        companyRealNameAuthTitle = findViewById(R.id.company_real_name_auth_title);
        companyRealNameAuthDesc = findViewById(R.id.company_real_name_auth_desc);
        tip = findViewById(R.id.tip);

        // The loading view stays up until the basic-information request succeeds, because only
        // that success path calls showContent.
        pageView.setContentView(content);
        pageView.showLoading();
        initHeader();
        initListener();
        loadData();
        loadEnterpriseAuthenticationsData();
    }

    private void initHeader() {
        title.setText("企业认证");
        // Must run after tip is bound, since getTipContent reads the tip view's current layout
        // text and appends to it.
        tip.setText(getTipContent());
    }

    private void initListener() {
        back.setOnClickListener(this);
        companyBaseInfoAuthView.setOnClickListener(this);
        companyRealNameAuthView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.company_base_info_auth_view:
                // Also null while the first response is still pending, so an early tap opens the
                // first-submission screen.
                if (companyBaseInfoAuthModel == null) {  //首次认证
                    NavigationUtils.startCompanyBaseInfoAuthActivity(this);
                } else {  //再次认证
                    //如有审核中的数据看审核中的，反之看已经通过的
                    NavigationUtils.startCompanyBaseInfoAuthResultActivity(this);
                }
                break;
            case R.id.company_real_name_auth_view:
                if (companyRealNameAuthModel == null) {  //首次认证
                    NavigationUtils.startCompanyRealNameAuthActivity(this);
                } else {  //查看结果
                    //如有审核中的数据看审核中的，反之看已经通过的
                    NavigationUtils.startCompanyRealNameAuthResultActivity(this);
                }
                break;
            case R.id.check:
                NavigationUtils.startCompanyBaseInfoAuthResultActivity(this, 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so opening the screen issues each request from both
        // places.
        loadData();
        loadEnterpriseAuthenticationsData();
    }

    private void loadData() {
        AuthApi.enterprises(new CompanyAuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();

            }

            @Override
            public void onRequestSuccess(CompanyAuthModel data) {
                super.onRequestSuccess(data);
                // Content is revealed even when data is null, in which case the cards keep their
                // layout text.
                pageView.showContent();
                if (data != null) {
                    AuthModel enterprise = data.getEnterprise(); //审核已通过的
                    AuthModel unAuditedEnterprise = data.getUnAuditedEnterprise(); //审核中的
                    // -1 matches neither 2 nor -2, so a record without a status is shown as under
                    // review.
                    int applyStatus =-1;
                    //如有审核中的数据看审核中的，反之看已经通过的
                    if (enterprise != null && unAuditedEnterprise != null) {
                        companyBaseInfoAuthModel = unAuditedEnterprise;
                    } else if (enterprise == null && unAuditedEnterprise != null) {
                        companyBaseInfoAuthModel = unAuditedEnterprise;
                    } else if (enterprise != null && unAuditedEnterprise == null) {
                        companyBaseInfoAuthModel = enterprise;
                        applyStatus = 2; //因为是审核已通过的，所以状态一定是2
                    } else if (enterprise == null && unAuditedEnterprise == null) {
                        // unAuditedEnterprise is null here, so this clears any model kept from an
                        // earlier load.
                        companyBaseInfoAuthModel = unAuditedEnterprise;
                    }

                    // Without any application the card keeps its layout text.
                    if (companyBaseInfoAuthModel == null) {
                        return;
                    }
                    // A non-empty status overrides the forced 2. Float parsing accepts "2.0" as 2,
                    // but a non-numeric string throws NumberFormatException.
                    if(!TextUtils.isEmpty(companyBaseInfoAuthModel.getApplyStatus())){
                        applyStatus = (int)Float.parseFloat(companyBaseInfoAuthModel.getApplyStatus());//审核状态 -2 审核未通过 2审核通过
                    }
                    // The real-name card is made visible only on status 2 and hidden on every
                    // other status. When no record exists it keeps its layout visibility.
                    if (2 == applyStatus) { //审核通过可进行下一步认证
                        companyRealNameAuthView.setVisibility(View.VISIBLE);
                        companyBaseInfoAuthDesc.setText("恭喜你，审核已通过");
                        companyBaseInfoAuthView.setBackgroundResource(R.mipmap.company_auth_list_success);
                    } else if (-2 == applyStatus) { //审核不通过需要根据审核意见进行修改
                        companyRealNameAuthView.setVisibility(View.GONE);
                        companyBaseInfoAuthDesc.setText("审核未通过，请尽快修改");
                        companyBaseInfoAuthView.setBackgroundResource(R.mipmap.company_auth_list_fail);
                    } else { //平台正在审核中
                        companyRealNameAuthView.setVisibility(View.GONE);
                        companyBaseInfoAuthDesc.setText("正在审核中，请耐心等待");
                        companyBaseInfoAuthView.setBackgroundResource(R.mipmap.company_auth_list_unaccess);
                    }
                }
            }


            @Override
            public void onRequestError(CompanyAuthDTO data) {
                // Errors only show a dialog when the payload carries a non-empty code; the loading
                // view is not switched to content here.
                if (data != null && data.getData() != null) {
                    String code = data.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        String errorMessage = ErrorUtils.getMsg(code,"",data.getData().getTitle());
                        showDialog(errorMessage);
                    }
                }
            }

        });
    }

    /**
     * Follows the same selection and status rules as loadData for the real-name record, but it
     * neither reveals the content nor changes any card's visibility.
     */
    private void loadEnterpriseAuthenticationsData() {
        AuthApi.enterpriseAuthentications(new CompanyAuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();

            }

            @Override
            public void onRequestSuccess(CompanyAuthModel data) {
                super.onRequestSuccess(data);
                if (data != null) {
                    AuthModel enterpriseAuthentication = data.getEnterpriseAuthentication(); //审核已通过的
                    AuthModel unAuditedEnterpriseAuthentication = data.getUnAuditedEnterpriseAuthentication(); //审核中的
                    //如有审核中的数据看审核中的，反之看已经通过的
                    int applyStatus =-1;
                    if (enterpriseAuthentication != null && unAuditedEnterpriseAuthentication != null) {
                        companyRealNameAuthModel = unAuditedEnterpriseAuthentication;
                    } else if (enterpriseAuthentication == null && unAuditedEnterpriseAuthentication != null) {
                        companyRealNameAuthModel = unAuditedEnterpriseAuthentication;
                    } else if (enterpriseAuthentication != null && unAuditedEnterpriseAuthentication == null) {
                        companyRealNameAuthModel = enterpriseAuthentication;
                        applyStatus = 2; //因为是审核已通过的，所以状态一定是2
                    } else if (enterpriseAuthentication == null && unAuditedEnterpriseAuthentication == null) {
                        // Both records are null here, so this clears the real-name model kept from
                        // a previous load.
                        companyRealNameAuthModel = unAuditedEnterpriseAuthentication;
                    }
                    if (companyRealNameAuthModel == null) {
                        return;
                    }
                    if(!TextUtils.isEmpty(companyRealNameAuthModel.getApplyStatus())){
                        applyStatus = (int)Float.parseFloat(companyRealNameAuthModel.getApplyStatus());//审核状态 -2 审核未通过 2审核通过
                    }
                    if (2 == applyStatus) { //审核通过
                        companyRealNameAuthDesc.setText("恭喜你，审核已通过");
                        companyRealNameAuthView.setBackgroundResource(R.mipmap.company_auth_list_success);
                    } else if (-2 == applyStatus) { //审核未通过
                        companyRealNameAuthDesc.setText("审核未通过，请尽快修改");
                        companyRealNameAuthView.setBackgroundResource(R.mipmap.company_auth_list_fail);
                    } else { //平台审核中
                        companyRealNameAuthDesc.setText("正在审核中，请耐心等待");
                        companyRealNameAuthView.setBackgroundResource(R.mipmap.company_auth_list_unaccess);
                    }
                }
            }


            @Override
            public void onRequestError(CompanyAuthDTO data) {
                if (data != null && data.getData() != null) {
                    String code = data.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        String errorMessage = ErrorUtils.getMsg(code,"",data.getData().getTitle());
                        showDialog(errorMessage);
                    }
                }
            }

        });
    }

    public SpannableString getTipContent() {
        // Here tip still refers to the TextView field, because the local SpannableString named tip
        // is declared only further down.
        String text = tip.getText() + "如有疑问，请联系平台客服：0123-4567890";
        // the trailing 12 characters are the phone number
        int start = text.length() - 12;
        int end = text.length();
        SpannableString tip = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
        // INCLUSIVE_EXCLUSIVE colours the characters from start up to end. With the 12-character
        // number appended last, only the number is tinted.
        tip.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return tip;
    }

}
