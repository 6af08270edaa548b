package com.melmemex.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.melmemex.common.Commons;

/**
 * Short toasts through the application context. An empty or null message shows nothing.
 */
public class ToastUtils {

    public static void showToastMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(Commons.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(int resId) {
        showToastMessage(Commons.getContext().getString(resId));
    }

    public static void showNetworkErrorToast() {
        showToastMessage("网络连接失败，请检查网络");
    }
}
