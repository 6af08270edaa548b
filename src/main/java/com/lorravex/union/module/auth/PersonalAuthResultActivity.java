/*
 * Shows the result of the user's personal real-name verification. onCreate binds the views, wires
 * the click handlers and requests the verification records. The first record returned fills in the
 * name, ID number, both ID photos and a status banner. The photo URLs are also saved into two
 * single-image lists that the click handler passes to a preview screen. The loaded record is kept
 * so the resubmit button can pass it on to the verification form.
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
import com.lorravex.union.dto.AuthListDTO;
import com.lorravex.union.httptranslator.AuthListTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人实名认证结果
 */
public class PersonalAuthResultActivity extends BaseActivity implements View.OnClickListener {
    //返回按钮
    private ImageView back;
    //标题
    private TextView title;
    //审核背景
    private ImageView accessBg;
    //审核状态
    private TextView accessStatus;
    //拒绝原因
    private TextView accessReason;
    //姓名
    private TextView name;
    //身份证号码
    private TextView idCard;
    //身份证正面照
    private SimpleDraweeView idCardFront;
    //身份证反面照
    private SimpleDraweeView idCardBehind;
    //提交认证
    private LinearLayout commitView;
    //提交认证
    private StatusTextView complete;

    //保存实名认证对象
    private AuthModel authModel;
    //身份证正面集合
    private ArrayList<String> idCardFrontImageList = new ArrayList<>();
    //身份证反面集合
    private ArrayList<String> idCardBehindImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_personal_auth_result);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        accessBg = (ImageView) findViewById(R.id.access_bg);
        accessStatus = (TextView) findViewById(R.id.access_status);
        accessReason = (TextView) findViewById(R.id.access_reason);
        name = (TextView) findViewById(R.id.name);
        idCard = (TextView) findViewById(R.id.id_card);
        idCardFront = (SimpleDraweeView) findViewById(R.id.id_card_front);
        idCardBehind = (SimpleDraweeView) findViewById(R.id.id_card_behind);
        commitView = (LinearLayout) findViewById(R.id.commit_view);
        complete = (StatusTextView) findViewById(R.id.complete);
        // The views must all be bound before these three calls, because each of them, including
        // the asynchronous response handler, reads the view fields.
        initHeader();
        initListener();
        loadData();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        title.setText("个人实名认证详情");
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
        idCardFront.setOnClickListener(this);
        idCardBehind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.back:
                finish();
                break;
            //提交认证
            case R.id.complete:
                // Passes the record saved by loadData. This is still null until a response with at
                // least one record has arrived.
                NavigationUtils.startPersonalAuthActivity(this, authModel, 1);
                break;
            //身份证正面
            case R.id.id_card_front:
                // The list is empty before a successful load and gains the front-photo URL once
                // the data arrives.
                NavigationUtils.startPreviewBlackImageActivity(this, idCardFrontImageList);
                break;
            //身份证反面
            case R.id.id_card_behind:
                NavigationUtils.startPreviewBlackImageActivity(this, idCardBehindImageList);
                break;
        }
    }

    /**
     * 请求数据
     */
    private void loadData() {
        AuthApi.naturalPersons(new AuthListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(List<AuthModel> dto) {
                super.onRequestSuccess(dto);
                // A null or empty result changes nothing, so the screen keeps its layout defaults.
                if (dto != null && dto.size() > 0) {
                    // Only the first record is used; any other records in the list are ignored.
                    authModel = dto.get(0);

                    name.setText(authModel.getRealName());
                    idCard.setText(authModel.getCardId());
                    // The image address is the Http.getOSSUrl() prefix joined to the "identify"
                    // entry of the photo map. For example, a prefix "P" and an entry "a.jpg" give
                    // "Pa.jpg".
                    idCardFront.setImageURI(Http.getOSSUrl() + authModel.getPositivePhoto().get("identify"));
                    idCardBehind.setImageURI(Http.getOSSUrl() + authModel.getReversePhoto().get("identify"));

                    // The same URLs are stored so that a tap on either photo can open it in the
                    // preview screen.
                    idCardFrontImageList.add(Http.getOSSUrl() + authModel.getPositivePhoto().get("identify"));
                    idCardBehindImageList.add(Http.getOSSUrl() + authModel.getReversePhoto().get("identify"));

                    String status = authModel.getApplyStatus();

                    // The resubmit area is hidden first, so that only the rejected branch below
                    // makes it visible again.
                    commitView.setVisibility(View.GONE);
                    // Status "2" means approved and "-2" means rejected, which also shows the
                    // reason and the resubmit area. Any other value, including null, is shown as
                    // still under review, because "2".equals(null) is false.
                    if ("2".equals(status)) {
                        accessStatus.setText("审核成功");
                        accessBg.setImageResource(R.mipmap.personal_auth_success);
                    } else if ("-2".equals(status)) {
                        accessStatus.setText("审核拒绝");
                        accessBg.setImageResource(R.mipmap.personal_auth_fail);
                        accessReason.setText(authModel.getRejectReason());
                        commitView.setVisibility(View.VISIBLE);
                    } else {
                        accessStatus.setText("审核进行中");
                        accessBg.setImageResource(R.mipmap.personal_auth_unaccess);
                    }

                }
            }

            @Override
            public void onRequestError(AuthListDTO error) {
                // A dialog appears only when the error carries data with a non-empty code; any
                // other failure is ignored without a message.
                if (error != null && error.getData() != null) {
                    String code = error.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        String msg = ErrorUtils.getMsg(code, "", error.getData().getTitle());
                        showDialog(msg);
                    }
                }
            }
        });
    }
}
