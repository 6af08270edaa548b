/*
 * Saves two CityModel values as Gson JSON in the "location" preference file: the current location
 * and the home-screen selection.
 */
package com.lorravex.union.sp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorravex.union.module.city.CityModel;

/**
 * 位置
 */
@PrefName("location")
public class LocationPref extends BasePref {

    public static final String LocationCity = "locationCity";
    public static final String HomeSelectLocationCity = "homeSelectLocationCity";


    /**
     * 设置当前位置
     */
    public static void saveLocationCity(CityModel city) {
        // getPref().edit() opens the same file as edit(), because the caller frame is still
        // LocationPref.
        getPref().edit().putString(LocationCity, new Gson().toJson(city)).commit();
    }

    /**
     * 获取当前位置
     */
    public static CityModel getLocationCity() {
        String cityStr = getPref().getString(LocationCity, "");
        // With nothing stored, the default "" is parsed, and Gson returns null for empty input, so
        // callers get null.
        return new Gson().fromJson(cityStr, new TypeToken<CityModel>() {
        }.getType());
    }

    /**
     * 设置首页选中位置
     */
    public static void saveHomeSelectLocationCity(CityModel city) {
        getPref().edit().putString(HomeSelectLocationCity, new Gson().toJson(city)).commit();
    }

    /**
     * 获取首页选中位置
     */
    public static CityModel getHomeSelectLocationCity() {
        String cityStr = getPref().getString(HomeSelectLocationCity, "");
        // Uses the same empty-string default as getLocationCity, so it gives null when no
        // selection has been saved.
        return new Gson().fromJson(cityStr, new TypeToken<CityModel>() {
        }.getType());
    }
}
