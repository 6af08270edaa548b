/*
 * Base for static SharedPreferences helpers. A subclass tags itself with @PrefName and calls the
 * no-argument getPref or edit, which find that subclass from the call stack, read its annotation
 * and open that file. The String overloads open a named file directly.
 */
package com.lorravex.union.sp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melmemex.common.utils.UIUtils;

public class BasePref {

    /**
     * Mode 0 is Context.MODE_PRIVATE, and a null or empty name is rejected before it reaches the
     * platform.
     */
    protected static SharedPreferences getPref(String prefName) {
        if (TextUtils.isEmpty(prefName))
            throw new NullPointerException("Shared preferences name is null or empty");

        return UIUtils.getContext().getSharedPreferences(prefName, 0);
    }

    protected static SharedPreferences getPref() {
        return getPref(getPrefName());
    }

    protected static SharedPreferences.Editor edit() {
        return getPref().edit();
    }

    protected static SharedPreferences.Editor edit(String prefName) {
        return getPref(prefName).edit();
    }

    protected static void clear() {
        edit().clear().commit();
    }

    public static void clear(String prefName) {
        edit(prefName).clear().commit();
    }

    private static String getPrefName() {
        final String className = getCallerClassName();
        if (className == null)
            throw new NullPointerException("caller class name is null");

        try {
            Class<?> clazz = Class.forName(className);
            PrefName prefName = clazz.getAnnotation(PrefName.class);
            if (prefName == null)
                throw new RuntimeException("Not found annotation @PrefName on class:" + className);

            return prefName.value();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 返回调用栈中第一个 BasePref 之后的非 BasePref 类名
     */
    private static String getCallerClassName() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        String baseClassName = BasePref.class.getName();
        String callerClassName = null;
        int i = 0;
        // Finds the innermost BasePref frame, and the next loop takes the first later frame from
        // another class. For DataPref.clear the frames are getCallerClassName, getPrefName,
        // getPref and edit, all reported as BasePref even when inherited, then DataPref.clear, so
        // DataPref is returned.
        for (int j = 0; j < stackTraceElements.length; ++j) {
            StackTraceElement stackTraceElement = stackTraceElements[j];
            if (baseClassName.equals(stackTraceElement.getClassName())) {
                i = j;
                break;
            }
        }
        // If no BasePref frame was found, i stays 0 and this scan starts at index 1.
        for (i++; i < stackTraceElements.length; ++i) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            if (!baseClassName.equals(stackTraceElement.getClassName())) {
                callerClassName = stackTraceElement.getClassName();
                break;
            }
        }

        return callerClassName;
    }

}
