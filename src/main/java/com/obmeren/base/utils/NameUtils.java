/*
 * Builds default names from a Chinese prefix plus a timestamp formatted by TimeUtils.
 * checkedFileName makes a name unique within a directory by adding a counter.
 */
package com.obmeren.base.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 生成文档、图片、文件的默认名字
 */
public class NameUtils {

    private static String now() {
        return TimeUtils.stampToStr_Second_toShare(System.currentTimeMillis());
    }

    public static String shareDefaultName(String name, long time) {
        // A null or empty name falls back to "分享_" plus the formatted time; any other name is kept
        // as is.
        return TextUtils.isEmpty(name) ? "分享_" + TimeUtils.stampToStr_Second_toShare(time) : name;
    }

    public static String createXlsName(long time) {
        return TimeUtils.stampToStr_Second_toShare(time) + ".xls";
    }

    public static String createProjectName() {
        return "新文档_" + now();
    }

    /** 某功能新建文档的名字 */
    public static String tag(String title) {
        return title + "_" + now();
    }

    public static String jigsawProj(long time) {
        return "拼接_" + TimeUtils.stampToStr_Second_toShare(time);
    }

    public static String puzzle() {
        return "拼图_" + now();
    }

    public static String imgSign() {
        return "签名_" + now();
    }

    public static String imgs2Excel() {
        return "表格_" + now();
    }

    public static String imgs2Card(int imgType) {
        return cardName(imgType) + "_" + now();
    }

    public static String imgs2Card(int index, int imgType) {
        // This overload numbers by index instead of time; for example, type 2 with index 3 gives
        // 名片_3.
        return cardName(imgType) + "_" + index;
    }

    private static String cardName(int imgType) {
        // Types not listed here, such as 0 or 5, fall to the generic 证件 name.
        switch (imgType) {
            case 1:
                return "身份证";
            case 2:
                return "名片";
            case 3:
                return "驾驶证";
            case 4:
                return "营业执照";
            case 6:
                return "护照";
            case 10:
                return "发票";
            case 12:
                return "运单";
            case 14:
                return "银行卡";
            default:
                return "证件";
        }
    }

    /** 识别文字的第一行作名字，最多 16 个字 */
    public static String nameFromString(String text) {
        if (text != null) {
            // The first line containing non-whitespace text wins; for example, "\n  Hello
            // World\nx" gives HelloWorld.
            for (String line : text.split("\n")) {
                if (!TextUtils.isEmpty(line.trim())) {
                    return max16(line);
                }
            }
        }
        // Null text, or text made only of blank lines, gets the time-based 文字_ name.
        return "文字_" + now();
    }

    /** 去掉空白后的前 16 个字 */
    public static String max16(String text) {
        if (text == null) {
            return "";
        }
        // \\s removes all whitespace, inner spaces included, before the 16-character cut; the
        // length counts UTF-16 units.
        String s = text.replaceAll("\\s", "");
        return s.length() > 16 ? s.substring(0, 16) : s;
    }

    public static String getFileNameNoSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".nomedia" whole, and turns "a.b.pdf" into "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** 目录中已有同名文件时在名字后加 (1)、(2)…… */
    public static String checkedFileName(String dir, String fileName) {
        if (FileUtils.checkNameAvailable(dir, fileName)) {
            return fileName;
        }
        String base = getFileNameNoSuffix(fileName);
        // The suffix is whatever follows the base, dot included, or empty when there is no
        // extension.
        String suffix = fileName.substring(base.length());
        int i = 1;
        // Counts up from 1 until a name is free; with a.jpg and a(1).jpg present, it returns
        // a(2).jpg.
        while (!FileUtils.checkNameAvailable(dir, base + "(" + i + ")" + suffix)) {
            i++;
        }
        return base + "(" + i + ")" + suffix;
    }
}
