// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK 6.8.34 has classes without stack-map
// frames, which the JVM under Robolectric refuses (VerifyError). No WeChat app is on this machine, so nothing is paid;
// a pay response that WeChat puts into the intent it opens the app with (the SDK's extras keys) is handed on.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                handler.onResp(new PayResp(extras));
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "no WeChat app to send " + req.getClass().getSimpleName() + " to (app id " + appId + ")");
                return false;
            }
        };
    }
}
