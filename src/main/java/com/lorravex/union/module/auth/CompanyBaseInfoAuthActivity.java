/*
 * Handles first-time or repeated submission of a company's business-licence image and logo image.
 * Each pick gets an UploadModel with a time-based file name, is flagged pending, is compressed
 * with Luban and is uploaded through OssApi. The upload callback finds the image by its time and
 * clears its pending flag. The complete button is enabled only when both models exist and neither
 * is pending. Pressing it sends the licence for recognition, then passes the filled-in AuthModel
 * and the type on to the modify screen. When started with an existing AuthModel, both images are
 * filled in from its stored identifiers and the button is enabled at once.
 */
package com.lorravex.union.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.httptranslator.AuthTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.network.oss.UploadModel;
import com.lorravex.union.utils.ImageSelector;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;
import com.lorravex.union.view.UploadImageView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 初次认证上传营业执照和企业logo页面
 */
public class CompanyBaseInfoAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private UploadImageView businessLicense;
    private UploadImageView companyLogo;
    private StatusTextView complete;

    private UploadModel businessLicenseModel;
    private UploadModel companyLogoModel; //企业logo图片
    /**
     * Pending is true from a pick until that image's upload succeeds. Neither a failed upload nor
     * a failed compression clears it, so the button stays disabled until a new pick uploads.
     */
    private boolean businessLicensePending;
    private boolean companyLogoPending;

    /**
     * These request codes tell onActivityResult which image a picked file belongs to.
     */
    private int INDEX_1 = 10084;
    private int INDEX_2 = 10088;

    private AuthModel authModel;
    /**
     * Read from the intent with a default of 0 and handed on unchanged to the modify screen.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_base_info_auth);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        companyLogo = findViewById(R.id.company_logo);
        businessLicense = findViewById(R.id.business_license);
        complete = findViewById(R.id.complete);

        // The button starts disabled, and initData enables it only when an existing AuthModel
        // supplies both images.
        complete.setDisable();
        initData();
        initHeader();
        initListener();
    }

    private void initData() {
        authModel = (AuthModel) getIntent().getSerializableExtra("authModel");
        type = getIntent().getIntExtra("type", 0);
        if (authModel != null) {
            companyLogoModel = new UploadModel();
            // The logo map's "identify" value is the stored file name, and the display URL is the
            // OSS base URL plus that name. Prefilled models carry no time and leave both pending
            // flags false.
            companyLogoModel.setFileUrl((String) authModel.getLogo().get("identify"));
            companyLogoModel.setUrl(Http.getOSSUrl() + (String) authModel.getLogo().get("identify"));
            companyLogo.setData(companyLogoModel);

            businessLicenseModel = new UploadModel();
            businessLicenseModel.setFileUrl((String) authModel.getBusinessLicense().get("identify"));
            businessLicenseModel.setUrl(Http.getOSSUrl() + (String) authModel.getBusinessLicense().get("identify"));
            businessLicense.setData(businessLicenseModel);
            complete.setEnable();
        } else {
            // An empty model is created so the recognition success path has an object to fill.
            authModel = new AuthModel();
        }
    }

    private void initHeader() {
        title.setText("企业基本信息认证");
    }

    private void initListener() {
        back.setOnClickListener(this);
        companyLogo.setOnClickListener(this);
        businessLicense.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.company_logo:
                // The picker opens only when requestPermission returns true.
                if (ImageSelector.requestPermission(this)) {
                    ImageSelector.takePhoto(this, INDEX_1);
                }
                break;
            case R.id.business_license:
                if (ImageSelector.requestPermission(this)) {
                    ImageSelector.takePhoto(this, INDEX_2);
                }
                break;
            case R.id.complete:
                request();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, such as a cancelled pick, leaves the button state untouched.
        if (data != null) {
            List<String> resultList = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                resultList = Matisse.obtainPathResult(data);
                if (resultList != null && resultList.size() > 0) {
                    String path = resultList.get(0);
                    // The random part is 0–99 added to the current milliseconds; for example, 5000
                    // ms plus 37 gives "5037". That value becomes the file name "5037.png" and the
                    // key that setUploadImageModel matches on.
                    String time = String.valueOf(System.currentTimeMillis() + (int) (Math.random() * 100.0));
                    if (requestCode == (INDEX_1)) {
                        companyLogoModel = new UploadModel();
                        companyLogoModel.setFilePath(path);
                        // requestUrl is the upload destination and fileUrl is the bare name sent
                        // to the server later. url is the local file URI used for preview until
                        // the upload replaces it with the OSS URL.
                        companyLogoModel.setRequestUrl(Http.getOssDirectory() + time + ".png");
                        companyLogoModel.setFileUrl(time + ".png");
                        companyLogoModel.setTime(time);
                        companyLogoModel.setUrl(Uri.fromFile(new File(path)).toString());
                        companyLogo.setData(companyLogoModel);
                        companyLogoPending = true;
                        compressor(companyLogoModel);
                    } else if (requestCode == (INDEX_2)) {
                        businessLicenseModel = new UploadModel();
                        businessLicenseModel.setFilePath(path);
                        businessLicenseModel.setRequestUrl(Http.getOssDirectory() + time + ".png");
                        businessLicenseModel.setFileUrl(time + ".png");
                        businessLicenseModel.setTime(time);
                        businessLicenseModel.setUrl(Uri.fromFile(new File(path)).toString());
                        businessLicense.setData(businessLicenseModel);
                        businessLicensePending = true;
                        compressor(businessLicenseModel);
                    }
                }
            }
            // The button is enabled once both images are picked and neither is still waiting for
            // its upload.
            if (companyLogoModel != null && businessLicenseModel != null && !companyLogoPending && !businessLicensePending) {
                complete.setEnable();
            } else {
                complete.setDisable();
            }
        }
    }

    /**
     * onSuccess writes to the model passed in, so a new pick meanwhile keeps its own path.
     */
    private void compressor(final UploadModel model) {
        // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter skips empty paths
        // and GIF files.
        Luban.with(this)
                .load(new File(model.getFilePath()))
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        model.setFilePath(file.getAbsolutePath());
                        uploadImage(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported only while the model is still the current pick; a
                        // replaced pick fails silently.
                        if (model == companyLogoModel || model == businessLicenseModel) {
                            showDialog("图片处理失败，请重新选择图片");
                        }
                    }
                }).launch(); //启动压缩
    }

    /**
     * A progress dialog is shown for each upload and dismissed only when the upload reports
     * back, done or failed.
     */
    private void uploadImage(UploadModel model) {
        // Each upload installs a fresh callback before the put. The callback identifies the image
        // by the returned model's time rather than by which image started the upload.
        showProgressLoading();
        OssApi.getInstance().setResultCallBack(new OssApi.OnUploadCallback() {

            @Override
            public void onProgress(UploadModel model, int process) {

            }

            @Override
            public void onUploadCallBack(UploadModel model) {
                setUploadImageModel(model);
                dismissProgressLoading();
            }

            @Override
            public void onUploadFailure(UploadModel model) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressLoading();
                        showDialog("图片上传失败，请重新上传");
                    }
                });
            }
        }).asyncPutImage(model, "image");
    }

    private void setUploadImageModel(UploadModel model) {
        String time = model.getTime();
        // If the logo was re-picked while its old upload ran, the old time matches neither model.
        // Nothing changes, and the new pick stays pending until its own upload reports.
        if (companyLogoModel != null && time.equals(companyLogoModel.getTime())) {
            companyLogoModel.setUpload(true);
            companyLogoModel.setUrl(Http.getOSSUrl() + model.getFileUrl());
            companyLogoPending = false;
        } else if (businessLicenseModel != null && time.equals(businessLicenseModel.getTime())) {
            businessLicenseModel.setUpload(true);
            businessLicenseModel.setUrl(Http.getOSSUrl() + model.getFileUrl());
            businessLicensePending = false;
        }
        // The upload result arrives on OSS's thread, so the button is enabled on the main thread.
        if (companyLogoModel != null && businessLicenseModel != null && !companyLogoPending && !businessLicensePending) {
            complete.post(new Runnable() {
                @Override
                public void run() {
                    complete.setEnable();
                }
            });
        }
    }

    /**
     * This expects both models to be set, which is the same condition under which the button is
     * enabled.
     */
    private void request() {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> businessLicense = new HashMap<>();
        // The bare file name is used for both "name" and "identify".
        businessLicense.put("name", businessLicenseModel.getFileUrl());
        businessLicense.put("identify", businessLicenseModel.getFileUrl());
        params.put("businessLicense", businessLicense);
        showProgressLoading();
        // Only the licence is sent for recognition. The logo is added to authModel on success,
        // together with the company name and unified social credit code from the response.
        AuthApi.pictureRecognitions(params, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(AuthModel data) {
                super.onRequestSuccess(data);
                if (data != null) {
                    Map<String, String> logo = new HashMap<>();
                    logo.put("name", companyLogoModel.getFileUrl());
                    logo.put("identify", companyLogoModel.getFileUrl());
                    // businessLicense here is the local map built above, which shadows the
                    // UploadImageView field of the same name.
                    authModel.setBusinessLicense(businessLicense);
                    authModel.setLogo(logo);
                    authModel.setName(data.getName()); //企业名称
                    authModel.setUnifiedSocialCreditCode(data.getUnifiedSocialCreditCode());//统一信用代码
                    NavigationUtils.startCompanyBaseInfoAuthModifyActivity(CompanyBaseInfoAuthActivity.this, authModel, type);
                }
            }

            @Override
            public void onRequestError(AuthDTO data) {
                super.onRequestError(data);
                if (data != null && data.getData() != null) {
                    String code = data.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        // Codes "0" and IMAGE_FORMAT_ERROR get a fixed licence message,
                        // ID_CARD_FORMAT_ERROR shows the server's title, and any other code is
                        // turned into a message by ErrorUtils.
                        if("0".equals(code)||"IMAGE_FORMAT_ERROR".equals(code)){
                            showDialog("请上传正确的营业执照");
                        }else if("ID_CARD_FORMAT_ERROR".equals(code)){
                            showDialog(data.getData().title);
                        }else {
                            String errorMessage = ErrorUtils.getMsg(code, "", data.getData().getTitle());
                            showDialog(errorMessage);
                        }

                    }
                }
            }

        });
    }
}
