package com.melmemex.common;

import android.content.Context;

/**
 * Holds the application context for the library's static helpers (UIUtils, ToastUtils, ...).
 * init must run first, from Application.onCreate.
 */
public class Commons {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
