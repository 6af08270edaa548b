// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK 6.8.34 has classes without stack-map
// frames, which the JVM under Robolectric refuses (VerifyError). No WeChat app is on this machine, so nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // only the WeChat app sends responses, and there is none here
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "no WeChat app to send " + req.getClass().getSimpleName() + " to (app id " + appId + ")");
                return false;
            }
        };
    }
}
