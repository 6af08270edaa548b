/*
 * Stores cached app data as Gson JSON in the "data" preference file: an OSSModel, plus province,
 * city and area lists nested one, two and three levels deep. It also keeps plain strings for a JWT
 * and a phone number. Each save overwrites its key with a synchronous commit. Each JSON read
 * returns null when nothing is stored, and each string read returns an empty string.
 */
package com.lorravex.union.sp;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorravex.union.model.OSSModel;
import com.lorravex.union.module.city.CityModel;

import java.util.ArrayList;
import java.util.List;

@PrefName("data")
public class DataPref extends BasePref {
    private static final String OSS_DATA = "ossData";
    private static final String PROVINCE_DATA = "provinceData";
    private static final String REGISTER_PHONE_DATA = "registerPhoneData";
    private static final String CITY_DATA = "cityData";
    private static final String AREA_DATA = "areaData";
    private static final String JWT_DATA = "jwtData";


    /**
     * Hides BasePref.clear and is public, and it wipes every key in this file, the JWT included.
     */
    public static void clear() {
        edit().clear().commit();
    }

    public static void save(OSSModel ossModel) {
        String ossJson = new Gson().toJson(ossModel);
        edit().putString(OSS_DATA, ossJson).commit();
    }

    public static OSSModel readOssModel() {
        String ossJson = getPref().getString(OSS_DATA, null);
        // A missing or empty entry gives null without any parse attempt.
        return TextUtils.isEmpty(ossJson) ? null : new Gson().fromJson(ossJson, OSSModel.class);
    }

    public static void saveProvinceModel(List<CityModel> provinces) {
        String ossJson = new Gson().toJson(provinces);
        Log.e("cityJson", ossJson);
        edit().putString(PROVINCE_DATA, ossJson).commit();

    }

    public static List<CityModel> readProvinceModel() {
        String cityJson = getPref().getString(PROVINCE_DATA, null);
        // The TypeToken keeps the generic element type, so Gson builds CityModel objects instead
        // of maps.
        return TextUtils.isEmpty(cityJson) ? null : new Gson().fromJson(cityJson, new TypeToken<ArrayList<CityModel>>() {
        }.getType());
    }

    public static List<List<CityModel>> readCityModel() {
        String cityJson = getPref().getString(CITY_DATA, null);
        // Read back with the same nesting depth that saveCityModel wrote.
        return TextUtils.isEmpty(cityJson) ? null : new Gson().fromJson(cityJson, new TypeToken<List<List<CityModel>>>() {
        }.getType());
    }

    public static void saveCityModel(List<List<CityModel>> cities) {
        String ossJson = new Gson().toJson(cities);
        Log.e("cityJson", ossJson);
        edit().putString(CITY_DATA, ossJson).commit();

    }

    public static void saveAreaModel(List<List<List<CityModel>>> areas) {
        String ossJson = new Gson().toJson(areas);
        Log.e("cityJson", ossJson);
        edit().putString(AREA_DATA, ossJson).commit();
    }

    public static List<List<List<CityModel>>> readAreaModel() {
        String cityJson = getPref().getString(AREA_DATA, null);
        return TextUtils.isEmpty(cityJson) ? null : new Gson().fromJson(cityJson, new TypeToken<List<List<List<CityModel>>>>() {
        }.getType());
    }

    public static void saveJwt(String jwtToken) {
        edit().putString(JWT_DATA, jwtToken).commit();
    }

    public static String readJwt() {
        // Returns an empty string when no token is stored or after clearJwt.
        return getPref().getString(JWT_DATA, "");
    }

    public static void clearJwt() {
        // Writes an empty string instead of removing the key, so readJwt returns "" in both cases.
        edit().putString(JWT_DATA, "").commit();
    }

    //记录登录时电话号
    public static void saveRegisterPhone(String writePhone) {
        edit().putString(REGISTER_PHONE_DATA, writePhone).commit();
    }

    public static String readRegisterPhone() {
        // Empty string when nothing was saved.
        return getPref().getString(REGISTER_PHONE_DATA, "");
    }
}
