/*
 * Displays a company's real-name verification record from the server: the applicant's name, ID
 * number and role, four document photos, and a review-status banner. onCreate binds the views,
 * reads the "type" extra, wires the clicks and then calls loadData. The success callback chooses
 * which record to show, fills the views, and fills the four lists that the photo taps later pass
 * to the image preview screen. The status it derives also sets fixType and the button label, so
 * the complete button only carries the right mode once a response has arrived.
 */
package com.lorravex.union.module.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class CompanyRealNameAuthResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private ImageView accessBg;
    private TextView accessStatus;
    private TextView accessReason;
    private TextView name;
    private TextView identity;
    private TextView idCard;
    private SimpleDraweeView idCardFront;
    private SimpleDraweeView idCardBehind;
    private SimpleDraweeView handPhoto;
    private RelativeLayout powerAttorneyView;
    private SimpleDraweeView powerAttorney;
    private LinearLayout commitView;
    private StatusTextView complete;
    private LinearLayout checkView;
    private TextView check;

    /**
     * Preview lists for the four photos. loadData is only called from onCreate, so each list
     * normally holds one URL, appended in onRequestSuccess; a tap before the response opens the
     * preview with an empty list.
     */
    private ArrayList<String> idCardFrontImageList = new ArrayList<>();
    private ArrayList<String> idCardBehindImageList = new ArrayList<>();
    private ArrayList<String> handPhotoImageList = new ArrayList<>();
    private ArrayList<String> powerAttorneyImageList = new ArrayList<>();
    /**
     * Read from the "type" intent extra, defaulting to 0. The check button reopens this screen
     * with 1, which forces the audited record and hides both the check link and the commit bar.
     */
    private int type;
    /**
     * Record chosen in onRequestSuccess; it stays null until then, so tapping complete before the
     * response passes null to the edit screen.
     */
    private AuthModel authModel;
    private int fixType = 1;  // 进入企业认证页面入参 1:重新提交  2：修改


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_company_real_name_auth_result);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        accessBg = findViewById(R.id.access_bg);
        accessStatus = findViewById(R.id.access_status);
        accessReason = findViewById(R.id.access_reason);
        name = findViewById(R.id.name);
        identity = findViewById(R.id.identity);
        idCard = findViewById(R.id.id_card);
        idCardFront = findViewById(R.id.id_card_front);
        idCardBehind = findViewById(R.id.id_card_behind);
        handPhoto = findViewById(R.id.hand_photo);

        powerAttorneyView = findViewById(R.id.power_attorney_view);
        powerAttorney = findViewById(R.id.power_attorney);

        commitView = findViewById(R.id.commit_view);
        complete = findViewById(R.id.complete);
        checkView = findViewById(R.id.check_view);
        check = findViewById(R.id.check);
        // initView must run before loadData because the success callback branches on type, and
        // every view must be found before initListener attaches click handlers.
        initView();
        initHeader();
        initListener();
        loadData();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
    }

    private void initHeader() {
        title.setText("企业实名信息详情");
    }

    private void initListener() {
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
        check.setOnClickListener(this);

        idCardFront.setOnClickListener(this);
        idCardBehind.setOnClickListener(this);
        handPhoto.setOnClickListener(this);
        powerAttorney.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                //重新提交或者修改企业认证信息
                NavigationUtils.startCompanyRealNameAuthActivity(this, authModel, fixType);
                break;
            case R.id.check:
                // Opens a second instance of this screen with type 1, so the user can see the
                // audited record while a newer submission is pending.
                NavigationUtils.startCompanyRealNameAuthResultActivity(this, 1);
                break;
            case R.id.id_card_front:
                NavigationUtils.startPreviewBlackImageActivity(this, idCardFrontImageList);
                break;
            case R.id.id_card_behind:
                NavigationUtils.startPreviewBlackImageActivity(this, idCardBehindImageList);
                break;
            case R.id.hand_photo:
                NavigationUtils.startPreviewBlackImageActivity(this, handPhotoImageList);
                break;
            case R.id.power_attorney:
                NavigationUtils.startPreviewBlackImageActivity(this, powerAttorneyImageList);
                break;
            default:
                break;
        }
    }


    private void loadData() {
        // The callbacks run after the request completes; onRequestSuccess does all view
        // population, while onRequestError only reports server error codes.
        AuthApi.enterpriseAuthentications(new CompanyAuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(CompanyAuthModel dto) {
                super.onRequestSuccess(dto);
                if (dto != null) {
                    AuthModel enterpriseAuthentication = dto.getEnterpriseAuthentication();
                    AuthModel unAuditedEnterpriseAuthentication = dto.getUnAuditedEnterpriseAuthentication();
                    // -1 falls through to the under-review branch unless changed; branches that
                    // show enterpriseAuthentication preset 2, and a non-empty applyStatus below
                    // overrides either value.
                    int status = -1;
                    if (type == 1) {
                        authModel = enterpriseAuthentication;
                        checkView.setVisibility(View.GONE);
                        status = 2;
                    } else if (enterpriseAuthentication != null && unAuditedEnterpriseAuthentication != null) {
                        authModel = unAuditedEnterpriseAuthentication;
                        checkView.setVisibility(View.VISIBLE);
                    } else if (enterpriseAuthentication == null && unAuditedEnterpriseAuthentication != null) {
                        authModel = unAuditedEnterpriseAuthentication;
                        checkView.setVisibility(View.GONE);
                    } else if (enterpriseAuthentication != null && unAuditedEnterpriseAuthentication == null) {
                        authModel = enterpriseAuthentication;
                        checkView.setVisibility(View.GONE);
                        status = 2;
                    } else {
                        authModel = unAuditedEnterpriseAuthentication;
                        checkView.setVisibility(View.GONE);
                    }
                    if (authModel == null) {
                        return;
                    }
                    name.setText(authModel.getName());
                    idCard.setText(authModel.getCardId());

                    // Role 1 is shown as legal representative; every other value, including 0, is
                    // shown as authorised agent.
                    if (authModel.getType() == 1) {
                        identity.setText("法人");
                    } else {
                        identity.setText("委托人");
                    }

                    // Each photo URL is Http.getOSSUrl() followed by the value stored under the
                    // "identify" key of that photo's map.
                    idCardFront.setImageURI(Http.getOSSUrl() + authModel.getPositivePhoto().get("identify"));
                    idCardBehind.setImageURI(Http.getOSSUrl() + authModel.getReversePhoto().get("identify"));
                    handPhoto.setImageURI(Http.getOSSUrl() + authModel.getHandheldPhoto().get("identify"));
                    // The power-of-attorney image is loaded in both branches; only its container's
                    // visibility differs, hidden for role 1 and shown otherwise.
                    if (1 == (authModel.getType())) {
                        powerAttorneyView.setVisibility(View.GONE);
                        powerAttorney.setImageURI(Http.getOSSUrl() + authModel.getPowerAttorney().get("identify"));
                    } else {
                        powerAttorneyView.setVisibility(View.VISIBLE);
                        powerAttorney.setImageURI(Http.getOSSUrl() + authModel.getPowerAttorney().get("identify"));
                    }

                    // The same URLs as above are appended so the click handlers can pass them to
                    // the preview screen.
                    idCardFrontImageList.add(Http.getOSSUrl() + authModel.getPositivePhoto().get("identify"));
                    idCardBehindImageList.add(Http.getOSSUrl() + authModel.getReversePhoto().get("identify"));
                    handPhotoImageList.add(Http.getOSSUrl() + authModel.getHandheldPhoto().get("identify"));
                    powerAttorneyImageList.add(Http.getOSSUrl() + authModel.getPowerAttorney().get("identify"));
                    // applyStatus is parsed as a float and then truncated, so "2.0" gives 2 and
                    // "-2" gives -2; this replaces the preset status.
                    if (!TextUtils.isEmpty(authModel.getApplyStatus())) {
                        status = (int) Float.parseFloat(authModel.getApplyStatus());
                    }
                    // 2 means approved and the button edits (fixType 2); -2 means rejected, shows
                    // the reason and the button resubmits (fixType 1); any other value, including
                    // the -1 default, means still under review, with the commit bar hidden and
                    // fixType left unchanged.
                    if (2 == status) {
                        //审核成功
                        accessStatus.setText("审核成功");
                        accessBg.setImageResource(R.mipmap.company_real_name_auth_success);
                        commitView.setVisibility(View.VISIBLE);
                        complete.setText("修改");
                        fixType = 2;
                    } else if (-2 == status) {
                        //审核拒绝
                        accessStatus.setText("审核拒绝");
                        accessBg.setImageResource(R.mipmap.company_real_name_auth_fail);
                        accessReason.setText(authModel.getRejectReason());
                        commitView.setVisibility(View.VISIBLE);
                        complete.setText("重新提交");
                        fixType = 1;
                    } else {
                        //审核中
                        accessStatus.setText("审核进行中");
                        accessBg.setImageResource(R.mipmap.company_real_name_auth_unaccess);
                        commitView.setVisibility(View.GONE);
                    }
                    // Applied last so that, in type 1 mode, the commit bar stays hidden even when
                    // the status branch above made it visible.
                    if (type == 1) {
                        commitView.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onRequestError(CompanyAuthDTO dto) {
                // A dialog appears only when the response carries a non-empty error code;
                // ErrorUtils builds the message from that code and the response title, and any
                // other failure is silent.
                if (dto != null) {
                    if (dto.getData() != null) {
                        String errorCode = dto.getData().getCode();
                        if (!TextUtils.isEmpty(errorCode)) {
                            String errorStr = ErrorUtils.getMsg(errorCode, "", dto.getData().getTitle());
                            showDialog(errorStr);
                        }
                    }
                }
            }
        });
    }
}
