/*
 * Runs the first step of personal identity verification: the user photographs the front and back
 * of an ID card, each photo is compressed and uploaded to OSS, and the two uploaded keys are sent
 * to the server for recognition. A tap on a card view stamps a fresh time key for that side and
 * opens the camera, which writes to a private file named after that key. onActivityResult builds
 * an UploadModel for the side, then compressor and uploadImage run asynchronously.
 * setUploadImageModel matches the upload result back to a side by its time key. On a successful
 * recognition the recognised name and card number move on to PersonalAuthModifyActivity.
 */
package com.lorravex.union.module.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.baidu.ui.camera.CameraActivity;
import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.httptranslator.AuthTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.network.oss.UploadModel;
import com.lorravex.union.utils.ImageSelector;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.StatusTextView;
import com.lorravex.union.view.UploadImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalAuthActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private UploadImageView idCardFront;//身份证正面照
    private UploadImageView idCardBehind;//身份证背面照
    private TextView tip;
    private StatusTextView complete;

    private UploadModel idCardFrontModel;
    private UploadModel idCardBackModel;
    /**
     * Per-side key set by setTime just before the camera opens. The same value names the local
     * file, forms the OSS object key, and is the token setUploadImageModel uses to tell which side
     * an upload result belongs to.
     */
    private String idCardFrontTime;
    private String idCardBackTime;
    /**
     * True from the moment a photo is captured until its upload result is matched. While either
     * flag is true the submit button stays disabled.
     */
    private boolean idCardFrontPending;
    private boolean idCardBackPending;
    private AuthModel authModel;
    /**
     * Not used by this screen itself; it is only forwarded to the modify screen on success.
     */
    private int type = 0;

    /**
     * Both codes are passed to startActivityForResult, but onActivityResult chooses the side from
     * the returned contentType extra rather than from the request code.
     */
    private int ID_CARD_FRONT = 10084;
    private int ID_CARD_BACK = 10088;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_personal_auth);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        idCardFront = findViewById(R.id.id_card_front);
        idCardBehind = findViewById(R.id.id_card_behind);
        tip = findViewById(R.id.tip);
        complete = findViewById(R.id.complete);
        // Starts disabled; it is enabled only by initData in the edit case or once both sides are
        // uploaded.
        complete.setDisable();

        initData();
        initHeader();
        initListener();

    }

    private void initData(){
        // Edit case: an AuthModel passed in means both photos already exist on the server, so both
        // sides are filled from it and submit is enabled at once with no upload.
        authModel = (AuthModel) getIntent().getSerializableExtra("authModel");
        type = getIntent().getIntExtra("type", 0);
        if (authModel != null) {
            idCardFrontModel = new UploadModel();
            // fileUrl keeps the bare server key, which is what request sends back; url prefixes
            // the OSS base only for display. The pending flags stay false here.
            idCardFrontModel.setFileUrl((String) authModel.getPositivePhoto().get("identify"));
            idCardFrontModel.setUrl(Http.getOSSUrl()+authModel.getPositivePhoto().get("identify"));
            idCardFront.setData(idCardFrontModel);

            idCardBackModel = new UploadModel();
            idCardBackModel.setFileUrl((String) authModel.getReversePhoto().get("identify"));
            idCardBackModel.setUrl(Http.getOSSUrl()+authModel.getReversePhoto().get("identify"));
            idCardBehind.setData(idCardBackModel);

            complete.setEnable();

        }
    }

    private void initHeader() {
        title.setText("个人实名认证");
        tip.setText(getTipContent());
    }

    private SpannableString getTipContent() {
        // The colour span covers character indices 36 (inclusive) to 48 (exclusive) of this
        // literal, so the two must be kept in step if the text changes.
        SpannableString spannableString = new SpannableString("拍摄时请确保身份证边角完整，字迹清晰，亮度均匀，拍摄遇到问题请联系客服：0123-4567890");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 36, 48, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initListener() {
        back.setOnClickListener(this);
        idCardFront.setOnClickListener(this);
        idCardBehind.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.id_card_front:
                // setTime must run before getSaveFile, because the file name is built from the new
                // key. Otherwise a retake would reuse the previous file and key.
                if (ImageSelector.requestPermission(this)) {
                    setTime("front");
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("outputFilePath", getSaveFile(getApplication(),"front").getAbsolutePath());
                    intent.putExtra("contentType", "IDCardFront");
                    startActivityForResult(intent, ID_CARD_FRONT);
                }
                break;
            case R.id.id_card_behind:
                if (ImageSelector.requestPermission(this)) {
                    setTime("back");
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("outputFilePath", getSaveFile(getApplication(),"back").getAbsolutePath());
                    intent.putExtra("contentType", "IDCardBack");
                    startActivityForResult(intent, ID_CARD_BACK);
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
        // A result with no Intent returns here, before the button re-check at the end of the
        // method.
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The camera echoes back the contentType it was started with, which is how the side is
            // chosen.
            String type = data.getStringExtra("contentType");
            if (!TextUtils.isEmpty(type)) {
                if ("IDCardFront".equals(type)) {
                    String filePath = getSaveFile(getApplicationContext(),"front").getAbsolutePath();
                    idCardFrontModel = new UploadModel();
                    idCardFrontModel.setFilePath(filePath);
                    // With time "5042", requestUrl is the OSS directory plus "5042.png", and
                    // fileUrl is "5042.png". fileUrl is the key later sent to the recognition API.
                    idCardFrontModel.setRequestUrl(Http.getOssDirectory() + idCardFrontTime + ".png");
                    idCardFrontModel.setFileUrl(idCardFrontTime + ".png");
                    idCardFrontModel.setTime(idCardFrontTime);
                    idCardFrontModel.setUrl(Uri.fromFile(new File(filePath)).toString());
                    idCardFront.setData(idCardFrontModel);
                    // Marks this side as not yet uploaded, so the check below disables submit
                    // until setUploadImageModel clears it.
                    idCardFrontPending = true;
                    compressor(idCardFrontModel);
                } else if ("IDCardBack".equals(type)) {
                    String filePath = getSaveFile(getApplicationContext(),"back").getAbsolutePath();
                    idCardBackModel = new UploadModel();
                    idCardBackModel.setFilePath(filePath);
                    idCardBackModel.setRequestUrl(Http.getOssDirectory() + idCardBackTime + ".png");
                    idCardBackModel.setFileUrl(idCardBackTime + ".png");
                    idCardBackModel.setTime(idCardBackTime);
                    idCardBackModel.setUrl(Uri.fromFile(new File(filePath)).toString());
                    idCardBehind.setData(idCardBackModel);
                    idCardBackPending = true;
                    compressor(idCardBackModel);
                }
            }
        }
        // Runs after every result, including cancelled ones. It enables submit only when both sides
        // have a model and neither photo is still waiting for its upload.
        if(idCardFrontModel !=null && idCardBackModel !=null && !idCardFrontPending && !idCardBackPending){
            complete.setEnable();
        } else {
            complete.setDisable();
        }
    }

    /**
     * Compresses the captured photo, then uploads the compressed file for that side.
     */
    private void compressor(final UploadModel model){
        Luban.with(this)
                .load(new File(model.getFilePath()))
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    // Uses the model passed in, so a retake meanwhile keeps its own file path and
                    // key.
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        model.setFilePath(file.getAbsolutePath());
                        uploadImage(model);
                    }

                    // A compression failure triggers no upload. The photo stays local with upload
                    // unset, and a dialog asks for a new photo unless that side was retaken.
                    @Override
                    public void onError(Throwable e) {
                        // Identity comparison: if the side was retaken meanwhile, the field now
                        // holds a newer model, so no dialog is shown for the stale photo.
                        if (model == idCardFrontModel || model == idCardBackModel) {
                            showDialog("图片处理失败，请重新拍摄");
                        }
                    }
                }).launch();
    }

    /**
     * The loading indicator is dismissed only when the upload reports back, done or failed.
     */
    private void uploadImage(UploadModel uploadModel){
        // Each upload shows its own loading indicator.
        showProgressLoading();
        // The callback is set on the shared OssApi instance and replaced by every call. Results
        // are therefore told apart by the model's time key in setUploadImageModel, not by which
        // callback fired.
        OssApi.getInstance().setResultCallBack(new OssApi.OnUploadCallback() {
            @Override
            public void onProgress(UploadModel model, int currentSize) {
            }

            @Override
            public void onUploadCallBack(UploadModel model) {
                //获取到OSS服务端返回的文件url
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
        }).asyncPutImage(uploadModel, "image");
    }

    private void setUploadImageModel(UploadModel model){
        String time = model.getTime();
        // A result whose time matches neither current model, for example from a photo already
        // retaken, changes nothing, and the newer side stays pending.
        if(idCardFrontModel!=null && time.equals(idCardFrontModel.getTime())){
            idCardFrontModel.setUpload(true);
            idCardFrontModel.setUrl(Http.getOSSUrl()+model.getFileUrl());
            idCardFrontPending = false;
        }else if(idCardBackModel!=null && time.equals(idCardBackModel.getTime())){
            idCardBackModel.setUpload(true);
            idCardBackModel.setUrl(Http.getOSSUrl()+model.getFileUrl());
            idCardBackPending = false;
        }
        // The upload result arrives on OSS's thread, so the button is enabled on the main thread.
        if(idCardFrontModel!=null && idCardBackModel!=null && !idCardFrontPending && !idCardBackPending){
            complete.post(new Runnable() {
                @Override
                public void run() {
                    complete.setEnable();
                }
            });
        }
    }

    private void request() {
        // Expects both side models to be non-null. Each photo's fileUrl is sent as both "name" and
        // "identify".
        Map<String, Object> params = new HashMap<>();
        Map positivePhoto = new HashMap<>();
        positivePhoto.put("name", idCardFrontModel.getFileUrl());
        positivePhoto.put("identify", idCardFrontModel.getFileUrl());
        params.put("positivePhoto", positivePhoto);
        Map reversePhoto = new HashMap<>();
        reversePhoto.put("name", idCardBackModel.getFileUrl());
        reversePhoto.put("identify", idCardBackModel.getFileUrl());
        params.put("reversePhoto", reversePhoto);
        showProgressLoading();
        AuthApi.recognizeIdentityCard(params, new AuthTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }


            @Override
            public void onRequestSuccess(AuthModel model) {
                super.onRequestSuccess(model);
                // A null model ends the flow without navigating or showing anything.
                if(model == null) return;
                UserModel userModel = new UserModel();
                userModel.setRealName(model.getRealName());
                userModel.setCardId(model.getCardId());
                userModel.setPositivePhoto(idCardFrontModel.getFileUrl());
                userModel.setReversePhoto(idCardBackModel.getFileUrl());
                // The id is carried over only in the edit case, where the modify screen uses it to
                // call the edit endpoint.
                if(authModel!=null){
                    userModel.setId(authModel.getId());
                }
                NavigationUtils.startPersonalAuthModifyActivity(PersonalAuthActivity.this, userModel, type);
            }

            @Override
            public void onRequestError(AuthDTO errorModel) {
                super.onRequestError(errorModel);
                if (errorModel != null && errorModel.getData() != null) {
                    String code = errorModel.getData().getCode();
                    // An error without a code shows no dialog.
                    if (TextUtils.isEmpty(code)) return;
                    //图片格式错误
                    if ("0".equals(code) ||"IMAGE_FORMAT_ERROR".equals(code)) {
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


    //获取应用私有目录下保存照片的文件
    public File getSaveFile(Context context,String type) {
        // Any type other than "back" resolves to the front file. With idCardBackTime "5042" the
        // result is filesDir/5042.png.
        if("back".equals(type)){
            return new File(context.getFilesDir(), idCardBackTime + ".png");
        }else {
            return new File(context.getFilesDir(), idCardFrontTime + ".png");
        }
    }

    private void setTime(String type){
        // Current milliseconds plus a random 0–99, for example 5000 + 42 gives "5042". The random
        // part lowers the chance that two quick captures share a key.
        String time = String.valueOf(System.currentTimeMillis() + (int) (Math.random() * 100));
        if("back".equals(type)){
            idCardBackTime = time;
        }else {
            idCardFrontTime = time;
        }
    }
}
