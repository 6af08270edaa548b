// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK 6.8.34 has classes without stack-map
// frames, which the JVM under Robolectric refuses (VerifyError). No WeChat app is on this machine, so nothing is paid.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode;

    /** Reads the response that WeChat put into the intent that opened the app. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
    }

    public abstract int getType();
}
