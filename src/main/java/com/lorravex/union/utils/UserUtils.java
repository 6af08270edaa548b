/*
 * Holds the logged-in user in a static field that is loaded from UserPref when the class is first
 * initialized. saveUser and clear keep that field and the stored copy in step. Login state is
 * simply whether a user is held. With no user, getUserId returns null and the other string getters
 * return "".
 */
package com.lorravex.union.utils;

import com.lorravex.union.model.UserModel;
import com.lorravex.union.sp.UserPref;

public class UserUtils {


    private static UserModel userModel;
    static {
        userModel = UserPref.read();
    }
    /**
     * The in-memory user is updated first, then persisted, so later reads see the new user even
     * before the store finishes.
     */
    public static void saveUser(UserModel user) {
        userModel = user;
        UserPref.save(user);
    }

    public static void clear() {
        userModel = null;
        UserPref.clear();
    }

    public static boolean isLogin() {
        return (userModel != null );
    }

    /**
     * Call this only when isLogin() is true: it reads userModel without a null check, as do
     * isEnterprise and isServiceAuthentication.
     */
    public static boolean isPersonAuth() {
        return "MQ".equals(userModel.getIsPersonAuth());
    }

    public static String getPersonAuthStatus(){
        if(userModel != null){
            return userModel.getIsPersonAuth();
        }
        return null;
    }

    public static boolean isEnterprise(){
        return "MQ".equals(userModel.getIsEnterprise());
    }

    public static boolean isServiceAuthentication() {
        return "MQ".equals(userModel.getIsServiceAuthentication());
    }

    public static UserModel getUser() {
        return userModel;
    }

    public static String getUserId() {
        return (userModel != null) ? userModel.getId() : null;
    }

    public static String getJwt() {
        return (userModel != null) ? userModel.getJwt() : "";
    }
    public static String getHeaderImage() {
        return (userModel != null) ? userModel.getAvatar() : "";
    }
    public static String getNickName() {
        return (userModel != null) ? userModel.getNickName() : "";
    }
    public static String getUserName(){
        return (userModel != null) ? userModel.getCellphone() : "";
    }
}
