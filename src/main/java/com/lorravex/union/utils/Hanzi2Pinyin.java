/*
 * Maps each character of a string to one letter. ASCII is lowercased, the listed exceptions win
 * next, and other characters are looked up by their GB2312 code among ascending boundaries.
 * Anything that matches nothing stays as it is.
 */
package com.lorravex.union.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母，用于城市索引，如 "杭州市" → "hzs"
 * GB2312 一级汉字按拼音排序，由区位码所在区间得到首字母；其余字符原样保留
 */
public class Hanzi2Pinyin {

    private static final Hanzi2Pinyin instance = new Hanzi2Pinyin();

    private static final Charset GB2312 = Charset.forName("GB2312");

    //各首字母在一级汉字中的起始编码，最后一项为一级汉字的结束编码
    private static final int[] BOUNDARIES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * 23 letters, one for each boundary except the last; there is no entry for i, u or v.
     */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    //一级汉字以外的地名用字，以及地名中读音不同的多音字：字、首字母成对
    private static final String EXTRA = "亳b儋d圳z泸l漯l濮p莞g衢q重c厦x";

    public static Hanzi2Pinyin getInstance() {
        return instance;
    }

    public String character2Pinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(firstLetter(text.charAt(i)));
        }
        return builder.toString();
    }

    private char firstLetter(char c) {
        if (c < 0x80) {
            return Character.toLowerCase(c);
        }
        for (int i = 0; i < EXTRA.length(); i += 2) {
            if (EXTRA.charAt(i) == c) {
                return EXTRA.charAt(i + 1);
            }
        }
        // A character GB2312 cannot encode becomes a one-byte replacement, so the length check
        // sends it straight back unchanged.
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
            // Scans from the highest start down and takes the first boundary not above the code,
            // e.g. a code equal to BOUNDARIES[2] returns 'c'; codes below the first entry, or at
            // or above the last, match nothing.
            for (int i = LETTERS.length() - 1; i >= 0; i--) {
                if (code >= BOUNDARIES[i] && code < BOUNDARIES[BOUNDARIES.length - 1]) {
                    return LETTERS.charAt(i);
                }
            }
        }
        return c;
    }
}
