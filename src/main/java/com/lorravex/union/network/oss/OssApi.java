/*
 * Uploads images to an Alibaba Cloud OSS bucket and fetches OSS settings from the app server
 * through Retrofit. A caller takes the shared instance from getInstance, calls init to build the
 * static client, and registers an OnUploadCallback with setResultCallBack. It then calls
 * asyncPutImage for a file on disk or asyncBitmapImage for a Base64 image carried in the model's
 * file path. Both build a PutObjectRequest for the bucket from Http.getOssBucket() and pass it to
 * uploadFile, which sends progress, success and failure to the one registered callback.
 */
package com.lorravex.union.network.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melmemex.common.Commons;
import com.melmemex.common.network.HttpCallback;
import com.lorravex.union.httptranslator.OssTranslator;
import com.lorravex.union.network.Http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class OssApi {

    /**
     * Holds the single instance; it is volatile so the double-checked locking in getInstance never
     * hands another thread a partly built object.
     */
    private static volatile OssApi ossUtils;
    /**
     * Static client shared by every upload; it stays null until init runs, so init must be called
     * before asyncPutImage or asyncBitmapImage.
     */
    private static OSS oss;
    private static OSSPlainTextAKSKCredentialProvider ossPlainTextAKSKCredentialProvider;
    private static ClientConfiguration conf;
    private static final String ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";
    /**
     * One listener for the whole singleton. The upload callbacks read this field when they fire,
     * so replacing it also redirects events of uploads already in flight.
     */
    private OnUploadCallback onUploadCallBack;
    //回调地址
    private String mCallbackAddress = "http://oss-demo.aliyuncs.com:23450";

    static OssService getRetrofit() {
        return Http.retrofit().create(OssService.class);
    }

    public static void ossResponse(OssTranslator resultCallback) {
        getRetrofit().ossResponse().enqueue(new HttpCallback<>(resultCallback));
    }

    /**
     * Every method receives the same UploadModel that was passed to the upload call, which is how
     * a caller tells concurrent uploads apart; onProgress also gets a whole percentage.
     */
    public interface OnUploadCallback {
        void onUploadCallBack(UploadModel model);

        void onProgress(UploadModel model, int index);

        void onUploadFailure(UploadModel model);
    }

    public static OssApi getInstance() {
        if (ossUtils == null) {
            synchronized (OssApi.class) {
                if (ossUtils == null) {
                    ossUtils = new OssApi();
                }
            }
        }
        return ossUtils;
    }

    /**
     * Replaces the static client and credential provider with ones built from the given key pair
     * and endpoint; every upload after this call uses the new client.
     */
    public void init(String accessKeyId, String secretKeyId, String endpoint) {
        // 在移动端建议使用STS的方式初始化OSSClient。以下仅为使用明文AK/SK的方式初始化OSSClient
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        OSSLog.enableLog();// 自定义endpoint的话 ，需要打开此日志 ，然后在logcat日志中搜索requestId寻找出错原因

        ossPlainTextAKSKCredentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, secretKeyId);
        oss = new OSSClient(Commons.getContext(), endpoint, ossPlainTextAKSKCredentialProvider, conf);
    }

    /**
     * Returns without any callback when the model is null, its file URL is empty or no file exists
     * at its file path, so the caller gets no failure event in those cases; otherwise the file is
     * uploaded from that path.
     */
    public void asyncPutImage(UploadModel model, String action) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getFileUrl())) {
            return;
        }
        File file = new File(model.getFilePath());
        if (!file.exists()) {
            return;
        }

        // The object key in the bucket is the model's request URL.
        PutObjectRequest putObjectRequest = new PutObjectRequest(Http.getOssBucket(), model.getRequestUrl(), model.getFilePath());

        uploadFile(putObjectRequest, model, action);
    }

    /**
     * Here the model's file path holds Base64 text rather than a path. It is decoded to a Bitmap
     * and re-encoded as PNG bytes; a null model, an empty file URL or an undecodable image returns
     * without any callback.
     */
    public void asyncBitmapImage(UploadModel model, String action) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getFileUrl())) {
            return;
        }
        Bitmap bitmap = base64ToBitmap(model.getFilePath());
        if (bitmap == null) {
            return;
        }
        PutObjectRequest putObjectRequest = new PutObjectRequest(Http.getOssBucket(), model.getRequestUrl(), getBitmapByte(bitmap));

        uploadFile(putObjectRequest, model, action);
    }

    /**
     * 文件上传
     *
     * @param put
     * @param model
     */
    private void uploadFile(PutObjectRequest put, UploadModel model, String action) {
        // 文件元信息的设置是可选的
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置content-type
        put.setMetadata(metadata);
        put.setCRC64(OSSRequest.CRC64Config.YES); //开启CRC64校验
        HashMap<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:action", action);//自定义回调参数，用户回调服务器所需附加参数
        put.setCallbackVars(callbackVars);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // The percentage uses long arithmetic before the int cast, so 512 of 2048 bytes gives
            // 100 * 512 / 2048 = 25, and it stays between 0 and 100 while currentSize does not
            // exceed totalSize.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // 获取上传的长度
                int index = (int) (100 * currentSize / totalSize);
                if (onUploadCallBack != null) {
                    onUploadCallBack.onProgress(model, index);
                }
                Log.e("OssApi onProgress", "" + index);
            }
        });
        // Returns at once; the outcome arrives later through onSuccess or onFailure below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // These values only feed the log lines; success is reported with the original
                // model, not with the request or the result.
                String uploadFilePath = request.getUploadFilePath();
                String objectKey = request.getObjectKey();
                String imagePath = model.getFilePath();
                String fileUrl = model.getFileUrl();
                if (onUploadCallBack != null) {
                    onUploadCallBack.onUploadCallBack(model);
                }
                Log.e("OssApi Time", "Time = " + model.getTime());
                Log.e("OssApi imagePath", " imagePath =" + imagePath + " uploadFilePath = " + uploadFilePath);
                Log.e("OssApi imagePath", " fileUrl = " + fileUrl + " objectKey = " + objectKey);
            }

            // Either exception may be null, and the failure callback below fires whichever one is
            // set.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
                if (onUploadCallBack != null) {
                    onUploadCallBack.onUploadFailure(model);
                }
            }
        });
    }

    /**
     * base64编码转bitmap
     *
     * @param base64String
     */
    public Bitmap base64ToBitmap(String base64String) {
        // Base64.decode throws IllegalArgumentException on malformed input, while decodeByteArray
        // returns null when the bytes are not a decodable image, which asyncBitmapImage checks
        // for.
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 将bitmap转byte[]
     *
     * @param bitmap
     * @return
     */

    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored and the bytes may be larger than
        // the original encoded image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the full PNG data.
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }


    /**
     * Replaces any earlier listener and returns the static singleton so the call can be chained
     * after getInstance().
     */
    public OssApi setResultCallBack(OnUploadCallback onUploadCallback) {
        this.onUploadCallBack = onUploadCallback;
        return ossUtils;
    }
}
