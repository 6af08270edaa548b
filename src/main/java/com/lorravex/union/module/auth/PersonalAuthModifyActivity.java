/*
 * Runs the second step of personal verification: it shows the name and ID number recognised from
 * the uploaded photos and lets the user correct them. It also gates submission on an agreement
 * toggle and sends everything to an add or edit endpoint. The UserModel from the previous screen
 * carries the photo keys and is updated in place by the edit dialogs, so request sends the edited
 * values. After a successful submit, a dialog and a Handler countdown lead to dismissal. Dismissal
 * finishes every activity tracked by ActivityManager and opens the result screen.
 */
package com.lorravex.union.module.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.httptranslator.AuthTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EditTextDialog;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

public class PersonalAuthModifyActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
    /**
     * Delay in milliseconds between countdown messages.
     */
    public final static int DEFAULT_TIME = 1000; //倒计时统计次数的时间
    private ImageView back;
    private TextView title;
    private RelativeLayout nameView;
    private TextView name;
    private RelativeLayout idCardView;
    private TextView idCard;
    private ImageView isAgree;
    private TextView protocol;
    private StatusTextView complete;

    private UserModel userModel;
    private JumpDialog jumpDialog;
    private Handler handler;
    /**
     * Counts countdown ticks and doubles as the `what` code of the next message, so it runs 0, 1,
     * 2.
     */
    private int count = 0;
    private boolean isagree = false;
    /**
     * Chooses the endpoint in request: 0 uses add, any other value uses edit.
     */
    private int type = 0;// 0-添加、1-编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_personal_auth_modify);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        nameView = findViewById(R.id.name_view);
        name = findViewById(R.id.name);
        idCardView = findViewById(R.id.id_card_view);
        idCard = findViewById(R.id.id_card);
        isAgree = findViewById(R.id.agree);
        protocol = findViewById(R.id.protocol);
        complete = findViewById(R.id.complete);
        // Stays disabled until the agreement toggle is switched on (see changeView).
        complete.setDisable();

        userModel = (UserModel) getIntent().getSerializableExtra("userModel");
        type = getIntent().getIntExtra("type", 0);
        // With no model passed in, an empty one is used and the name and ID fields stay blank.
        if (userModel == null) {
            userModel = new UserModel();
        } else {
            initView();
        }
        initHeader();
        initListener();
    }

    private void initHeader() {
        title.setText("个人实名认证");
    }

    private void initListener() {
        back.setOnClickListener(this);
        nameView.setOnClickListener(this);
        idCardView.setOnClickListener(this);
        isAgree.setOnClickListener(this);
        protocol.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.name_view:
                // The last argument tells the dialog callback which field to write back: 2 is the
                // name, 1 is the card number. It is also passed to EditTextDialog unchanged.
                editTextDialog(name, "修改姓名", userModel.getRealName(), 2);
                break;
            case R.id.id_card_view:
                editTextDialog(idCard, "修改身份证号", userModel.getCardId(), 1);
                break;
            case R.id.agree:
                if (isagree) {
                    isAgree.setImageResource(R.mipmap.unagree);
                    isagree = false;
                } else {
                    isAgree.setImageResource(R.mipmap.agree);
                    isagree = true;
                }
                // Each tap flips the flag and icon, then syncs the submit button to the new state.
                changeView();
                break;
            case R.id.protocol:
                NavigationUtils.startWebViewActivity(this, "https://www.sandbox.example/agreements/MQ");
                break;
            case R.id.complete:
                request(type);
                break;
        }
    }

    private void initView() {
        name.setText(userModel.getRealName());
        idCard.setText(userModel.getCardId());
    }

    private void changeView() {
        if (isagree) {
            complete.setEnable();
        } else {
            complete.setDisable();
        }
    }

    private void request(int type) {
            // Photo keys come from the previous screen's upload. Name and card number reflect any
            // edits made through the dialogs.
            Map<String, Object> params = new HashMap<>();
            Map positivePhoto = new HashMap<>();
            positivePhoto.put("name", userModel.getPositivePhoto());
            positivePhoto.put("identify", userModel.getPositivePhoto());
            params.put("positivePhoto", positivePhoto);
            Map reversePhoto = new HashMap<>();
            reversePhoto.put("name", userModel.getReversePhoto());
            reversePhoto.put("identify", userModel.getReversePhoto());
            params.put("reversePhoto", reversePhoto);
            params.put("realName", userModel.getRealName());
            params.put("cardId", userModel.getCardId());

            // The parameter shadows the field, but onClick passes the field, so both hold the same
            // value.
            if (type == 0) {
                naturalPersonsAdd(params);
            } else {
                naturalPersonsEdit(params);
            }
    }

    private void naturalPersonsAdd(Map<String, Object> params){
        AuthApi.naturalPersonsAdd(params, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel model) {
                super.onRequestSuccess(model);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO errorModel) {
                // Unlike the recognition step, code "0" is not mapped here and goes through
                // ErrorUtils. An empty code shows nothing.
                if (errorModel != null && errorModel.getData() != null) {
                    String code = errorModel.getData().getCode();
                    if (TextUtils.isEmpty(code)) return;
                    if ("IMAGE_FORMAT_ERROR".equals(code)) {
                        showDialog("请使用中华人民共和国二代居民身份证");
                    } else if("ID_CARD_FORMAT_ERROR".equals(code)){
                        showDialog(errorModel.getData().title);
                    } else {
                        String msg = ErrorUtils.getMsg(code, "", errorModel.getData().getTitle());
                        showDialog(msg);
                    }
                }
            }
        });
    }

    private void naturalPersonsEdit(Map<String, Object> params){
        // The id is set by the previous screen only when it was opened with an existing AuthModel.
        AuthApi.naturalPersonsEdit(userModel.getId(), params, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel model) {
                super.onRequestSuccess(model);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO errorModel) {
                if (errorModel != null && errorModel.getData() != null) {
                    String code = errorModel.getData().getCode();
                    if (TextUtils.isEmpty(code)) return;
                    if ("IMAGE_FORMAT_ERROR".equals(code)) {
                        showDialog("请使用中华人民共和国二代居民身份证");
                    } else if("ID_CARD_FORMAT_ERROR".equals(code)){
                        showDialog(errorModel.getData().title);
                    } else {
                        String msg = ErrorUtils.getMsg(code, "", errorModel.getData().getTitle());
                        showDialog(msg);
                    }
                }
            }
        });
    }


    private void jumpDialog() {
        jumpDialog = new JumpDialog(this);
        jumpDialog.setTitle("提交成功")
                .setTip("3s后自动跳转到“个人中心”页面")
                .setCancelable(true).show()
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearHandlerMessage();
                        onDialogDismiss();

                    }
                });
        handler = new Handler(this);
        // Starts the countdown with message what=0 after one second; handleMessage chains the
        // rest.
        handler.sendEmptyMessageDelayed(count, DEFAULT_TIME);
    }

    private void clearHandlerMessage() {
        // Codes 0, 1 and 2 are the only ones this screen sends, so removing them stops any pending
        // tick before leaving.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    private void onDialogDismiss(){
        jumpDialog.dismiss();
        // Every tracked activity, including this one and the photo step, is closed before the
        // result screen opens.
        ActivityManager.getManager().finishAllActivity();
        NavigationUtils.startPersonalAuthResultActivity(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Trace: what=0 sets count to 1 and schedules 1, and what=1 sets count to 2 and schedules
        // 2. what=2 dismisses the dialog after about three seconds in total, which fires the
        // dismiss listener and navigates.
        switch (msg.what) {
            case 0:
            case 1:
                count++;
                handler.sendEmptyMessageDelayed(count, DEFAULT_TIME);
                break;
            case 2:
                jumpDialog.dismiss();
                break;
        }
        return true;
    }

    private void editTextDialog(TextView textView, String title, String content, int type) {
        EditTextDialog editTextDialog = new EditTextDialog(PersonalAuthModifyActivity.this, content, type);
        editTextDialog.setTitle(title)
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When verification fails, nothing is written and the dialog stays open.
                        // On success, both the visible TextView and userModel are updated so that
                        // the submitted value matches the displayed one.
                        if (editTextDialog.verification()) {
                            String text = editTextDialog.getText();
                            textView.setText(editTextDialog.getText());
                            if (type == 2) {
                                userModel.setRealName(text);
                            } else if (type == 1) {
                                userModel.setCardId(text);
                            }
                            editTextDialog.dismiss();
                        }
                    }
                }).setCancelable(true).show();
    }

}
