/*
 * Keeps a channel code in the "generic" preference file, along with the time it was set and an
 * applied flag, plus the last login account.
 */
package com.lorravex.union.sp;

import android.content.SharedPreferences;

@PrefName("generic")
public class GenericPref extends BasePref {

    /**
     * 设置渠道码
     */
    public static void saveChannelCode(String newChannelCode) {
        // All three values go in one commit, so the code, its timestamp in epoch milliseconds and
        // the applied flag are written together.
        edit().putString(Key.ChannelCode, newChannelCode)
                .putLong(Key.ChannelUpdateTime, System.currentTimeMillis())
                .putBoolean(Key.ChannelCodeAlreadyApply, true)
                .commit();
    }

    /**
     * 清空渠道码
     */
    public static void clearChannelCode() {
        // The applied flag is left as it is, so isChannelCodeAlreadyApply stays true after
        // clearing.
        edit().remove(Key.ChannelCode).remove(Key.ChannelUpdateTime).commit();
    }

    /**
     * 获取渠道码
     */
    public static String getChannelCode() {
        SharedPreferences pref = getPref();
        // Null when no code is stored.
        return pref.getString(Key.ChannelCode, null);
    }

    /**
     * 获取渠道码更新时间
     */
    public static long getChannelUpdateTime() {
        SharedPreferences pref = getPref();
        // 0 when no code has been saved, or after clearChannelCode.
        return pref.getLong(Key.ChannelUpdateTime, 0);
    }

    /**
     * 渠道码是否申请过后台
     */
    public static boolean isChannelCodeAlreadyApply() {
        return getPref().getBoolean(Key.ChannelCodeAlreadyApply, false);
    }

    /**
     * 设置我最后一次登录的账号
     */
    public static void saveRecentLandAccount(String recentLandAccount) {
        edit().putString(Key.MYRecentLandAccount, recentLandAccount).commit();
    }

    /**
     * 获取我最近的登陆过的账号
     */
    public static String getRecentLandAccount() {
        return getPref().getString(Key.MYRecentLandAccount, "");
    }

    /**
     * Key names inside the preference file: renaming one leaves the values already stored under
     * the old name unreachable.
     */
    private interface Key {
        String ChannelCode = "channel_code";
        String ChannelUpdateTime = "channel_update_time";
        String ChannelCodeAlreadyApply = "channel_already_apply";
        String MYRecentLandAccount = "my_recent_land_account";
    }

}
