/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, address and
 * introduction. The screen first draws the cached user, then loadData replaces it with the server
 * copy. Each edit path (text dialog, gender dialog, date picker, avatar crop and upload) writes
 * into the shared model field and then calls requestSave. requestSave sends the whole profile
 * through save, and on success that same model is cached and redrawn. An avatar change goes
 * picker, then crop, then OSS upload, then setUploadImageModel, where paths matches the upload
 * result to its request by a time string.
 */
package com.lorravex.union.module.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.crop.Crop;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.network.oss.UploadModel;
import com.lorravex.union.utils.FileUtils;
import com.lorravex.union.utils.ImageSelector;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.CommonHeaderView;
import com.lorravex.union.view.DatePickView;
import com.lorravex.union.view.EditTextDialog;
import com.lorravex.union.view.GenderDialog;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 *
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private CommonHeaderView commonHeader;
    private SimpleDraweeView headerImage;
    private RelativeLayout nickNameView;
    private TextView nickName;
    private RelativeLayout genderView;
    private TextView gender;
    private RelativeLayout birthdayView;
    private TextView birthday;
    private RelativeLayout addressView;
    private TextView address;
    private RelativeLayout aboutView;
    private TextView about;
    /**
     * Profile being shown and edited; every edit handler changes this object in place and
     * requestSave sends all of its fields, so it must be non-null before any dialog or picker
     * callback runs.
     */
    private UserModel model;
    private DatePickView pvTime;
    private String selectTime;
    /**
     * Pending avatar uploads: cleared when a new image is picked and given one entry after
     * cropping, so setUploadImageModel can match the upload result by its time value.
     */
    private List<UploadModel> paths = new ArrayList<>();
    /**
     * Holds the last upload matched in setUploadImageModel.
     */
    private UploadModel uploadModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_personal_info);
        commonHeader = findViewById(R.id.common_header);
        headerImage = findViewById(R.id.header_image);
        nickNameView = findViewById(R.id.nick_name_view);
        nickName = findViewById(R.id.nick_name);
        genderView = findViewById(R.id.gender_view);
        gender = findViewById(R.id.gender);
        birthdayView = findViewById(R.id.birthday_view);
        birthday = findViewById(R.id.birthday);
        addressView = findViewById(R.id.address_view);
        address = findViewById(R.id.address);
        aboutView = findViewById(R.id.about_view);
        about = findViewById(R.id.about);
        initHeader();
        // Draws the cached user first so the screen is filled before loadData's response arrives;
        // initDataPicker runs last, so pvTime stays null until onCreate finishes.
        initView(null);
        initEvent();
        loadData();
        initDataPicker();
    }

    private void initHeader() {
        commonHeader.getLeftButton().setBackgroundResource(R.drawable.commons_header_back);
        commonHeader.setBackgroundColor(getResources().getColor(R.color.white));
        commonHeader.setHeaderBg(R.color.white);
        commonHeader.setTitle("个人资料");
        commonHeader.setTitleColor(R.color.color_333333);
    }

    private void initEvent() {
        headerImage.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_image:
                // The photo flow only opens when requestPermission returns true; otherwise this
                // tap does nothing.
                if (ImageSelector.requestPermission(this)){
                    ImageSelector.takePhoto(this);
                }
                break;
            case R.id.nick_name_view:
                editTextDialog("修改昵称", nickName.getText().toString(), 0);
                break;
            case R.id.gender_view:
                genderDialog();
                break;
            case R.id.birthday_view:
                pvTime.show();
                break;
            case R.id.address_view:
                // Passes the current model to the address screen; this activity does not save the
                // address itself.
                NavigationUtils.startAddressActivity(PersonalInfoActivity.this, model);
                break;
            case R.id.about_view:
                editTextDialog("修改简介", about.getText().toString(), 3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the UserUtils cache each time the screen comes back to the foreground,
        // replacing model with that cached copy.
        initView(null);
    }

    private void loadData() {
        LoginApi.getMemberInfo(new UserTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                PersonalInfoActivity.this.dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel baseModel) {
                super.onRequestSuccess(baseModel);
                // The server's all-zero date is blanked so it is not shown; requestSave later
                // sends today's date for an empty birthday.
                if (baseModel.getBirthday().equals("0000-00-00")){
                    baseModel.setBirthday("");
                }
                model = baseModel;
                // Caches the fetched user so that later initView(null) calls, such as in onResume,
                // show it too.
                UserUtils.saveUser(baseModel);
                initView(baseModel);
            }
        });
    }


    /**
     * Today's date as yyyy-MM-dd in the default time zone; requestSave uses it as the fallback
     * birthday.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * A null argument reloads from the UserUtils cache, and otherwise the given user becomes
     * model; nothing is drawn when neither yields a user.
     */
    private void initView(UserModel newModel) {
        if (newModel == null) {
            model = UserUtils.getUser();
        } else {
            model = newModel;
        }
        if (model != null) {
            // The avatar is a relative key and is prefixed with the OSS base URL; without one,
            // gender "0" gets the default header image and any other value gets the female image.
            if (!TextUtils.isEmpty(model.getAvatar())) {
                headerImage.setImageURI(Http.getOSSUrl() + model.getAvatar());
            } else if ("0".equals(model.getGender())) {
                headerImage.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.mipmap.default_header_image)).build());
            } else {
                headerImage.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.mipmap.female)).build());
            }
            nickName.setText(model.getNickName());
            // "0" shows as male (男); any other value, including null, shows as female (女).
            if ("0".equals(model.getGender())) {
                gender.setText("男");
            } else {
                gender.setText("女");
            }
            birthday.setText(model.getBirthday());
            // Commas are stripped from the area before the street address is appended, so area
            // "X,Y,Z" with address "No.5" shows "XYZNo.5".
            String areaStr = !TextUtils.isEmpty(model.getArea()) ? model.getArea().replace(",", "") : "";
            address.setText(areaStr + model.getAddress());
            about.setText(model.getBriefIntroduction());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 with RESULT_OK is read as the Matisse picker result; only the first
        // selected path is passed to Crop.startCrop.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            // Clearing here drops any earlier unmatched upload, so only the entry from the coming
            // crop can match a result.
            paths.clear();
            List<String> result = Matisse.obtainPathResult(data);
            if (result != null && result.size() > 0) {
                Uri inputUri = Uri.fromFile(new File(result.get(0)));
                Crop.startCrop(this, inputUri, 1, 1);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                try {
                    UploadModel uploadModel = new UploadModel();
                    uploadModel.setFilePath(resultUri.getPath());

                    // Numeric addition runs before string concatenation, so millis 1000 plus a
                    // random 42 gives "1042"; this string names the uploaded object and is the key
                    // matched later in setUploadImageModel.
                    String time = System.currentTimeMillis() + (int) (Math.random() * 100) + "";
                    // The request URL carries the OSS directory prefix, while fileUrl keeps only
                    // name and extension, and fileUrl is what gets stored as the avatar.
                    uploadModel.setRequestUrl(Http.getOssDirectory() + time + "." + FileUtils.getExtensionName(resultUri.getPath()));
                    uploadModel.setFileUrl(time + "." + FileUtils.getExtensionName(resultUri.getPath()));
                    uploadModel.setTime(time);


                    paths.add(uploadModel);

                    // The loading dialog is closed in onUploadCallBack or onUploadFailure.
                    showProgressLoading();
                    // The result callback is set on OssApi.getInstance() before asyncPutImage
                    // starts the upload with the "image" type.
                    OssApi.getInstance().setResultCallBack(new OssApi.OnUploadCallback() {
                        @Override
                        public void onProgress(UploadModel uploadModel, int progress) {
                        }

                        @Override
                        public void onUploadCallBack(final UploadModel uploadModel) {
                            setUploadImageModel(uploadModel);
                            PersonalInfoActivity.this.dismissProgressLoading();
                        }

                        @Override
                        public void onUploadFailure(UploadModel model) {
                            // The failure path switches to the UI thread before touching the
                            // dialog; the success path calls setUploadImageModel directly.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressLoading();
                                    showDialog("图片上传失败，请重新上传");
                                }
                            });
                        }
                    }).asyncPutImage(uploadModel, "image");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 本地头像
    private void setUploadImageModel(final UploadModel uploadModel) {
        // Finds the pending entry whose time matches the finished upload, marks it uploaded,
        // stores its file name as the avatar and saves the profile; a result with no matching time
        // is ignored.
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                if (uploadModel.getTime().equals(paths.get(i).getTime())) {
                    // 标记图片已上传
                    uploadModel.setUpload(true);
                    uploadModel.setUrl(Http.getOSSUrl() + uploadModel.getFileUrl());
                    this.uploadModel = uploadModel;
                    paths.set(i, uploadModel);
                    model.setAvatar(uploadModel.getFileUrl());
                    requestSave();
                    // The image view is updated through postDelayed after 50 ms, which runs the
                    // update on the view's UI thread.
                    headerImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            headerImage.setImageURI(uploadModel.getUrl());
                        }
                    }, 50);
                    break;
                }
            }
        }
    }

    /**
     * Formats a picked date as yyyy-MM-dd for the birthday field.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initDataPicker() {
        pvTime = new DatePickView(this);
        //设置选择回调
        pvTime.setOnPickViewSelectedListener(new DatePickView.OnPickViewSelectedListener() {
            @Override
            public void onSelected(Date date) {
                selectTime = getTime(date);
                // Picking a date saves at once; there is no separate confirm step here.
                model.setBirthday(selectTime);
                requestSave();
            }
        });

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();

        selectedDate.setTime(new Date());
        // Calendar months are zero-based, so this is the first day of 1900; the range ends at the
        // current moment and the picker opens on today.
        startDate.set(1900, 0, 1);
        endDate.setTime(new Date());

        pvTime.initCustomOptionPicker(selectedDate, startDate, endDate, "生日");
    }

    /**
     * Shows a text dialog filled with content; on confirm, verification must pass before the text
     * goes to nickName (type 0) or briefIntroduction (type 3) and is saved, and any other type
     * saves the profile unchanged.
     */
    private void editTextDialog(String title, String content, final int type) {
        final EditTextDialog editTextDialog = new EditTextDialog(this, content, type);
        editTextDialog.setTitle(title).setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextDialog.verification()) {
                    String text = editTextDialog.getText();
                    if (type == 0) {
                        model.setNickName(text);
                    } else if (type == 3) {
                        model.setBriefIntroduction(text);
                    }
                    requestSave();
                    editTextDialog.dismiss();
                }
            }
        }).setCancelable(true).show();
    }

    private void genderDialog() {
        // Opens with the current gender selected; confirm copies getSelected into model and saves,
        // while the male and female rows only change the dialog's selection.
        final GenderDialog genderDialog = new GenderDialog(this, model.getGender());
        genderDialog.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gen = genderDialog.getSelected();
                model.setGender(gen);
                requestSave();
                genderDialog.dismiss();
            }
        }).setMale(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.selectMale();
            }
        }).setFemale(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.selectFemale();
            }
        }).setCancelable(true).show();
    }

    /**
     * Builds the full profile payload from model on every edit, not just the changed field.
     */
    private void requestSave() {
        Map<String, Object> map = new HashMap<>();
        // The avatar is sent as a nested map with the same key under name and identify, and is
        // left out entirely when empty.
        if (!TextUtils.isEmpty(model.getAvatar())) {
            Map<String, Object> avatarMap = new HashMap<>();
            avatarMap.put("name", model.getAvatar());
            avatarMap.put("identify", model.getAvatar());
            map.put("avatar", avatarMap);
        }
        map.put("nickName", model.getNickName());
        map.put("gender", model.getGender());
        // An empty birthday is sent as today's date rather than blank.
        if (!TextUtils.isEmpty(model.getBirthday())){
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
        // Posts the payload for the user's id; the progress dialog is dismissed when the request
        // finishes, whether it succeeded or failed.
        LoginApi.editMemberInfo(model.getId(), map, new UserTranslator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                PersonalInfoActivity.this.dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(UserModel baseModel) {
                super.onRequestSuccess(baseModel);
                // On success the local model, not the response body, is cached and redrawn, since
                // the local model already holds the edits.
                UserUtils.saveUser(model);
                initView(model);
            }

            @Override
            public void onRequestError(UserDTO dto) {
                if (dto != null && dto.getData() != null) {
                    String errorCode = dto.getData().getCode();
                    // An error dialog appears only when the response carries a non-empty code;
                    // other failures show nothing.
                    if (!TextUtils.isEmpty(errorCode)) {
                        String tip = ErrorUtils.getMsg(errorCode, "", dto.getData().getTitle());
                        showDialog(tip);
                    }
                }
            }
        });
    }
}
