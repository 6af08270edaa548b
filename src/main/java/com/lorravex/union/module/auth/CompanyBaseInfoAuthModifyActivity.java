/*
 * Collects or edits a company's basic verification details: name, unified social credit code,
 * contact person, contact phone, region and street address. Text rows are edited through
 * validating dialogs, the region through a three-level province/city/district picker fed from
 * stored lists, and the street address is typed in directly. Every change reruns
 * checkCompleteStatus, which copies the values into fields and enables the submit button only when
 * all of them are valid. Submitting sends those copies, plus the logo and business license from
 * the passed AuthModel, to one of three AuthApi calls chosen by the "type" extra. On success a
 * dialog appears and a Handler countdown dismisses it after three one-second steps, then
 * ActivityManager.finishAllActivity runs and the result screen is opened.
 */
package com.lorravex.union.module.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.httptranslator.AuthTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EditTextDialog;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.StatusTextView;
import com.lorravex.union.view.pickview.pickaddressview.OptionsPickAddressView;
import com.lorravex.union.view.pickview.pickaddressview.PickAddressOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyBaseInfoAuthModifyActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ImageView back;
    private TextView title;
    private RelativeLayout nameView;
    private TextView name;
    private RelativeLayout unifiedSocialCreditCodeView;
    private TextView unifiedSocialCreditCode;
    private RelativeLayout companyContactPersonView;
    private TextView companyContactPerson;
    private RelativeLayout companyContactPhoneView;
    private TextView companyContactPhone;
    private RelativeLayout areaView;
    private TextView area;
    private RelativeLayout addressView;
    private EditText address;
    private StatusTextView complete;
    /**
     * Supplies the id used by the resubmit and edit calls, and the logo and business license that
     * are sent back unchanged; replaced by an empty AuthModel when the intent carries none.
     */
    private AuthModel authModel;
    /**
     * Selects the call in request: 0 adds, 1 resubmits, any other value edits; defaults to 0 when
     * the intent lacks the extra.
     */
    private int type;
    /**
     * Copies of the on-screen values, refreshed by checkCompleteStatus; request reads these fields
     * rather than the views, so they are only as current as the last check.
     */
    private String nameText;
    private String unifiedSocialCreditCodeText;
    private String contactName;
    private String conteactPhone;
    private String areaText;
    /**
     * Holds the value sent as contactsArea: the stored comma-separated value, or after a pick the
     * three names joined by commas, while areaText holds the form shown on screen.
     */
    private String areaRequestText;
    private String addressText;

    private JumpDialog jumpDialog;
    private Handler handler;
    /**
     * Delay in milliseconds between countdown steps of the success dialog.
     */
    public static final int DEFAULT_TIME = 1000;
    /**
     * Countdown step, which is also the what code of the next delayed message, so it runs 0, 1, 2
     * and is not reset.
     */
    private int i = 0;

    private OptionsPickAddressView optionsPickAddressView;
    /**
     * Picker positions for province, city and district; -1 means nothing is selected at that
     * level.
     */
    private int currentIndex1 = -1;
    private int currentIndex2 = -1;
    private int currentIndex3 = -1;
    /**
     * Nested by position: cityList.get(p) holds the cities of province p, and
     * areaList.get(p).get(c) holds the districts of city c in province p.
     */
    private List<CityModel> provinceList;
    private List<List<CityModel>> cityList;
    private List<List<List<CityModel>>> areaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_company_base_info_auth_modify);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nameView = (RelativeLayout) findViewById(R.id.name_view);
        name = (TextView) findViewById(R.id.name);
        unifiedSocialCreditCodeView = (RelativeLayout) findViewById(R.id.unified_social_credit_code_view);
        unifiedSocialCreditCode = (TextView) findViewById(R.id.unified_social_credit_code);
        companyContactPersonView = (RelativeLayout) findViewById(R.id.company_contact_person_view);
        companyContactPerson = (TextView) findViewById(R.id.company_contact_person);
        companyContactPhoneView = (RelativeLayout) findViewById(R.id.company_contact_phone_view);
        companyContactPhone = (TextView) findViewById(R.id.company_contact_phone);
        areaView = (RelativeLayout) findViewById(R.id.area_view);
        area = (TextView) findViewById(R.id.area);
        addressView = (RelativeLayout) findViewById(R.id.address_view);
        address = (EditText) findViewById(R.id.address);
        complete = (StatusTextView) findViewById(R.id.complete);
        // Stays disabled until checkCompleteStatus finds every field valid.
        complete.setDisable();
        authModel = (AuthModel) getIntent().getSerializableExtra("authModel");
        type = getIntent().getIntExtra("type",0);
        // These lists may be null, and initCurrentIndex checks for that before indexing into them.
        provinceList = DataPref.readProvinceModel();
        cityList = DataPref.readCityModel();
        areaList = DataPref.readAreaModel();
        // initView runs only when an AuthModel was passed in. Without one, the address picker is
        // built here with no preselection.
        if (authModel == null){
            authModel = new AuthModel();
            initPickAddressOptions();
        } else {
            initView();
        }
        initHeader();
        // initListener attaches the submit listener unconditionally, so checkCompleteStatus must
        // run after it to detach the listener again when fields are incomplete; the text that
        // initView sets earlier is filled in before the address watcher exists, so it triggers no
        // check.
        initListener();
        checkCompleteStatus();
    }

    private void initHeader() {
        title.setText("企业基本信息认证");
    }

    private void initListener() {
        back.setOnClickListener(this);
        nameView.setOnClickListener(this);
        unifiedSocialCreditCodeView.setOnClickListener(this);
        companyContactPersonView.setOnClickListener(this);
        companyContactPhoneView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        complete.setOnClickListener(this);

        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the street address re-evaluates the submit button.
                checkCompleteStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.name_view:
                // The current row text seeds the dialog, and the last argument is passed to
                // EditTextDialog as its type code.
                editTextDialog(name,"修改企业名称",name.getText().toString(), 4);
                break;
            case R.id.unified_social_credit_code_view:
                editTextDialog(unifiedSocialCreditCode,"修改统一社会信用代码",unifiedSocialCreditCode.getText().toString(), 5);
                break;
            case R.id.company_contact_person_view:
                editTextDialog(companyContactPerson,"修改企业联系人",companyContactPerson.getText().toString(), 6);
                break;
            case R.id.company_contact_phone_view:
                editTextDialog(companyContactPhone,"修改企业联系电话",companyContactPhone.getText().toString(), 7);
                break;
            case R.id.area_view:
                // Reopens the picker at the last known positions, which are still -1 when nothing
                // was matched or chosen.
                optionsPickAddressView.setSelectOptions(currentIndex1,currentIndex2,currentIndex3);
                optionsPickAddressView.show();
                break;
            case R.id.complete:
                // Reachable only while the button is enabled, because checkCompleteStatus removes
                // the listener otherwise; request then sends the values copied by that check.
                request(type);
                break;
            default:
                break;
        }
    }

    private void initView() {
        name.setText(authModel.getName());
        unifiedSocialCreditCode.setText(authModel.getUnifiedSocialCreditCode());
        companyContactPerson.setText(authModel.getContactsName());
        companyContactPhone.setText(authModel.getContactsCellphone());
        area.setText(authModel.getContactsArea());
        address.setText(authModel.getContactsAddress());
        // Replaces the raw region text that was just set with its display form and builds the
        // picker with preselected positions.
        initPickAddressView();
    }

    private void request(int type){
        // contactsArea takes the comma-separated areaRequestText, not the displayed areaText, so
        // the server receives separable province, city and district names.
        Map<String, Object> map = new HashMap<>();
        map.put("logo", authModel.getLogo());
        map.put("name", nameText);
        map.put("unifiedSocialCreditCode", unifiedSocialCreditCodeText);
        map.put("contactsName", contactName);
        map.put("contactsCellphone", conteactPhone);
        map.put("contactsArea", areaRequestText);
        map.put("contactsAddress", addressText);
        map.put("businessLicense", authModel.getBusinessLicense());
        // For example, type 1 resubmits under authModel.getId(), while 2 or any other non-zero,
        // non-one value goes to the edit call.
        if (type == 0){
            enterprisesAdd(map);
        } else if (type == 1){
            enterpriseResubmit(map);
        } else {
            enterprisesEdit(map);
        }
    }

    //注册实名认证申请
    private void enterprisesAdd(Map<String, Object> map){
        // Creates a new application and shows the success dialog when it succeeds.
        AuthApi.enterprisesAdd(map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel authModel) {
                super.onRequestSuccess(authModel);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO body) {
                // A message is shown only when the response has data with a non-empty code:
                // IMAGE_FORMAT_ERROR gets a fixed business-license message, ID_CARD_FORMAT_ERROR
                // shows the server title, and any other code goes through ErrorUtils.getMsg with
                // that title; otherwise the error passes silently.
                if (body != null && body.getData() != null) {
                    String code = body.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if ("IMAGE_FORMAT_ERROR".equals(code)) {
                            showDialog("请上传正确的营业执照");
                        } else if ("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(body.getData().title);
                        } else {
                            String errorMsg = ErrorUtils.getMsg(code, "", body.getData().getTitle());
                            showDialog(errorMsg);
                        }
                    }
                }
            }
        });
    }

    //驳回重新提交申请
    private void enterpriseResubmit(Map<String, Object> map) {
        // Resubmits the existing application identified by authModel.getId(), handling success and
        // errors the same way enterprisesAdd does.
        AuthApi.enterpriseResubmit(authModel.getId(),map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel authModel) {
                super.onRequestSuccess(authModel);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO body) {
                if (body != null && body.getData() != null) {
                    String code = body.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if ("IMAGE_FORMAT_ERROR".equals(code)) {
                            showDialog("请上传正确的营业执照");
                        } else if ("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(body.getData().title);
                        } else {
                            String errorMsg = ErrorUtils.getMsg(code, "", body.getData().getTitle());
                            showDialog(errorMsg);
                        }
                    }
                }
            }
        });
    }

    //修改认证申请
    private void enterprisesEdit(Map<String, Object> map){
        // Edits the existing application by authModel.getId(); error handling matches
        // enterprisesAdd, except that IMAGE_FORMAT_ERROR shows a differently worded
        // business-license message.
        AuthApi.enterprisesEdit(authModel.getId(),map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(AuthModel authModel) {
                super.onRequestSuccess(authModel);
                jumpDialog();
            }

            @Override
            public void onRequestError(AuthDTO body) {
                if (body != null && body.getData() != null) {
                    String code = body.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if ("IMAGE_FORMAT_ERROR".equals(code)) {
                            showDialog("请使用企业营业执照");
                        } else if ("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(body.getData().title);
                        } else {
                            String errorMsg = ErrorUtils.getMsg(code, "", body.getData().getTitle());
                            showDialog(errorMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called at startup, after each dialog confirmation, after each picker change and on every
     * address edit, so the copied fields and the button state follow the screen.
     */
    private void checkCompleteStatus() {
        nameText = name.getText().toString();
        unifiedSocialCreditCodeText = unifiedSocialCreditCode.getText().toString();
        contactName = companyContactPerson.getText().toString();
        conteactPhone = companyContactPhone.getText().toString();
        areaText = area.getText().toString();
        addressText = address.getText().toString();
        boolean addressDetailFlag = false;
        // Street address length is counted in Java chars and must be 2 to 20: "ab" passes, while a
        // single character or a 21-character entry keeps the button disabled.
        if (!TextUtils.isEmpty(addressText) && addressText.length() >= 2 && addressText.length() <= 20) {
            addressDetailFlag = true;
        }
        if (!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(unifiedSocialCreditCodeText) && !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(conteactPhone) && !TextUtils.isEmpty(areaText) && !TextUtils.isEmpty(addressText) && addressDetailFlag) {
            // Enabling the button also reattaches the click listener that the disabled branch
            // removes, so taps on a disabled button do nothing.
            complete.setEnable();
            complete.setOnClickListener(this);
        } else {
            complete.setDisable();
            complete.setOnClickListener(null);
        }
    }

    /**
     * The dialog stays open until verification() accepts its text; only then is the row updated,
     * the dialog closed and the button state rechecked.
     */
    private void editTextDialog(final TextView view, String title, String text, int type){
        final EditTextDialog editTextDialog = new EditTextDialog(this,text, type);
        editTextDialog.setTitle(title)
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(editTextDialog.verification()){
                            view.setText(editTextDialog.getText());
                            editTextDialog.dismiss();
                            checkCompleteStatus();
                        }
                    }
                }).setCancelable(true).show();
    }

    private void jumpDialog(){
        // The dismiss listener is attached after show(), and it runs both when the user cancels
        // and when the countdown dismisses the dialog.
        jumpDialog = new JumpDialog(this);
        jumpDialog.setTitle("提交成功")
                .setTip("我们会在1~3个工作日内完成审核，\n请耐心等待！")
                .setCancelable(true)
                .show()
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Drops the pending countdown messages before leaving, so a manual
                        // dismissal does not leave steps queued for this activity.
                        clearHandlerMessage();
                        onDialogDismiss();
                    }
                });
        //3000ms后跳转认证结果界面
        handler = new Handler(this);
        // Handler(this) routes messages to handleMessage on the current thread; the first message
        // has what 0 because i starts at 0.
        handler.sendEmptyMessageDelayed(i, DEFAULT_TIME);
    }

    private void clearHandlerMessage() {
        // Covers every what code the countdown can post, which are 0, 1 and 2.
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
        // finishAllActivity runs before the result screen is started, so the new screen is not
        // finished along with the others.
        jumpDialog.dismiss();
        ActivityManager.getManager().finishAllActivity();
        NavigationUtils.startCompanyBaseInfoAuthResultActivity(CompanyBaseInfoAuthModifyActivity.this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Trace: at 1 s what 0 sets i to 1 and posts 1; at 2 s what 1 sets i to 2 and posts 2; at
        // 3 s what 2 dismisses the dialog.
        switch (msg.what) {
            case 0:
            case 1:
                i++;
                handler.sendEmptyMessageDelayed(i, DEFAULT_TIME);
                break;
            case 2:
                // Dismissing triggers the dismiss listener, which performs the navigation.
                jumpDialog.dismiss();
                break;
            default:
                break;
        }
        return true;
    }

    private void initPickAddressView() {
        // Both region fields start from the stored comma-separated value; checkCompleteStatus
        // later overwrites areaText with the displayed text.
        areaText = authModel.getContactsArea();
        areaRequestText = authModel.getContactsArea();
        addressText = authModel.getContactsAddress();
        // Must run while areaText still has its commas, because initCurrentIndex splits on them.
        initCurrentIndex();
        if (!TextUtils.isEmpty(areaText)) {
            // For example, "P,C,D" is shown as "PCD"; an empty or null stored value shows an empty
            // row.
            area.setText(areaText.replace(",",""));
        } else {
            area.setText("");
        }
        address.setText(addressText);
        initPickAddressOptions();
    }

    //计算当前地址信息所在索引
    private void initCurrentIndex() {
        // Each level is filled only while it is still -1 and its parent has been found, so this
        // relies on the indices starting at -1.
        if (TextUtils.isEmpty(areaText)) {
            currentIndex1 = -1;
            currentIndex2 = -1;
            currentIndex3 = -1;
            return;
        }
        String[] chars = areaText.split(",");
        if (chars == null || chars.length <= 0) {
            return;
        }
        // Trace for "A,B,C" where A is province 3: "A" sets currentIndex1 to 3, "B" is then
        // matched among province 3's cities, and "C" among that city's districts. Names must match
        // exactly, and any level left unmatched stays -1.
        for (int i = 0; i < chars.length; i++) {
            if (provinceList != null && provinceList.size() > 0 && currentIndex1 == -1) {
                for (int j = 0; j < provinceList.size(); j++) {
                    if (chars[i].equals(provinceList.get(j).getName())) {
                        currentIndex1 = j;
                        break;
                    }
                }
            }
            if (cityList != null && cityList.size() > 0 && currentIndex2 == -1 && currentIndex1 != -1) {
                for (int j = 0; j < cityList.get(currentIndex1).size(); j++) {
                    if (chars[i].equals(cityList.get(currentIndex1).get(j).getName())) {
                        currentIndex2 = j;
                        break;
                    }
                }
            }
            // Only searches districts once both province and city positions are known, so a
            // district name alone selects nothing.
            if (areaList != null && areaList.size() > 0 && currentIndex3 == -1 && currentIndex2 != -1 && currentIndex1 != -1) {
                for (int j = 0; j < areaList.get(currentIndex1).get(currentIndex2).size(); j++) {
                    if (chars[i].equals(areaList.get(currentIndex1).get(currentIndex2).get(j).getName())) {
                        currentIndex3 = j;
                        break;
                    }
                }
            }
        }
    }

    private void initPickAddressOptions() {
        PickAddressOptions options = new PickAddressOptions();
        options.context = this;
        options.layoutRes = R.layout.pick_address_view_options;
        // Built fresh here on both startup paths, so the area_view click always finds a picker.
        optionsPickAddressView = new OptionsPickAddressView(options);
        optionsPickAddressView.setPicker(provinceList,cityList,areaList);
        optionsPickAddressView.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Fires whenever the picker reports a selection change, and updates the positions
                // that later reopen the picker.
                currentIndex1 = options1;
                currentIndex2 = options2;
                currentIndex3 = options3;
                // With names P, C and D, areaText becomes "PCD" for display and areaRequestText
                // becomes "P,C,D" for the request.
                areaText = provinceList.get(currentIndex1).getName()+ cityList.get(currentIndex1).get(currentIndex2).getName()
                        + areaList.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();
                areaRequestText = provinceList.get(currentIndex1).getName() + "," + cityList.get(currentIndex1).get(currentIndex2).getName()
                        + "," + areaList.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();
                area.setText(areaText);
                // The region is now non-empty, so the button can become enabled if the other
                // fields are valid.
                checkCompleteStatus();
            }
        });
    }
}
