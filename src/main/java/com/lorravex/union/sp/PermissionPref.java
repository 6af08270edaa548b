/*
 * Holds one flag in the "permission" file, which reads true until saveRequestPermissionState
 * commits false.
 */
package com.lorravex.union.sp;

/**
 * 权限申请
 */
@PrefName("permission")
public class PermissionPref extends BasePref {

    public static final String Permission_Request = "permission_request";

    /**
     * app 最初始是否是第一次全部申请
     */
    public static boolean isFirstRequestPermission() {
        // Defaults to true when the key was never written.
        return getPref().getBoolean(Permission_Request, true);
    }

    /**
     * 保存进入app之后，第一次权限申请
     */
    public static void saveRequestPermissionState() {
        getPref().edit().putBoolean(Permission_Request, false).commit();
    }

}
