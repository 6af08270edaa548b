/*
 * Static helpers for app-level tasks: short toasts shown through the shared context from Commons,
 * parsing hex color strings, shortening large counts and prices into ten-thousand units, and
 * checking whether the running process is the main one by reading its name from /proc. The
 * string-taking formatNum and formatPriceNum overloads use Double.parseDouble, so non-numeric text
 * throws NumberFormatException.
 */
package com.lorravex.union.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmemex.common.Commons;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Android工具类
 */

public class AppUtils {

    /**
     * Resolves the string resource first, so an unknown id throws Resources.NotFoundException
     * before any toast is shown.
     */
    public static void showToastMessage(int resId) {
        showToastMessage(Commons.getContext().getString(resId));
    }

    public static void showToastMessage(String msg) {
        // Null or empty text shows nothing rather than an empty toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(Commons.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int parseColor(String rgb, int defaultColor) {
        try {
            if (TextUtils.isEmpty(rgb)) {
                return defaultColor;
            } else {
                // Alpha is added only to strings of six or fewer digits, so "#1A2B3C" becomes
                // "FF1A2B3C" (opaque), while an eight-digit value keeps its own alpha.
                rgb = rgb.replaceAll("#", "");
                if (rgb.length() <= 6) {
                    rgb = "FF" + rgb;
                }
                // Parsed as a long because 0xFF1A2B3C exceeds Integer.MAX_VALUE; the int cast
                // keeps the low 32 bits, giving the negative ARGB int Android uses. Bad hex lands
                // in the catch and yields defaultColor.
                return (int) Long.parseLong(rgb, 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    public static String formatNum(int num) {
        // Above 9999 the count is shown in ten-thousands with one decimal, rounded half-up: 12345
        // gives "1.2万", and 20000 gives 2.0, which stripTrailingZeros turns into "2万".
        if (num > 9999) {
            return new BigDecimal(num / 10000.0)
                    .setScale(1, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString() + "万";
        }
        return String.valueOf(num);
    }

    public static String formatNum(String num, String unit) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }

        double _num = Double.parseDouble(num);
        if (_num > 9999) {
            return new BigDecimal(_num / 10000.0)
                    .setScale(1, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString() + unit;
        }
        // Below the threshold the parsed double is printed, so "123" comes back as "123.0".
        return String.valueOf(_num);
    }

    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }

        double _num = Double.parseDouble(num);
        // Values over 100000 collapse to a fixed label; anything else returns the caller's
        // original string unchanged.
        if (_num > 100000) {
            return "10w+";
        }
        return num;
    }

    public static String formatPriceNum(String num, String unit) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }

        double _num = Double.parseDouble(num);
        if (_num > 9999) {
            return new BigDecimal(_num / 10000.0)
                    .setScale(1, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString() + unit;
        }
        // Small prices go through DecimalFormat.format with pattern "#0.00", so 1234.5 becomes
        // "1234.50".
        return DecimalFormat.format(_num);
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess() {
        Context context = Commons.getContext();
        String processName = getCurrentProcessName();
        // A null name means the /proc read failed, and that case counts as the main process;
        // otherwise the main process is the one named exactly like the package, while extra
        // processes carry a suffix such as ":remote".
        return processName == null || context.getPackageName().equals(processName);
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes and no newline, so readLine
            // returns it all; trim then removes the trailing NULs because they sort below the
            // space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; the finally block has already closed the reader.
        return null;
    }
}
