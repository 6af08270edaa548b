// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize.weixin.view), the
// page WeChat returns to after a share. The share stand-in never opens WeChat, so the page only
// closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
