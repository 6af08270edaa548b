/*
 * Shows the outcome of a company's basic-information verification. onCreate binds the views, reads
 * the "type" extra, wires the clicks and starts one request through AuthApi.enterprises. The
 * success callback picks which record to show (the verified enterprise or the one still under
 * review) and fills the text fields and the two images. It then turns the record's review status
 * into a status line, a background image and an optional action button. The chosen record and
 * fixType are kept in fields so the click handler can pass them to the edit screen, and the two
 * URL lists feed the image preview.
 */
package com.lorravex.union.module.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.CompanyAuthDTO;
import com.lorravex.union.httptranslator.CompanyAuthTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.CompanyAuthModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;

import java.util.ArrayList;

/**
 * 企业基本信息认证结果页面
 */
public class CompanyBaseInfoAuthResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private ImageView accessBg;
    private TextView accessStatus;
    private TextView accessReason;
    private TextView name;
    private TextView unifiedSocialCreditCode;
    private TextView companyContactPerson;
    private TextView companyContactPhone;
    private TextView area;
    private TextView address;
    private SimpleDraweeView companyLogo;
    private SimpleDraweeView businessLicense;
    private LinearLayout commitView;
    private StatusTextView complete;
    private LinearLayout checkView;
    private TextView check;
    /**
     * Record shown on screen and passed to the edit screen; it stays null until a successful
     * response selects one.
     */
    private AuthModel authModel;

    /**
     * One-entry URL lists for the preview screen, filled in the success callback with the same
     * URLs loaded into the two image views.
     */
    private ArrayList<String> companyLogoImageList = new ArrayList<>();
    private ArrayList<String> businessLicenseImageList = new ArrayList<>();

    /**
     * Read from the intent in initView and 0 when the extra is absent; any value other than 1 lets
     * the response decide which record is shown.
     */
    private int type;// 1：只查看已认证的企业信息
    /**
     * Mode passed with authModel to the edit screen: it starts at 1, becomes 2 when the status is
     * approved and goes back to 1 when it is rejected; it is left as is while review is in
     * progress.
     */
    private int fixType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_company_base_info_auth_result);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        accessBg = (ImageView) findViewById(R.id.access_bg);
        accessStatus = (TextView) findViewById(R.id.access_status);
        accessReason = (TextView) findViewById(R.id.access_reason);
        name = (TextView) findViewById(R.id.name);
        unifiedSocialCreditCode = (TextView) findViewById(R.id.unified_social_credit_code);
        companyContactPerson = (TextView) findViewById(R.id.company_contact_person);
        companyContactPhone = (TextView) findViewById(R.id.company_contact_phone);
        area = (TextView) findViewById(R.id.area);
        address = (TextView) findViewById(R.id.address);
        companyLogo = (SimpleDraweeView) findViewById(R.id.company_logo);
        businessLicense = (SimpleDraweeView) findViewById(R.id.business_license);
        commitView = (LinearLayout) findViewById(R.id.commit_view);
        complete = (StatusTextView) findViewById(R.id.complete);
        checkView = (LinearLayout) findViewById(R.id.check_view);
        check = (TextView) findViewById(R.id.check);

        // initView must run before loadData, because the success callback branches on type.
        initView();
        initHeader();
        initListener();
        loadData();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
    }

    private void initHeader() {
        title.setText("企业基本信息详情");
    }

    /**
     * Every click target goes to the single onClick switch below.
     */
    private void initListener() {
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
        check.setOnClickListener(this);
        companyLogo.setOnClickListener(this);
        businessLicense.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Opens the edit screen with the current record; fixType is 2 alongside the 修改
                // label and 1 alongside 重新提交.
                NavigationUtils.startCompanyBaseInfoAuthActivity(CompanyBaseInfoAuthResultActivity.this, authModel, fixType);
                break;
            case R.id.check:
                // Opens this same screen again with 1, the value the type == 1 checks look for, so
                // that instance shows the verified enterprise instead of the pending one.
                NavigationUtils.startCompanyBaseInfoAuthResultActivity(CompanyBaseInfoAuthResultActivity.this, 1);
                break;
            case R.id.company_logo:
                NavigationUtils.startPreviewBlackImageActivity(this, companyLogoImageList);
                break;
            case R.id.business_license:
                NavigationUtils.startPreviewBlackImageActivity(this, businessLicenseImageList);
                break;
        }
    }


    private void loadData() {
        // Only a successful response changes the views; onRequestFinish adds nothing to the base
        // behaviour.
        AuthApi.enterprises(new CompanyAuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(CompanyAuthModel model) {
                super.onRequestSuccess(model);
                if (model != null) {
                    AuthModel enterprise = model.getEnterprise();
                    AuthModel unAuditedEnterprise = model.getUnAuditedEnterprise();

                    // 2：审核成功  -2：审核拒绝  其他：审核进行中
                    int applyStatus = -1;
                    // View-only mode always takes the verified enterprise and defaults to
                    // approved, even when a pending record exists.
                    if (type == 1) {
                        authModel = model.getEnterprise();
                        checkView.setVisibility(View.GONE);
                        applyStatus = 2;
                    } else {
                        // When both records exist, the pending one is shown and the check link
                        // appears, so the user can open the verified one in view-only mode.
                        if (enterprise != null && unAuditedEnterprise != null) {
                            /*
                             * 同时存在有效企业认证和未审核企业认证
                             */
                            authModel = unAuditedEnterprise;
                            checkView.setVisibility(View.VISIBLE);
                        } else if (enterprise == null && unAuditedEnterprise != null) {
                            authModel = unAuditedEnterprise;
                            checkView.setVisibility(View.GONE);
                        } else if (enterprise != null && unAuditedEnterprise == null) {
                            authModel = enterprise;
                            checkView.setVisibility(View.GONE);
                            applyStatus = 2;
                        } else {
                            // With neither record there is nothing to show, so the callback
                            // returns early and every field keeps its layout default.
                            authModel = unAuditedEnterprise;
                            checkView.setVisibility(View.GONE);
                            return;
                        }
                    }

                    name.setText(authModel.getName());
                    unifiedSocialCreditCode.setText(authModel.getUnifiedSocialCreditCode());
                    companyContactPerson.setText(authModel.getContactsName());
                    companyContactPhone.setText(authModel.getContactsCellphone());
                    // The area arrives as comma-separated parts; removing the commas joins them,
                    // so "A,B,C" becomes "ABC".
                    if(!TextUtils.isEmpty(authModel.getContactsArea())){
                        area.setText(authModel.getContactsArea().replace(",",""));
                    }else{
                        area.setText("");
                    }
                    address.setText(authModel.getContactsAddress());
                    // Each image URL is the OSS base plus the "identify" entry of the record's
                    // logo or licence map.
                    companyLogo.setImageURI(Http.getOSSUrl() + authModel.getLogo().get("identify"));
                    businessLicense.setImageURI(Http.getOSSUrl() + authModel.getBusinessLicense().get("identify"));

                    companyLogoImageList.add(Http.getOSSUrl() + authModel.getLogo().get("identify"));
                    businessLicenseImageList.add(Http.getOSSUrl() + authModel.getBusinessLicense().get("identify"));

                    // A status string from the server overrides the default chosen above; parsing
                    // through float accepts values such as "2.0", which truncates to 2.
                    if (!TextUtils.isEmpty(authModel.getApplyStatus())) {
                        applyStatus = (int) Float.parseFloat(authModel.getApplyStatus());
                    }
                    if (2 == applyStatus) {
                        accessStatus.setText("审核成功");
                        accessBg.setImageResource(R.mipmap.company_auth_success);
                        commitView.setVisibility(View.VISIBLE);
                        complete.setText("修改");
                        fixType = 2;
                    } else if (-2 == applyStatus) {
                        accessStatus.setText("审核拒绝");
                        accessBg.setImageResource(R.mipmap.company_auth_fail);
                        accessReason.setText("驳回原因：" + authModel.getRejectReason());
                        commitView.setVisibility(View.VISIBLE);
                        complete.setText("重新提交");
                        fixType = 1;
                    } else {
                        accessStatus.setText("审核进行中");
                        accessBg.setImageResource(R.mipmap.company_auth_unaccess);
                        commitView.setVisibility(View.GONE);
                    }

                    // View-only mode never offers the action button, whatever the status.
                    if(type == 1){
                        commitView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRequestError(CompanyAuthDTO model) {
                // Errors without a non-empty code show nothing. Otherwise ErrorUtils builds the
                // dialog text from the code and the response title.
                if (model != null && model.getData() != null) {
                    String code = model.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        String msg = ErrorUtils.getMsg(code, "", model.getData().getTitle());
                        showDialog(msg);
                    }
                }
            }
        });
    }


}
