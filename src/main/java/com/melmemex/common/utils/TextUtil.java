package com.melmemex.common.utils;

import com.melmemex.common.Commons;

/**
 * Resolves string resources through the application context.
 */
public class TextUtil {

    public static String getString(int resId) {
        return Commons.getContext().getString(resId);
    }
}
