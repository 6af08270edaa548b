/*
 * An Android screen that collects the photos for a company's real-name verification and submits
 * the ID card pair for recognition. The ID card front and back are shot through the face
 * platform's CameraActivity, and the handheld photo and power of attorney are picked through
 * ImageSelector and Matisse. Each photo goes into its own UploadModel slot, is compressed with
 * Luban, and is uploaded to OSS. A matching upload result clears that slot's pending flag.
 * checkCompleteStatus enables the submit button only when the slots needed for the chosen identity
 * are filled and nothing is still uploading. On submit, request() sends the front and back keys,
 * fills authModel, and opens the modify screen.
 */
package com.lorravex.union.module.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.baidu.ui.camera.CameraActivity;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.DownloadUtil;
import com.melmemex.common.utils.ToastUtils;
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
import com.lorravex.union.utils.FileUtils;
import com.lorravex.union.utils.ImageSelector;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.PermissionUtils;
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

public class CompanyRealNameAuthActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private UploadImageView idCardFront;
    private UploadImageView idCardBehind;
    private UploadImageView handIdCard;
    private UploadImageView powerAttorney;
    private StatusTextView complete;
    /**
     * One model per photo slot; null means the slot is empty. fileUrl holds the bare key sent to
     * the server, and url holds what the slot displays: a local file URI until upload, then the
     * OSS base plus the key. A non-null model counts as filled even while its upload is still
     * running.
     */
    private UploadModel idCardFrontModel, idCardBackModel, handIdCardModel, powerAttorneyModel;
    /**
     * Each flag is set to true when a new local photo enters its slot. Only setUploadImageModel
     * clears it, when a successful upload result matches that slot's time tag. After a failed
     * compression or upload, the flag stays true until the slot is filled again and uploaded.
     */
    private boolean idCardFrontPending, idCardBackPending, handIdCardPending, powerAttorneyPending;
    /** 委托人或法定代表人 */
    private TextView corporation, consigner;
    private ImageView downloadPowerAttorney;
    private LinearLayout powerAttorneyView;
    private AuthModel authModel;
    /**
     * Read from the launching intent, defaulting to 0, and passed unchanged to the modify screen
     * in request().
     */
    private int type;
    /**
     * Request codes for startActivityForResult. The two camera results are told apart by the
     * contentType extra they carry, while the two picker results are told apart by these request
     * codes.
     */
    private int ID_CARD_FRONT = 10084;
    private int ID_CARD_BACK = 10088;
    private int UPLOAD_HAND_ID_CARD = 1001;
    private int UPLOAD_POWER_ATTORNEY = 1002;
    private TextView title;
    /** 法定代表人 1 委托人 2 */
    private int identify = 1;
    /**
     * Time tags set by setTime just before each camera launch. Each tag names the local file in
     * getSaveFile, forms the OSS key, and is matched against upload results in
     * setUploadImageModel.
     */
    private String idCardFrontTime;
    private String idCardBackTime;
    /**
     * Location of the power-of-attorney template fetched by download().
     */
    String url = "https://downloads.example/templates/power_of_attorney_template.docx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_company_real_name_auth);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        corporation = findViewById(R.id.corporation);
        consigner = findViewById(R.id.consigner);
        idCardFront = findViewById(R.id.id_card_front);
        idCardBehind = findViewById(R.id.id_card_behind);
        handIdCard = findViewById(R.id.hand_id_card);
        powerAttorney = findViewById(R.id.power_attorney);
        powerAttorneyView = findViewById(R.id.power_attorney_view);
        downloadPowerAttorney = findViewById(R.id.download_power_attorney);
        // The button starts disabled. initData may make it look enabled, and the final
        // checkCompleteStatus call in onCreate settles both its look and its listener.
        complete = (StatusTextView) findViewById(R.id.complete);
        complete.setDisable();
        initHeader();
        initData();
        initListener();
        // This call must run after initData. initData can call setEnable without attaching a click
        // listener, for example when a stored identity 2 record has no power of attorney. Running
        // the check here makes the look and the listener agree again.
        checkCompleteStatus();
    }

    private void initHeader() {
        title.setText("企业实名信息认证");
    }

    /**
     * With an existing authModel, the slots it has images for are filled from the stored keys.
     * fileUrl keeps the bare key, and url adds the OSS base so the image can be shown. Without one,
     * a new empty model is created; request() later fills it.
     */
    private void initData() {
        // No authModel extra means a fresh submission.
        authModel = (AuthModel) getIntent().getSerializableExtra("authModel");
        type = getIntent().getIntExtra("type", 0);
        if (authModel != null) {
            idCardFrontModel = new UploadModel();
            // Assumes a stored record always has front, back and handheld maps, since only the
            // power-of-attorney map is checked for null. The "identify" entry holds the stored
            // file key, which request() also writes under "name".
            idCardFrontModel.setFileUrl((String) authModel.getPositivePhoto().get("identify"));
            idCardFrontModel.setUrl(Http.getOSSUrl() + authModel.getPositivePhoto().get("identify"));
            idCardFront.setData(idCardFrontModel);

            idCardBackModel = new UploadModel();
            idCardBackModel.setFileUrl((String) authModel.getReversePhoto().get("identify"));
            idCardBackModel.setUrl(Http.getOSSUrl() + authModel.getReversePhoto().get("identify"));
            idCardBehind.setData(idCardBackModel);

            handIdCardModel = new UploadModel();
            handIdCardModel.setFileUrl((String) authModel.getHandheldPhoto().get("identify"));
            handIdCardModel.setUrl(Http.getOSSUrl() + authModel.getHandheldPhoto().get("identify"));
            handIdCard.setData(handIdCardModel);
            // A legal representative's record has no power of attorney; its slot stays empty, so
            // switching to the agent asks for one.
            if (authModel.getPowerAttorney() != null && !TextUtils.isEmpty(authModel.getPowerAttorney().get("identify"))) {
                powerAttorneyModel = new UploadModel();
                powerAttorneyModel.setFileUrl((String) authModel.getPowerAttorney().get("identify"));
                powerAttorneyModel.setUrl(Http.getOSSUrl() + authModel.getPowerAttorney().get("identify"));
                powerAttorney.setData(powerAttorneyModel);
            }

            // The stored type picks which identity is shown as selected. Each select method also
            // rechecks the button.
            identify = authModel.getType();
            if (identify == 1) {
                selectCorporation();
            } else {
                selectConsigner();
            }
            complete.setEnable();
        } else {
            authModel = new AuthModel();
        }
    }

    private void initListener() {
        back.setOnClickListener(this);
        corporation.setOnClickListener(this);
        consigner.setOnClickListener(this);
        idCardFront.setOnClickListener(this);
        idCardBehind.setOnClickListener(this);
        handIdCard.setOnClickListener(this);
        powerAttorney.setOnClickListener(this);
        downloadPowerAttorney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The complete case is reached only while checkCompleteStatus has attached this listener
        // to the button.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                request();
                break;
            case R.id.corporation:
                selectCorporation();
                break;
            case R.id.consigner:
                selectConsigner();
                break;
            case R.id.id_card_front:
                if (ImageSelector.requestPermission(this)) {
                    // setTime must run before getSaveFile, because the output file name comes from
                    // idCardFrontTime. Each capture therefore gets a new file name and a new OSS
                    // key.
                    setTime("front");
                    Intent intent = new Intent(CompanyRealNameAuthActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            getSaveFile(getApplication(), "front").getAbsolutePath());
                    // onActivityResult relies on the result carrying this contentType extra to
                    // tell a front photo from a back photo.
                    intent.putExtra("contentType", "IDCardFront");
                    startActivityForResult(intent, ID_CARD_FRONT);
                }
                break;
            case R.id.id_card_behind:
                if (ImageSelector.requestPermission(this)) {
                    setTime("back");
                    Intent intent = new Intent(CompanyRealNameAuthActivity.this, CameraActivity.class);
                    intent.putExtra("outputFilePath",
                            getSaveFile(getApplication(), "back").getAbsolutePath());
                    intent.putExtra("contentType", "IDCardBack");
                    startActivityForResult(intent, ID_CARD_BACK);
                }
                break;
            case R.id.hand_id_card:
                if (ImageSelector.requestPermission(this)) {
                    // The result of this launch has no contentType extra, so onActivityResult
                    // handles it in the Matisse branch by request code.
                    ImageSelector.takePhoto(this, UPLOAD_HAND_ID_CARD);
                }
                break;
            case R.id.power_attorney:
                if (ImageSelector.requestPermission(this)) {
                    ImageSelector.takePhoto(this, UPLOAD_POWER_ATTORNEY);
                }
                break;
            case R.id.download_power_attorney:
                // Without write permission, the tap only requests the permission and returns. The
                // user has to tap again to start the download.
                if (!PermissionUtils.hasSDCardWritePermission()) {
                    PermissionUtils.requestWriteExternalStoragePermission(this);
                    return;
                }
                download();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and data are handled. A cancelled capture or pick leaves the
        // slot as it was.
        if (data != null && resultCode == RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    // The path is rebuilt from the same idCardFrontTime that setTime stored before
                    // the camera launch, so it points at the file the camera was told to write.
                    String path = getSaveFile(getApplicationContext(), "front").getAbsolutePath();

                    idCardFrontModel = new UploadModel();
                    idCardFrontModel.setFilePath(path);
                    // requestUrl is the OSS directory plus the key, and fileUrl is the bare key.
                    // The time tag lets setUploadImageModel find this slot when the upload
                    // finishes. url shows the local file until the upload succeeds.
                    idCardFrontModel.setRequestUrl(Http.getOssDirectory() + idCardFrontTime + ".png");
                    idCardFrontModel.setFileUrl(idCardFrontTime + ".png");
                    idCardFrontModel.setTime(idCardFrontTime);
                    idCardFrontModel.setUrl(Uri.fromFile(new File(path)).toString());

                    idCardFront.setData(idCardFrontModel);
                    // The flag is set before compression starts, so the check at the end of this
                    // method keeps the button disabled until the upload finishes.
                    idCardFrontPending = true;
                    compressor(idCardFrontModel);
                } else if ("IDCardBack".equals(contentType)) {
                    String path = getSaveFile(getApplicationContext(), "back").getAbsolutePath();

                    idCardBackModel = new UploadModel();
                    idCardBackModel.setFilePath(path);
                    idCardBackModel.setRequestUrl(Http.getOssDirectory() + idCardBackTime + ".png");
                    idCardBackModel.setFileUrl(idCardBackTime + ".png");
                    idCardBackModel.setTime(idCardBackTime);
                    idCardBackModel.setUrl(Uri.fromFile(new File(path)).toString());

                    idCardBehind.setData(idCardBackModel);
                    idCardBackPending = true;
                    compressor(idCardBackModel);
                }
            } else {
                // Only the first picked path is used.
                List<String> list = Matisse.obtainPathResult(data);
                if (list != null && list.size() > 0) {
                    String path = list.get(0);
                    // The key is the current milliseconds plus a random 0 to 99. For example, 5000
                    // ms with a random 42 gives "5042" and the key "5042.png". Both picker slots
                    // use this one value if both were ever set, but only the one slot chosen by
                    // requestCode is.
                    String date = String.valueOf(System.currentTimeMillis() + (int) (Math.random() * 100));

                    if (requestCode == UPLOAD_HAND_ID_CARD) {
                        handIdCardModel = new UploadModel();
                        handIdCardModel.setFilePath(path);
                        handIdCardModel.setRequestUrl(Http.getOssDirectory() + date + ".png");
                        handIdCardModel.setFileUrl(date + ".png");
                        handIdCardModel.setTime(date);
                        handIdCardModel.setUrl(Uri.fromFile(new File(path)).toString());

                        handIdCard.setData(handIdCardModel);
                        handIdCardPending = true;
                        compressor(handIdCardModel);
                    } else if (requestCode == UPLOAD_POWER_ATTORNEY) {
                        powerAttorneyModel = new UploadModel();
                        powerAttorneyModel.setFilePath(path);
                        powerAttorneyModel.setRequestUrl(Http.getOssDirectory() + date + ".png");
                        powerAttorneyModel.setFileUrl(date + ".png");
                        powerAttorneyModel.setTime(date);
                        powerAttorneyModel.setUrl(Uri.fromFile(new File(path)).toString());

                        powerAttorney.setData(powerAttorneyModel);
                        powerAttorneyPending = true;
                        compressor(powerAttorneyModel);
                    }
                }
            }
            // Runs for every successful result, including ones that match no slot.
            checkCompleteStatus();
        }
    }

    /**
     * The complete button gets its click listener only here, never in initListener, so it cannot
     * be clicked while disabled. Identity 1 needs front, back and handheld photos; identity 2 also
     * needs the power of attorney. Any later change to a photo slot or to identify must call this
     * again, as must a finished upload: a photo still waiting for its upload keeps it disabled.
     */
    private void checkCompleteStatus() {
        // Any pending upload blocks the button. This includes a power-of-attorney upload while
        // identity 1 is selected, even though identity 1 does not need that slot.
        boolean uploading = idCardFrontPending || idCardBackPending || handIdCardPending || powerAttorneyPending;
        if (1 == identify) {
            // Identity 1 needs the front, back and handheld slots to be filled.
            if (idCardFrontModel != null && idCardBackModel != null && handIdCardModel != null && !uploading) {
                complete.setEnable();
                complete.setOnClickListener(this);
            } else {
                complete.setDisable();
                complete.setOnClickListener(null);
            }
        } else {
            if (idCardFrontModel != null && idCardBackModel != null && handIdCardModel != null && powerAttorneyModel != null && !uploading) {
                complete.setEnable();
                complete.setOnClickListener(this);
            } else {
                complete.setDisable();
                complete.setOnClickListener(null);
            }
        }
    }

    /**
     * Compresses the slot's file with Luban. Files under 100 KB are left as they are, and the
     * predicate keeps GIFs and empty paths from being compressed. On success, the compressed
     * file's path replaces filePath on the captured model before the upload starts, so a retake
     * cannot swap the file under it.
     */
    private void compressor(final UploadModel model) {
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

                    // This writes to the captured model, so a photo retaken before compression
                    // finished keeps its own file.
                    @Override
                    public void onSuccess(File file) {
                        model.setFilePath(file.getAbsolutePath());
                        uploadImage(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error dialog appears only if the model is still in one of the four
                        // slots. A failure for a photo that was already replaced stays silent, and
                        // the slot's pending flag is left set.
                        if (model == idCardFrontModel || model == idCardBackModel || model == handIdCardModel || model == powerAttorneyModel) {
                            showDialog("图片处理失败，请重新上传");
                        }
                    }
                }).launch();
    }

    /**
     * Registers a new result callback on the OssApi instance before each put, and shows the
     * loading view until a success or failure callback arrives.
     */
    private void uploadImage(final UploadModel model) {
        showProgressLoading();
        OssApi.getInstance().setResultCallBack(new OssApi.OnUploadCallback() {
            @Override
            public void onUploadCallBack(UploadModel uploadModel) {
                setUploadImageModel(uploadModel);
                dismissProgressLoading();
            }

            @Override
            public void onProgress(UploadModel uploadModel, int progress) {

            }

            @Override
            public void onUploadFailure(UploadModel model) {
                // The failure path switches to the UI thread before touching the loading view and
                // the dialog.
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

    private void setUploadImageModel(UploadModel uploadModel) {
        // Slots are matched by time tag, not by object. For example, a result with time "5042"
        // updates whichever slot's model has time "5042". If the photo was retaken, no slot
        // matches and only the recheck runs.
        String uploadTime = uploadModel.getTime();
        if (idCardFrontModel != null && uploadTime.equals(idCardFrontModel.getTime())) {
            idCardFrontModel.setUpload(true);
            // Switches the display url from the local file to the OSS base plus the key.
            idCardFrontModel.setUrl(Http.getOSSUrl() + uploadModel.getFileUrl());
            idCardFrontPending = false;
        } else if (idCardBackModel != null && uploadTime.equals(idCardBackModel.getTime())) {
            idCardBackModel.setUpload(true);
            idCardBackModel.setUrl(Http.getOSSUrl() + uploadModel.getFileUrl());
            idCardBackPending = false;
        } else if (handIdCardModel != null && uploadTime.equals(handIdCardModel.getTime())) {
            handIdCardModel.setUpload(true);
            handIdCardModel.setUrl(Http.getOSSUrl() + uploadModel.getFileUrl());
            handIdCardPending = false;
        } else if (powerAttorneyModel != null && uploadTime.equals(powerAttorneyModel.getTime())) {
            powerAttorneyModel.setUpload(true);
            powerAttorneyModel.setUrl(Http.getOSSUrl() + uploadModel.getFileUrl());
            powerAttorneyPending = false;
        }
        // The upload result arrives on OSS's thread, so the button is updated on the main thread.
        complete.post(new Runnable() {
            @Override
            public void run() {
                checkCompleteStatus();
            }
        });
    }

    /**
     * Sends only the front and back keys for recognition. The handheld photo and the power of
     * attorney are written into authModel only after recognition succeeds. The front and back
     * models are known to be non-null here, because the button is clickable only when they are
     * filled.
     */
    private void request() {
        Map<String,Object> map = new HashMap<>();
        Map positivePhotoMap = new HashMap<>();
        // The map carries the bare key under both "name" and "identify", the shape initData later
        // reads back with get("identify").
        positivePhotoMap.put("name",idCardFrontModel.getFileUrl());
        positivePhotoMap.put("identify",idCardFrontModel.getFileUrl());
        map.put("positivePhoto",positivePhotoMap);

        Map reversePhoto = new HashMap<>();
        reversePhoto.put("name",idCardBackModel.getFileUrl());
        reversePhoto.put("identify",idCardBackModel.getFileUrl());
        map.put("reversePhoto",reversePhoto);
        showProgressLoading();
        AuthApi.recognizeIdentityCard(map, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(AuthModel authModel) {
                super.onRequestSuccess(authModel);
                // The parameter shadows the field, so values are copied from the response into the
                // activity's own authModel. The activity's model keeps its photo maps and any
                // other existing data.
                if (authModel != null) {
                    CompanyRealNameAuthActivity.this.authModel.setRealName(authModel.getRealName());
                    CompanyRealNameAuthActivity.this.authModel.setCardId(authModel.getCardId());
                    CompanyRealNameAuthActivity.this.authModel.setPositivePhoto(positivePhotoMap);
                    CompanyRealNameAuthActivity.this.authModel.setReversePhoto(reversePhoto);
                    Map<String, String> handheldPhotoMap = new HashMap<>();
                    handheldPhotoMap.put("name", handIdCardModel.getFileUrl());
                    handheldPhotoMap.put("identify", handIdCardModel.getFileUrl());
                    CompanyRealNameAuthActivity.this.authModel.setHandheldPhoto(handheldPhotoMap);

                    // The power-of-attorney map is written only for identity 2. For identity 1,
                    // any map already on authModel is left as it is.
                    if (2 == identify) {
                        Map<String, String> powerAttorneyMap = new HashMap<>();
                        powerAttorneyMap.put("name", powerAttorneyModel.getFileUrl());
                        powerAttorneyMap.put("identify", powerAttorneyModel.getFileUrl());
                        CompanyRealNameAuthActivity.this.authModel.setPowerAttorney(powerAttorneyMap);
                    }
                    NavigationUtils.startCompanyRealNameAuthModifyActivity(CompanyRealNameAuthActivity.this, CompanyRealNameAuthActivity.this.authModel, type, identify);
                }
            }

            @Override
            public void onRequestError(AuthDTO result) {
                super.onRequestError(result);
                if (result != null && result.getData() != null) {
                    String code = result.getData().getCode();
                    if (!TextUtils.isEmpty(code)) {
                        // Code "0" and IMAGE_FORMAT_ERROR show a fixed message.
                        // ID_CARD_FORMAT_ERROR shows the server's title. Any other code goes
                        // through ErrorUtils with an empty default and the title. An empty code,
                        // or a result without data, shows nothing.
                        if ("0".equals(code) || "IMAGE_FORMAT_ERROR".equals(code)) {
                            showDialog("请使用中华人民共和国二代居民身份证");
                        } else if ("ID_CARD_FORMAT_ERROR".equals(code)) {
                            showDialog(result.getData().title);
                        } else {
                            String msg = ErrorUtils.getMsg(code, "", result.getData().getTitle());
                            showDialog(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the power-of-attorney section but keeps powerAttorneyModel, so switching back to the
     * agent restores the photo without a new upload.
     */
    public void selectCorporation() {
        setLeftImage(corporation, R.mipmap.selected);
        setLeftImage(consigner, R.mipmap.unselected);
        identify = 1;
        powerAttorneyView.setVisibility(View.GONE);
        checkCompleteStatus();
    }

    public void selectConsigner() {
        setLeftImage(corporation, R.mipmap.unselected);
        setLeftImage(consigner, R.mipmap.selected);
        identify = 2;
        powerAttorneyView.setVisibility(View.VISIBLE);
        checkCompleteStatus();
    }

    private void setLeftImage(TextView textView, int id) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds have to be set
        // first or the icon would not appear at its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The file lives in the app's files directory and is named by the side's time tag. Any side
     * other than "back" gives the front file, and a side whose tag was never set gets a name built
     * from null.
     */
    public File getSaveFile(Context context, String side) {
        if ("back".equals(side)) {
            return new File(context.getFilesDir(), idCardBackTime + ".png");
        } else {
            return new File(context.getFilesDir(), idCardFrontTime + ".png");
        }
    }

    private void setTime(String side) {
        // The tag is the current milliseconds plus a random 0 to 99, stored for the given side.
        // Any side other than "back" sets the front tag.
        String date = String.valueOf(System.currentTimeMillis() + (int) (Math.random() * 100));
        if ("back".equals(side)) {
            idCardBackTime = date;
        } else {
            idCardFrontTime = date;
        }
    }

    /**
     * Downloads the template under a fixed file name. On success, it shows the saved path and
     * opens the file with ACTION_VIEW as application/msword. A failure only hides the loading
     * view, and progress is only logged.
     */
    private void download() {
        showProgressLoading();
        DownloadUtil.get().download(url,"企业认证授权委托书模板.docx", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                dismissProgressLoading();
                File file = DownloadUtil.getDownloadFilePath("企业认证授权委托书模板.docx");
                ToastUtils.showToastMessage("文件已保存至" + file.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Gives the viewing app read access to the content URI that FileUtils builds for
                // the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileUtils.getUriForFile(CompanyRealNameAuthActivity.this, file);
                intent.setDataAndType(uri, "application/msword");
                startActivity(intent);
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("onDownloading", "onDownloading = " + progress);
            }

            @Override
            public void onDownloadFailed() {
                dismissProgressLoading();
            }
        });
    }
}
