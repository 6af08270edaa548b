/*
 * Stores a scan-guide flag and a location string in the "setting" preference file.
 */
package com.lorravex.union.sp;

/**
 * 扫一扫
 */
@PrefName("setting")
public class SettingPref extends BasePref {

    private static final String IS_SCAN_GUIDE = "isScanGuide";
    private static final String LOCATION = "location";

    public static void clearSetting() {
        edit().clear().commit();
    }

    public static void saveIsFirstInstall(boolean isFirstInstall) {
        // Writes the same key as saveIsScanGuide, so either setter changes what getIsScanGuide
        // returns.
        edit().putBoolean(IS_SCAN_GUIDE, isFirstInstall).commit();
    }

    public static boolean getIsScanGuide() {
        // False until one of the setters has stored a value.
        return getPref().getBoolean(IS_SCAN_GUIDE, false);
    }

    public static void saveIsScanGuide(boolean isFirstInstall) {
        edit().putBoolean(IS_SCAN_GUIDE, isFirstInstall).commit();
    }

    public static String getLocation() {
        // Empty string when no location is stored.
        return getPref().getString(LOCATION, "");
    }

    public static void saveLocation(String location) {
        edit().putString(LOCATION, location).commit();
    }


}
