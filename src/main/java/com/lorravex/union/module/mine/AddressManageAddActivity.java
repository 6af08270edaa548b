/*
 * Collects a delivery address (recipient, phone, province/city/district, street detail, optional
 * postal code, default flag) and submits it either as a new address or as an edit. loadData picks
 * the mode from an AddressModel passed in the intent, prefills the fields and restores the picker
 * positions. initPickAddressOptions sets up a three-level picker whose selection writes the shared
 * index and area-text fields. When complete is pressed, request validates the fields in a fixed
 * order and copies them into addressModel, then calls edit if the model has an id and save
 * otherwise. Both requests close the screen on success and show a dialog on error.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.StringUtils;
import com.lorravex.union.R;
import com.lorravex.union.dto.AddressListDTO;
import com.lorravex.union.httptranslator.DeliveryAddressListTranslator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.module.mine.view.TitleEditTextView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.address.AddressApi;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.pickview.pickaddressview.OptionsPickAddressView;
import com.lorravex.union.view.pickview.pickaddressview.PickAddressOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AddressManageAddActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TitleEditTextView buyer;
    private TitleEditTextView phone;
    private TextView area;
    private EditText address;
    private TitleEditTextView code;
    private Switch setDefault;
    private TextView complete;

    private OptionsPickAddressView optionsPickAddressView;
    private List<CityModel> provinceList;
    private List<List<CityModel>> cityList;
    private List<List<List<CityModel>>> areaList;
    /**
     * Picker positions into provinceList, cityList and areaList, where -1 means nothing is chosen
     * or matched yet. They are set by initCurrentIndex from a stored area or by the picker
     * listener, and are passed back to the picker each time it opens.
     */
    private int currentIndex1 = -1;
    private int currentIndex2 = -1;
    private int currentIndex3 = -1;
    /**
     * Holds the address from the intent, or a fresh model in create mode; request writes validated
     * values into it one by one, so a check that fails later leaves the earlier fields already
     * updated.
     */
    private AddressModel addressModel;
    /**
     * Both area strings are built from the same three names: the display form joins them directly
     * and the request form separates them with commas. loadData strips the commas from a stored
     * value to get the display text.
     */
    private String areaText; //需要显示的文字
    private String areaRequestText; //请求接口时提交的文字
    private String addressText;
    private String addressRequestText;

    /**
     * Formats the current date as yyyy-MM-dd in the device's default time zone; a new
     * SimpleDateFormat is built on each call, so no formatter instance is shared.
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
        setContentView(R.layout.activity_address_manage_add);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        buyer = findViewById(R.id.buyer);
        phone = findViewById(R.id.phone);
        area = findViewById(R.id.area);
        address = findViewById(R.id.address);
        code = findViewById(R.id.code);
        setDefault = findViewById(R.id.set_default);
        complete = findViewById(R.id.complete);
        // The views must be looked up before initListener and loadData run, because both
        // dereference them and loadData writes prefilled values into them.
        initListener();
        loadData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            finish();

        } else if (i == R.id.complete) {
            request();

        } else if (i == R.id.area) {
            // Indices come from initCurrentIndex or from the last picker change, so reopening the
            // picker starts at the current area.
            optionsPickAddressView.setSelectOptions(currentIndex1, currentIndex2, currentIndex3);
            optionsPickAddressView.show();
        }
    }

    private void initListener() {
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
        area.setOnClickListener(this);
        // onClick has no branch for the switch's id, so toggling it only changes its checked
        // state, which request reads at submit time.
        setDefault.setOnClickListener(this);
        // Each field reports its own length error through this callback with a dialog specific to
        // that field; request repeats the length checks independently on submit.
        buyer.setOnEditViewChange(new TitleEditTextView.OnEditViewChange() {
            @Override
            public void onLengthError() {
                showDialog("收货人格式错误，应为2-20位汉字");
            }
        });
        phone.setOnEditViewChange(new TitleEditTextView.OnEditViewChange() {
            @Override
            public void onLengthError() {
                showDialog("请填写11位手机号");
            }
        });
        code.setOnEditViewChange(new TitleEditTextView.OnEditViewChange() {
            @Override
            public void onLengthError() {
                showDialog("请填写6位邮政编码");
            }
        });

    }

    private void loadData() {
        // The three lists are parallel: cityList.get(p) holds the cities of provinceList.get(p),
        // and areaList.get(p).get(c) holds the districts of that city. The picker and
        // initCurrentIndex both index them this way.
        provinceList = DataPref.readProvinceModel();
        cityList = DataPref.readCityModel();
        areaList = DataPref.readAreaModel();

        // A passed-in model means edit mode; a null extra means a new address is being created.
        addressModel = (AddressModel) getIntent().getSerializableExtra("addressModel");
        if (addressModel != null) {
            //编辑状态
            buyer.setText(addressModel.getRealName());
            phone.setText(addressModel.getCellphone());
            code.setText(addressModel.getPostalCode());
            // "2" marks the default address, which matches what request writes when the switch is
            // on ("0" when it is off).
            if ("2".equals(addressModel.getIsDefaultAddress())) {
                setDefault.setChecked(true);
                title.setText("修改地址");
            } else {
                setDefault.setChecked(false);
                title.setText("修改地址");
            }
            areaText = addressModel.getArea();
            // The stored area is comma-separated, e.g. "A,B,C". The same value is kept as the
            // request text, so an unchanged area is resubmitted as is, while the label shows
            // "ABC".
            areaRequestText = addressModel.getArea();
            addressText = addressModel.getAddress();
            if (!TextUtils.isEmpty(areaText)) {
                area.setText(areaText.replace(",", ""));
            } else {
                area.setText("");
            }
            address.setText(addressText);
            // Must run after areaText is set and the lists are loaded, because it matches the
            // comma-separated parts against those lists.
            initCurrentIndex();
        } else {
            //创建状态
            addressModel = new AddressModel();
        }
        // Built in both modes and only after the lists are loaded, because setPicker needs them.
        initPickAddressOptions();
    }

    private void request() {
        // Checks stop at the first failure and show one dialog. The order is recipient presence
        // and length, phone presence, length and rule, area, detail address, then postal code. A
        // true result from verifyContent is treated as a missing value.
        if (buyer.verifyContent()) {
            showDialog("请填写收货人");
            return;
        }
        if (!buyer.verifyLength()) {
            showDialog("请填写2-20位的收货人姓名");
            return;
        }
        if (phone.verifyContent()) {
            showDialog("请填写手机号");
            return;
        }
        if (!phone.verifyLength()) {
            showDialog("请填写11位手机号");
            return;
        }
        if (!StringUtils.phonedRule(phone.getText())) {
            showDialog("手机号错误，请重新输入");
            return;
        }
        addressModel.setRealName(buyer.getText());
        addressModel.setCellphone(phone.getText());
        // The area is validated only after the name and phone have already been copied into the
        // model.
        if (TextUtils.isEmpty(areaRequestText)) {
            showDialog("请选择所在地区");
            return;
        }
        addressModel.setArea(areaRequestText);
        // The detail text is trimmed before the checks. So "  ab  " counts as 2 characters and
        // passes the 2–60 range, while 1 or 61 characters fail.
        addressText = address.getText().toString().trim();
        if (TextUtils.isEmpty(addressText)) {
            showDialog("请填写详细地址");
            return;
        }
        if (addressText.length() < 2 || addressText.length() > 60) {
            showDialog("请填写2-60位字符的详细地址");
            return;
        }
        addressModel.setAddress(addressText);
        // The postal code is optional. When verifyContent is true the field is skipped and
        // addressModel keeps whatever code it already had, which is the original one in edit mode.
        // A non-empty value must also pass verifyLength to be stored.
        if (!code.verifyContent() && !code.verifyLength()) {
            showDialog("请填写6位邮政编码");
            return;
        } else if (!code.verifyContent() && code.verifyLength()) {
            addressModel.setPostalCode(code.getText());
        }

        if (setDefault.isChecked()) {
            addressModel.setIsDefaultAddress("2");
        } else {
            addressModel.setIsDefaultAddress("0");
        }

        // An id, present only on a model passed in with one, selects the edit call keyed by that
        // id; otherwise the address is added as new.
        if (!TextUtils.isEmpty(addressModel.getId())) {
            edit();
        } else {
            save();
        }
    }


    private void save() {
        // The loading indicator shown here is dismissed in onRequestFinish.
        showProgressLoading();
        AddressApi.deliveryAddressAdd(RequestMap.getDeliveryAddressAddOrEditRequestParams(addressModel), new DeliveryAddressListTranslator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<AddressModel> list) {
                super.onRequestSuccess(list);
                // Closing the screen returns to the caller; the returned list is not used here.
                finish();
            }

            @Override
            public void onRequestError(AddressListDTO dto) {
                // Falls back to a fixed message when no dto arrives; otherwise ErrorUtils builds
                // the message from the dto's error code and detail.
                String string = "服务器未返回错误信息";
                if (dto != null) {
                    string = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(string);
            }
        });
    }

    private void edit() {
        // Same flow as save, except that the id is passed to deliveryAddressEdit together with the
        // same parameter map.
        showProgressLoading();
        AddressApi.deliveryAddressEdit(addressModel.getId(), RequestMap.getDeliveryAddressAddOrEditRequestParams(addressModel), new DeliveryAddressListTranslator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<AddressModel> list) {
                super.onRequestSuccess(list);
                finish();
            }

            @Override
            public void onRequestError(AddressListDTO dto) {
                String string = "服务器未返回错误信息";
                if (dto != null) {
                    string = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(string);
            }
        });
    }

    private void initPickAddressOptions() {
        PickAddressOptions pickViewOptions = new PickAddressOptions();
        pickViewOptions.context = this;
        pickViewOptions.layoutRes = R.layout.pick_address_view_options;
        optionsPickAddressView = new OptionsPickAddressView(pickViewOptions);
        optionsPickAddressView.setPicker(provinceList, cityList, areaList);
        optionsPickAddressView.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                currentIndex1 = options1;
                currentIndex2 = options2;
                currentIndex3 = options3;
                areaText = provinceList.get(currentIndex1).getName() + cityList.get(currentIndex1).get(currentIndex2).getName() + areaList.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();
                areaRequestText = provinceList.get(currentIndex1).getName() + "," + cityList.get(currentIndex1).get(currentIndex2).getName() + "," + areaList.get(currentIndex1).get(currentIndex2).get(currentIndex3).getName();
                area.setText(areaText);
            }
        });
    }

    private void initCurrentIndex() {
        // An empty stored area yields no parts, leaving all three indices at -1.
        String[] splitAreaText = TextUtils.isEmpty(areaText) ? new String[0] : areaText.split(",");
        if (splitAreaText != null && splitAreaText.length > 0) {
            // Each part is tried against every level whose index is still -1, in the order
            // province, city, district, and a level is searched only once its parent index is
            // known. For "A,B,C", part "A" sets the province, "B" then matches a city within it,
            // and "C" matches a district within that city. An index that is set is not changed
            // again, and a part that matches nothing leaves it at -1.
            for (int i = 0; i < splitAreaText.length; i++) {
                if (provinceList != null && provinceList.size() > 0 && currentIndex1 == -1) {
                    for (int j = 0; j < provinceList.size(); j++) {
                        if (splitAreaText[i].equals(provinceList.get(j).getName())) {
                            currentIndex1 = j;
                            break;
                        }
                    }
                }

                // When a province matches, the same part is also tested as a city name in that
                // same iteration.
                if (cityList != null && cityList.size() > 0 && currentIndex2 == -1 && currentIndex1 != -1) {
                    for (int j = 0; j < cityList.get(currentIndex1).size(); j++) {
                        if (splitAreaText[i].equals(cityList.get(currentIndex1).get(j).getName())) {
                            currentIndex2 = j;
                            break;
                        }
                    }
                }

                if (areaList != null && areaList.size() > 0 && currentIndex3 == -1 && currentIndex2 != -1 && currentIndex1 != -1) {
                    for (int j = 0; j < areaList.get(currentIndex1).get(currentIndex2).size(); j++) {
                        if (splitAreaText[i].equals(areaList.get(currentIndex1).get(currentIndex2).get(j).getName())) {
                            currentIndex3 = j;
                            break;
                        }
                    }
                }
            }
        }
    }
}
