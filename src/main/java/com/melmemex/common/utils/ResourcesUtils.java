package com.melmemex.common.utils;

import android.content.Context;

/**
 * Looks up resource ids by name (0 when there is none).
 */
public class ResourcesUtils {

    public static int getId(Context context, String idName) {
        return getResId(context, idName, "id");
    }

    public static int getResId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
