package com.melmemex.common.utils;

/**
 * Input rules for phone numbers and passwords.
 */
public class StringUtils {

    /**
     * 11 digits starting with 1.
     */
    public static boolean phonedRule(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6 to 16 characters, only letters and digits, with at least one of each.
     */
    public static boolean passwordRule(String password) {
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}");
    }
}
