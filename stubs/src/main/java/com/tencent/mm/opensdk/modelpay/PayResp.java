// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK 6.8.34 has classes without stack-map
// frames, which the JVM under Robolectric refuses (VerifyError). No WeChat app is on this machine, so nothing is paid.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String extData;

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        extData = bundle.getString("_wxapi_payresp_extdata");
    }

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
