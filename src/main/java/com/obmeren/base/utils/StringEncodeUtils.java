/*
 * Converts text to and from single-line Base64 of its UTF-8 bytes, and decode reverses encode
 * exactly.
 */
package com.obmeren.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 用户信息备份文件的编码：UTF-8 文本的 Base64
 */
public class StringEncodeUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        // Trimming drops surrounding whitespace or a trailing newline first; malformed Base64
        // makes decode throw IllegalArgumentException.
        return new String(Base64.decode(text.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
