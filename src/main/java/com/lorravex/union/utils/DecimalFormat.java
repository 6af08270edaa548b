/*
 * Formats numbers as display strings for prices, totals, coupons and income, each public method
 * picking one of the pattern constants and a rounding mode. The plain format methods use
 * java.text.DecimalFormat's default HALF_EVEN rounding, formatDown truncates toward zero and
 * formatRound rounds half-up; each call builds a new formatter with the default locale's symbols.
 * The private format(String, String) returns unparseable input as given, while the other String
 * overloads throw NumberFormatException on non-numeric text once past their empty check.
 */
package com.lorravex.union.utils;

import android.text.TextUtils;

import java.math.RoundingMode;

/**
 * 文件描述：Decimal 格式化公用工具类
 */

public class DecimalFormat {

    /**
     * 金额 格式化 和计算使用这个 格式化
     */
    public static final String PRICE_PATTERN = "#.##";
    /**
     * 订单总额 使用这个 格式化
     */
    public static final String SALE_TOTAL = ",###.##";
    /**
     * 优惠券 使用这个 格式化
     */
    public static final String COUPON_DISCOUNT_TOTAL_ = "##0.0";

    //收益总额 使用这个 格式化
    public static final String INCOME_TOTAL = "#";


    /**
     * Always two decimals: 5 becomes "5.00", and 0.5 becomes "0.50" because of the 0 before the
     * point.
     */
    public static final String PRICE_PATTERN_ = "#0.00";

    public static String formatPrice(double value) {

        // Uses "#.##", so trailing zeros vanish: 5.0 gives "5" and 5.5 gives "5.5", unlike
        // formatPrice(String), which truncates to two fixed decimals.
        return format(value, PRICE_PATTERN);
    }

    public static String formatSaleTotal(String value) {
        // Goes through format(String, String), so unparseable text is returned as given;
        // 1234567.891 becomes "1,234,567.89" with default-locale separators.
        return format(value, SALE_TOTAL);
    }
    public static String formatSaleTotal(double value) {
        return format(value, SALE_TOTAL);
    }

    /**
     * 优惠券 使用这个 格式化
     */
    public static String formatDiscountCoupon(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        // Truncated to one decimal with at least one integer digit: "8.96" gives "8.9" and "0.05"
        // gives "0.0".
        return formatDown(Double.parseDouble(value), COUPON_DISCOUNT_TOTAL_);
    }

    public static String formatDiscountCoupon(double value) {
        return formatDown(value, COUPON_DISCOUNT_TOTAL_);
    }

    /**
     * 收益总额 使用这个 格式化
     */
    public static String formatIncome(double value) {
        // Pattern "#" keeps no decimals and rounds half-even, so 12.5 gives "12" and 13.5 gives
        // "14".
        return format(value, INCOME_TOTAL);
    }

    public static String format(double value) {
        return format(value, PRICE_PATTERN_);
    }

    public static String format(String value) {
        return format(value, PRICE_PATTERN_);
    }

    public static String formatPrice(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        return formatDown(Double.parseDouble(value), PRICE_PATTERN_);
    }

    public static String formatSinglePrice(double value) {
        // Rounds up to a whole number: 3.01 gives "4"; negatives move toward zero, so -3.7 gives
        // "-3".
        int intValue = (int) Math.ceil(value);
        return intValue + "";
    }


    public static String formatDiscount(double value) {
        // Works in ten-thousandths: tmp % 1000 is the part below one tenth and i1 is the value cut
        // to tenths. Any remainder raises i1 by one tenth unless i1 is already 99000 (9.9) or
        // more; e.g. 0.625 gives tmp 6250, i 250, i1 6000, result 7000, returned as "0.7".
        int tmp = (int) (value * 10000);

        int i = tmp % 1000;
        int i1 = tmp - i;

        double result;
        if (i > 0 && i1 < 99000) {
            result = i1 + 1000;
        } else {
            result = i1;
        }
        result = result * 1.0 / 10000;
        return result + "";
    }

    private static String format(double value, String pattern) {
        return new java.text.DecimalFormat(pattern)
                .format(value);
    }

    private static String format(String value, String pattern) {
        try {
            return format(Double.parseDouble(value), pattern);
        } catch (Exception e) {
            // On parse failure, including null, the original text is returned so the value still
            // displays.
            return value;
        }
    }

    public static String formatDown(double value, String pattern) {
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(pattern);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    public static String formatRound(double value, String pattern) {
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(pattern);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }

    public static String formatDown(String value, String pattern) {
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(pattern);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(Double.parseDouble(value));
    }

    public static String formatRebatePriceDown(double value) {
        if (value < 0) {
            // For negatives the sign stays in front of the currency mark: -12.345 truncates to
            // "-12.34", and the insert at index 1 yields "- ¥ 12.34".
            String s = formatDown(value, PRICE_PATTERN_);
            StringBuilder builder = new StringBuilder(s);
            builder.insert(1, " ¥ ");
            return builder.toString();
        }

        return "¥ " + formatDown(value, PRICE_PATTERN_);
    }

    public static String formatRebatePriceDown(String value) {
        if (TextUtils.isEmpty(value)) {
            return "¥ 0.00";
        }
        return "¥ " + formatDown(Double.parseDouble(value), PRICE_PATTERN_);
    }

    /**
     * 采取四舍五入方式 四舍五入到小数点后第两位
     */
    public static String formatRoundHalfUp(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        // Rounds half-up, unlike the truncating formatPrice(String): "1.125" gives "1.13" here but
        // "1.12" there.
        return formatRound(Double.parseDouble(value), PRICE_PATTERN_);
    }

    public static String formatRoundHalfUp(double value) {
        return formatRound(value, PRICE_PATTERN_);
    }

}
