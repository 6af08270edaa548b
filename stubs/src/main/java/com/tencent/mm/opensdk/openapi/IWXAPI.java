// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK 6.8.34 has classes without stack-map
// frames, which the JVM under Robolectric refuses (VerifyError). No WeChat app is on this machine, so nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Hands a response that the WeChat app sent back to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request to the WeChat app; false when it cannot be sent. */
    boolean sendReq(BaseReq req);
}
