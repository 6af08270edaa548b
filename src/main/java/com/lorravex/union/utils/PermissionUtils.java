/*
 * Static helpers around runtime permissions. Checks use the application context, requests go
 * through ActivityCompat, and the single-permission helpers share one request code. Denied
 * permissions can be named in a dialog or handled on the system settings page. Storage permissions
 * are added or required only below Android 10. Notifications have their own check and their own
 * settings dialog.
 */
package com.lorravex.union.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.view.system.PermissonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请、引导去设置页开启
 */
public class PermissionUtils {

    /**
     * 所有权限申请共用的请求码，页面在 onRequestPermissionsResult 中按它处理
     */
    private static final int REQUEST_CODE = 10086;

    /**
     * Fine and coarse location are always requested together; both map to the same name in the
     * settings dialog.
     */
    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static boolean hasPermission(String permission) {
        // Uses the application context from UIUtils, so a check needs no Activity.
        return ContextCompat.checkSelfPermission(UIUtils.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Android 10 起为分区存储，写入不再需要存储权限
     */
    private static boolean needStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public static boolean hasSDCardWritePermission() {
        // Always true from Android 10 on, whatever the user has granted.
        return !needStoragePermission() || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCallPhonePermission() {
        return hasPermission(Manifest.permission.CALL_PHONE);
    }

    /**
     * 首次启动时申请的全部权限
     */
    public static String[] getRequestPermissions() {
        // Order is location, camera, then storage: five entries below Android 10, three from it
        // on.
        List<String> permissions = new ArrayList<>();
        for (String permission : locationPermissions) {
            permissions.add(permission);
        }
        permissions.add(Manifest.permission.CAMERA);
        if (needStoragePermission()) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * @return 尚未授予的权限，全部已授予时为 null
     */
    public static String[] getNeedRequestPermissions() {
        // Checks the same list getRequestPermissions builds, so from Android 10 on storage never
        // counts as missing.
        return getDeniedPermissions(getRequestPermissions());
    }

    /**
     * 拍照/选图所需权限
     */
    public static String[] getHandPhotosPermissions() {
        if (needStoragePermission()) {
            // Camera plus write storage below Android 10; read storage is not included here.
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * @return permissions 中尚未授予的权限，全部已授予时为 null
     */
    public static String[] getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                denied.add(permission);
            }
        }
        // Returns null rather than an empty array, so callers test for null before making a
        // request.
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestCameraPermission(Activity activity) {
        // All four single-purpose requests share REQUEST_CODE, so a result handler tells them
        // apart by the permissions array, not by the code.
        requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    public static void requestWriteExternalStoragePermission(Activity activity) {
        requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    public static void requestCallPhonePermission(Activity activity) {
        requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
    }

    public static void requestLocation(Activity activity) {
        requestPermissions(activity, locationPermissions, REQUEST_CODE);
    }

    /**
     * 提示缺少的权限，点击后去应用设置页，返回时以 requestCode 回到 onActivityResult
     */
    public static void showNeedPermissionsDialog(Activity activity, String[] permissions, int requestCode) {
        List<String> names = new ArrayList<>();
        // Names are deduplicated in order: {fine, coarse, camera} gives "定位、相机".
        for (String permission : permissions) {
            String name = getPermissionName(permission);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        PermissonDialog dialog = new PermissonDialog(activity);
        dialog.setData("请在设置中开启" + TextUtils.join("、", names) + "权限，以便正常使用", requestCode);
        dialog.show();
    }

    private static String getPermissionName(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.CALL_PHONE:
                return "电话";
            default:
                // Every other permission, including both storage permissions, falls here.
                return "存储";
        }
    }

    /**
     * 打开本应用的设置页
     */
    public static void goIntentSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The settings page returns no grant result, so the caller checks the permissions again
        // when onActivityResult arrives with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isNotificationPermissionOpen(Context context) {
        // Reflects the app-wide notification switch.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 引导用户去系统设置开启通知
     */
    public static void openNotificationPermissionSettingDialog(final Activity activity) {
        // Cancel only closes the dialog; the positive button opens settings through startActivity,
        // so no result comes back to the activity.
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("开启通知后可及时收到订单与消息提醒")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // From Android 8 the app's notification page is opened directly; on
                        // earlier versions the app details page is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        } else {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                        }
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
