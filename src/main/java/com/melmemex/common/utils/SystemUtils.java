/*
 * Answers two package-manager queries: whether a package is installed, and this app's own version
 * name, read through the application context held by Commons. Both turn a failed lookup into a
 * plain result instead of an exception.
 */
package com.melmemex.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melmemex.common.Commons;

/**
 * Installed-app and version queries.
 */
public class SystemUtils {

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details, because only whether the lookup succeeds
            // matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This app's versionName, "" if it cannot be read.
     */
    public static String getAppVersionName() {
        Context context = Commons.getContext();
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
