// Stand-in for the JPush SDK's internal logger (cn.jpush.android.helper.Logger): writes to the Android log.
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
