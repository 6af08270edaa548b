/*
 * Lets the user review and change the name and ID-card number of an enterprise real-name
 * authentication record, then submit it to the server as a new, resubmitted or edited record. The
 * AuthModel passed in by the launching screen holds all submitted data: the dialogs write edits
 * back into it, and request() builds the payload from it. The submit button is enabled only while
 * both visible fields are non-empty. After a successful call, a success dialog closes itself after
 * about three seconds through a chain of Handler messages. Closing it, by timer or by the user,
 * clears the whole activity stack and opens the authentication result screen.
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
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EditTextDialog;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.StatusTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers with ActivityManager so that finishAllActivity() after a successful submit also closes
 * this screen.
 */
public class CompanyRealNameAuthModifyActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ImageView back;
    private TextView title;
    private RelativeLayout nameView;
    private TextView nameTitle;
    private TextView name;
    private RelativeLayout idCardView;
    private TextView idCardTitle;
    private TextView idCard;
    private StatusTextView complete;
    private String nameText;
    private String idCardText;
    private AuthModel authModel;
    /**
     * Comes from the launching intent and defaults to 0. Value 1 means the legal representative;
     * any other value gets the principal's labels. It is also sent as the payload's "type".
     */
    private int identity;
    private JumpDialog jumpDialog;
    /**
     * Delay in milliseconds between steps of the success dialog's auto-close countdown.
     */
    public static final int DEFAULT_TIME = 1000;
    /**
     * Countdown step, used as the Handler message's what value. It starts at 0 and is never reset.
     */
    private int i = 0;
    /**
     * Created only when the success dialog is shown. clearHandlerMessage() relies on that having
     * happened first.
     */
    private Handler handler;
    /**
     * Picks the submit endpoint in request(): 0 adds, 1 resubmits, any other value edits. Defaults
     * to 0 when the extra is missing.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_company_real_auth_modify);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        nameView = findViewById(R.id.name_view);
        nameTitle = findViewById(R.id.name_text);
        name = findViewById(R.id.name);
        idCardView = findViewById(R.id.id_card_view);
        idCardTitle = findViewById(R.id.id_card_text);
        idCard = findViewById(R.id.id_card);
        complete = findViewById(R.id.complete);
        // Starts disabled so a blank form cannot be submitted. checkCompleteStatus() at the end of
        // onCreate decides the real state.
        complete.setDisable();

        authModel = (AuthModel) getIntent().getSerializableExtra("authModel");
        identity = getIntent().getIntExtra("identity", 0);
        type = getIntent().getIntExtra("type", 0);
        // Without a passed model, a blank one is made and the fields stay empty, so the submit
        // button stays disabled.
        if (authModel == null) {
            authModel = new AuthModel();
        } else {
            initView();
        }
        initHeader();
        initListener();
        // Must run after initListener(). If a field is empty, it removes the submit listener that
        // initListener() just set.
        checkCompleteStatus();
    }

    private void initHeader() {
        title.setText("企业实名信息认证");
        // Only the labels change here. The fields they describe always map to the model's realName
        // and cardId.
        if (identity == 1) {
            nameTitle.setText("法人姓名");
            idCardTitle.setText("身份证号");
        } else {
            //委托人
            nameTitle.setText("委托人姓名");
            idCardTitle.setText("委托人身份证号");
        }
    }

    private void initListener() {
        back.setOnClickListener(this);
        nameView.setOnClickListener(this);
        idCardView.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.name_view:
                // The last argument tells the dialog which field it edits: 2 means name, 1 means
                // ID number. The same code picks the model setter in editTextDialog().
                editTextDialog(name,"修改姓名",authModel.getRealName(),2);
                break;
            case R.id.id_card_view:
                editTextDialog(idCard,"修改身份证号",authModel.getCardId(),1);
                break;
            case R.id.complete:
                request(type);
                break;
        }

    }

    private void initView() {
        name.setText(authModel.getRealName());
        idCard.setText(authModel.getCardId());
    }

    private void request(int type) {
        Map<String,Object> map = new HashMap<>();
        //办理人身份：1=法定代表人；2=委托代理人
        map.put("type", identity);
        // Only identity 2 sends the power-of-attorney file reference, copied as its name and
        // identify entries from the model's map.
        if (identity == 2){
            Map<String,Object> attorney = new HashMap<>();
            attorney.put("name",authModel.getPowerAttorney().get("name"));
            attorney.put("identify",authModel.getPowerAttorney().get("identify"));
            map.put("powerAttorney", attorney);
        }
        map.put("name", authModel.getRealName());//姓名
        map.put("cardId", authModel.getCardId());//身份证号

        // Each ID photo is sent as a fresh map holding only the name and identify entries of the
        // stored photo map.
        Map<String,Object> positivePhoto = new HashMap<>();
        positivePhoto.put("name",authModel.getPositivePhoto().get("name"));
        positivePhoto.put("identify",authModel.getPositivePhoto().get("identify"));
        map.put("positivePhoto",positivePhoto);//身份证照片-正面

        Map<String,Object> reversePhoto = new HashMap<>();
        reversePhoto.put("name",authModel.getReversePhoto().get("name"));
        reversePhoto.put("identify",authModel.getReversePhoto().get("identify"));
        map.put("reversePhoto",reversePhoto);//身份证照片-反面

        Map<String,Object> handheldPhoto = new HashMap<>();
        handheldPhoto.put("name",authModel.getHandheldPhoto().get("name"));
        handheldPhoto.put("identify",authModel.getHandheldPhoto().get("identify"));
        map.put("handheldPhoto",handheldPhoto);//手持身份证照片

        // Example: type 1 resubmits using authModel.getId(). Type 5, or any value other than 0 or
        // 1, goes to the edit call.
        if (type == 0){
            enterpriseAuthenticationsAdd(map);
        }else if (type == 1){
            enterpriseAuthenticationsReSubmit(map);
        }else {
            enterpriseAuthenticationsEdit(map);
        }
    }

    private void enterpriseAuthenticationsAdd(Map<String,Object> map){
        AuthApi.enterpriseAuthenticationsAdd(map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel response) {
                super.onRequestSuccess(response);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO authDTO) {
                // A null response, missing data or an empty code shows no dialog at all.
                // ID_CARD_FORMAT_ERROR shows the server's title directly. Any other code is turned
                // into a message by ErrorUtils, with the title passed in.
                if (authDTO != null && authDTO.getData() != null) {
                    String code = authDTO.getData().getCode();
                    if (!TextUtils.isEmpty(code)){
                        if ("IMAGE_FORMAT_ERROR".equals(code)){
                            showDialog("请使用中华人民共和国二代居民身份证");
                        }else if("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(authDTO.getData().title);
                        }else {
                            String msg = ErrorUtils.getMsg(code, "", authDTO.getData().getTitle());
                            showDialog(msg);
                        }
                    }
                }
            }
        });
    }

    private void enterpriseAuthenticationsReSubmit(Map<String,Object> map){
        // Same payload and error handling as the add call, but aimed at the existing record
        // through the model's id.
        AuthApi.enterpriseAuthenticationsReSubmit(authModel.getId(),map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel response) {
                super.onRequestSuccess(response);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO authDTO) {
                if (authDTO != null && authDTO.getData() != null) {
                    String code = authDTO.getData().getCode();
                    if (!TextUtils.isEmpty(code)){
                        if ("IMAGE_FORMAT_ERROR".equals(code)){
                            showDialog("请使用中华人民共和国二代居民身份证");
                        }else if("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(authDTO.getData().title);
                        }else {
                            String msg = ErrorUtils.getMsg(code, "", authDTO.getData().getTitle());
                            showDialog(msg);
                        }
                    }
                }
            }
        });
    }

    private void enterpriseAuthenticationsEdit(Map<String,Object> map){
        // Same as resubmit but through the edit endpoint, and also keyed by the model's id.
        AuthApi.enterpriseAuthenticationsEdit(authModel.getId(),map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel response) {
                super.onRequestSuccess(response);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO authDTO) {
                if (authDTO != null && authDTO.getData() != null) {
                    String code = authDTO.getData().getCode();
                    if (!TextUtils.isEmpty(code)){
                        if ("IMAGE_FORMAT_ERROR".equals(code)){
                            // For IMAGE_FORMAT_ERROR, this edit path shows the same message
                            // as the add and resubmit paths.
                            showDialog("请使用中华人民共和国二代居民身份证");
                        }else if("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(authDTO.getData().title);
                        }else {
                            String msg = ErrorUtils.getMsg(code, "", authDTO.getData().getTitle());
                            showDialog(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the success dialog, then starts the countdown with message what = i. With i at 0,
     * messages 0, 1 and 2 arrive about one, two and three seconds later, and the last one
     * dismisses the dialog.
     */
    private void jumpDialog() {
        jumpDialog = new JumpDialog(this);
        jumpDialog.setTitle("提交成功")
                .setTip("我们会在1~3个工作日内完成审核，\n请耐心等待！")
                .setCancelable(true)
                .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearHandlerMessage();
                onDialogDismiss();
            }
        });
        // The Handler uses this activity as its callback, so messages go to handleMessage() on the
        // creating thread.
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(i, DEFAULT_TIME);
    }

    /**
     * Removes any pending countdown message, whichever step it has reached. Without this, a manual
     * dismiss could leave a later message that dismisses the dialog again.
     */
    private void clearHandlerMessage() {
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

    /**
     * Finishes every registered activity, including this one, then opens the result screen. The
     * back stack is gone, so the user cannot return to the form.
     */
    private void onDialogDismiss() {
        jumpDialog.dismiss();
        ActivityManager.getManager().finishAllActivity();
        NavigationUtils.startCompanyRealNameAuthResultActivity(this);
    }

    /**
     * Steps 0 and 1 each advance i and schedule the next step. Step 2 ends the chain by dismissing
     * the dialog, which fires the dismiss listener.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
            case 1:
                i++;
                handler.sendEmptyMessageDelayed(i, DEFAULT_TIME);
                break;
            case 2:
                jumpDialog.dismiss();
                break;
        }
        return true;
    }

    /**
     * Opens an input dialog seeded with the field's current value. The type argument both
     * configures the dialog and selects which model field is updated.
     */
    private void editTextDialog(TextView textView,String title,String hint,int type){
        EditTextDialog editTextDialog = new EditTextDialog(this,hint,type);
        editTextDialog.setTitle(title)
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is saved and the dialog stays open until verification() passes.
                        // A valid entry updates both the shown text and the model, so the next
                        // request() sends it.
                        if (editTextDialog.verification()){
                            String text = editTextDialog.getText();
                            textView.setText(editTextDialog.getText());
                            if (type == 2){
                                authModel.setRealName(text);
                            }else if (type == 1){
                                authModel.setCardId(text);
                            }
                            checkCompleteStatus();
                            editTextDialog.dismiss();
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Reads the displayed text, not the model, so it reflects both the initial values and any
     * dialog edits.
     */
    private void checkCompleteStatus(){
        nameText = name.getText().toString();
        idCardText = idCard.getText().toString();
        // Both fields must be non-empty. Clearing the listener as well as disabling the button
        // makes taps on an incomplete form do nothing.
        if (!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(idCardText)){
            complete.setEnable();
            complete.setOnClickListener(this);
        }else {
            complete.setDisable();
            complete.setOnClickListener(null);
        }
    }
}
