/*
 * Lets the user edit the area and detailed address of the UserModel passed in under the
 * "userModel" extra, then submits the whole profile. Province, city and district lists come from
 * DataPref and feed a three-level picker, and initCurrentIndex turns the stored comma-separated
 * area into picker indices before the picker is built. The area is kept twice: areaText for
 * display and areaRequestText with commas for the request. requestSave validates both fields and
 * builds the request map from model, and save sends it through LoginApi.editMemberInfo, updating
 * the cached user in UserUtils on success.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.pickview.pickaddressview.OptionsPickAddressView;
import com.lorravex.union.view.pickview.pickaddressview.PickAddressOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView save;
    private RelativeLayout areaView;
    private TextView area;
    private RelativeLayout addressView;
    private TextView address;

    /**
     * Profile read from the intent. It must be non-null because initView reads it at once, and
     * requestSave writes the edits into it before sending.
     */
    private UserModel model;
    /**
     * Display form of the area. It starts as the stored value, which may contain commas, and after
     * a picker change it becomes the three names joined with no separator.
     */
    private String areaText;
    /**
     * Form sent to the server, with the names joined by commas, e.g. "A,B,C". After initView only
     * the picker listener changes it.
     */
    private String areaRequestText;
    private String addressText;
    private String addressRequestText;

    /**
     * Picker indices for province, city and district. -1 means nothing was matched or picked, and
     * each level is resolved only once the level above it is known.
     */
    private int currentIndex1 = -1;
    private int currentIndex2 = -1;
    private int currentIndex3 = -1;

    private OptionsPickAddressView optionsPickAddressView;
    private List<CityModel> provinceList;
    private List<List<CityModel>> cityList;
    private List<List<List<CityModel>>> areaList;

    /**
     * Formats the current moment as yyyy-MM-dd in the device's default time zone. requestSave
     * sends this as the birthday when the profile has none.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_address);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        save = findViewById(R.id.save);
        areaView = findViewById(R.id.area_view);
        area = findViewById(R.id.area);
        addressView = findViewById(R.id.address_view);
        address = findViewById(R.id.address);

        model = (UserModel) getIntent().getSerializableExtra("userModel");
        provinceList = DataPref.readProvinceModel();
        cityList = DataPref.readCityModel();
        areaList = DataPref.readAreaModel();

        // initView needs model and the three lists already loaded, because it computes indices
        // from them and builds the picker with them.
        initView();
        initHeader();
        initEvent();
    }

    private void initHeader() {
        title.setText("修改地址");
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void initView() {
        areaText = model.getArea();
        areaRequestText = model.getArea();
        addressText = model.getAddress();

        initCurrentIndex();

        if (!TextUtils.isEmpty(areaText)) {
            // The stored area is comma-separated, and the commas are stripped for display, so
            // "A,B,C" shows as "ABC".
            area.setText(areaText.replace(",", ""));
        }else{
            area.setText("");
        }
        address.setText(addressText);

        initPickAddressOptions();

        // Re-evaluates the save button after every edit of the address text. Before the first edit
        // or pick, the button keeps whatever state the layout gives it.
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSave();
            }
        });
    }

    private void initPickAddressOptions() {
        PickAddressOptions options = new PickAddressOptions();
        options.context = this;
        options.layoutRes = R.layout.pick_address_view_options;

        optionsPickAddressView = new OptionsPickAddressView(options);
        // The lists are parallel by index: cityList.get(p) holds the cities of province p, and
        // areaList.get(p).get(c) holds the districts of city c within it. The listener below
        // relies on this.
        optionsPickAddressView.setPicker(provinceList, cityList, areaList);
        optionsPickAddressView.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                currentIndex1 = options1;
                currentIndex2 = options2;
                currentIndex3 = options3;
                // Both area forms are built from the same three indices. With names A, B and C,
                // areaText becomes "ABC" and areaRequestText becomes "A,B,C".
                areaText = provinceList.get(currentIndex1).getName() + cityList.get(currentIndex1).get(currentIndex2).getName()
                        + areaList.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();
                areaRequestText = provinceList.get(currentIndex1).getName() + "," + cityList.get(currentIndex1).get(currentIndex2).getName()
                        + "," + areaList.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();
                area.setText(areaText);
                changeSave();
            }
        });
    }

    private void changeSave(){
        // Save is enabled only when an area exists and the address field is non-empty. The text is
        // not trimmed here, so spaces alone enable it, while requestSave trims the text and
        // rejects blanks.
        if(!TextUtils.isEmpty(areaText) && !TextUtils.isEmpty(address.getText().toString())){
            save.setEnabled(true);
            save.setClickable(true);
            save.setBackgroundResource(R.drawable.enable_color_bg_shape_radius_4);
        }else{
            save.setEnabled(false);
            save.setClickable(false);
            save.setBackgroundResource(R.drawable.disable_color_bg_shape_radius_4);
        }
    }

    private void initEvent() {
        areaView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                requestSave();
                break;
            case R.id.area_view:
                // Opens the picker at the indices taken from the stored area or the last
                // selection. Any level that never matched stays at -1.
                optionsPickAddressView.setSelectOptions(currentIndex1, currentIndex2, currentIndex3);
                optionsPickAddressView.show();
                break;
        }
    }

    private void requestSave() {
        if(TextUtils.isEmpty(areaRequestText)){
            showDialog("请选择所在地址");
            return;
        }
        // The area is written into model before the address is checked, so a rejected address
        // still leaves the new area on model.
        model.setArea(areaRequestText);

        addressText = address.getText().toString().trim();
        if(TextUtils.isEmpty(addressText)){
            showDialog("请填写详细地址");
            return;
        }
        // Length counts chars of the trimmed text: 1 is rejected, 2 through 20 pass, and 21 is
        // rejected.
        if(addressText.length() < 2 || addressText.length() > 20){
            showDialog("请填写2-20位字符的详细地址");
            return;
        }
        model.setAddress(addressText);

        showProgressLoading();

        Map<String, Object> map = new HashMap<>();
        // The avatar is sent as an object whose name and identify both carry model's avatar value.
        // It is left out entirely when that value is empty.
        if(!TextUtils.isEmpty(model.getAvatar())){
            Map<String, Object> avatar = new HashMap<>();
            avatar.put("name", model.getAvatar());
            avatar.put("identify", model.getAvatar());
            map.put("avatar", avatar);
        }
        map.put("nickName", model.getNickName());
        map.put("gender", model.getGender());
        if(!TextUtils.isEmpty(model.getBirthday())){
            map.put("birthday", model.getBirthday());
        }else {
            map.put("birthday", getStringDate());
        }
        map.put("area", model.getArea());
        map.put("address", model.getAddress());
        map.put("briefIntroduction", model.getBriefIntroduction());

        save(map);
    }

    private void save(Map<String, Object> map) {
        // The edit is applied to the member identified by model.getId().
        LoginApi.editMemberInfo(model.getId(), map, new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Closes the loading indicator that requestSave opened.
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel model) {
                super.onRequestSuccess(model);
                // The returned profile is not used. Instead, the cached user is updated from the
                // values that were sent: the area in comma form and the trimmed address.
                UserModel oldUserModel = UserUtils.getUser();
                oldUserModel.setArea(areaRequestText);
                oldUserModel.setAddress(addressText);
                UserUtils.saveUser(oldUserModel);
                finish();
            }

            @Override
            public void onRequestError(UserDTO baseDTO) {
                String errorMsg = "服务器未返回错误信息";
                // Without a response body, a fixed default message is shown. Otherwise ErrorUtils
                // builds the message from the response's code and detail.
                if (baseDTO != null) {
                    errorMsg = ErrorUtils.getMsg(baseDTO.getData().getCode(), "", baseDTO.getData().getDetail());
                }
                showDialog(errorMsg);
            }
        });
    }

    /**
     * Matches each comma-separated part of the stored area against the lists, level by level, in
     * one pass. While no province is found, each part is tried as a province, then as a city of
     * the found province, then as a district of the found city. If A is province 3, B is its city
     * 5 and C is that city's district 2, then "A,B,C" yields 3, 5, 2. A part that matches nothing
     * leaves its level at -1.
     */
    private void initCurrentIndex() {
        // No stored area yet: nothing to preselect
        if(TextUtils.isEmpty(areaText)){
            return;
        }
        String[] areaTexts = areaText.split(",");
        if(areaTexts != null && areaTexts.length > 0){
            for(int i=0;i<areaTexts.length;i++){
                if(provinceList != null && provinceList.size() > 0 && currentIndex1 == -1){
                    for(int a=0;a<provinceList.size();a++){
                        if(areaTexts[i].equals(provinceList.get(a).getName())){
                            currentIndex1 = a;
                            break;
                        }
                    }
                }

                if(cityList != null && cityList.size() > 0 && currentIndex2 == -1 && currentIndex1 != -1){
                    for(int a=0;a<cityList.get(currentIndex1).size();a++){
                        if(areaTexts[i].equals(cityList.get(currentIndex1).get(a).getName())){
                            currentIndex2 = a;
                            break;
                        }
                    }
                }

                if(areaList != null && areaList.size() > 0 && currentIndex3 == -1 && currentIndex2 != -1 && currentIndex1 != -1){
                    for(int a=0;a<areaList.get(currentIndex1).get(currentIndex2).size();a++){
                        if(areaTexts[i].equals(areaList.get(currentIndex1).get(currentIndex2).get(a).getName())){
                            currentIndex3 = a;
                            break;
                        }
                    }
                }
            }
        }
    }
}
