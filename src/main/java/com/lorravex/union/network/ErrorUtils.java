package com.lorravex.union.network;

import android.text.TextUtils;

/**
 * 接口错误信息：优先用服务端给出的说明，没有时用通用提示
 */
public class ErrorUtils {

    private static final String DEFAULT_MSG = "服务器开小差了，请稍后重试";

    /**
     * @param code   错误码
     * @param status 状态（调用方均传 ""）
     * @param detail 服务端返回的 detail 或 title
     * @return 要提示给用户的信息
     */
    public static String getMsg(String code, String status, String detail) {
        return getMsg(code, detail);
    }

    public static String getMsg(String code, String title) {
        return TextUtils.isEmpty(title) ? DEFAULT_MSG : title;
    }
}
