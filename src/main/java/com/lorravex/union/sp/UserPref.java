/*
 * Persists the signed-in UserModel as one Gson JSON string in the "user" preference file, and read
 * returns null when none is stored.
 */
package com.lorravex.union.sp;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorravex.union.model.UserModel;

@PrefName("user")
public class UserPref extends BasePref {

    private static final String KEY_USER_JSON = "user_json";  //user的字符串

    public static void save(UserModel userModel) {
        String userJson = new Gson().toJson(userModel);
        Log.e("UserPref", "length = " + userJson.length());
        // commit writes synchronously, while clear uses the asynchronous apply.
        edit().putString(KEY_USER_JSON, userJson).commit();
    }

    public static UserModel read() {
        String userJson = getPref().getString(KEY_USER_JSON, null);
        return TextUtils.isEmpty(userJson) ? null : new Gson().fromJson(userJson, UserModel.class);
    }

    public static void clear() {
        // Hides BasePref.clear and removes every key in this file.
        edit().clear().apply();
    }

}
