// Stand-in for the Baidu face SDK's FaceSDKManager (com.baidu.idl.face.platform, not served): the licence
// check always refuses, so the SDK never becomes ready; the config is only kept.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final String TAG = "FaceSDKManager";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private boolean initialized;

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Checks the licence named by licenseId and licenseFileName; the stand-in always refuses it. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        initialized = false;
        Log.w(TAG, "face licence refused: id=" + licenseId + ", file=" + licenseFileName);
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
