/*
 * Builds the text of multi-page recognition results and writes it to .txt files through FileUtils.
 * createTextContent joins each page's recognized text with the separator from the app config,
 * optionally prefixing page names and appending the watermark text. createMoreTxt2 writes that
 * text to a temporary file, while createTxt writes caller-supplied content and turns write
 * failures into an empty path.
 */
package com.obmeren.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.io.IOException;
import java.util.List;

/**
 * 文字：多页识别结果合成一段文字，写成txt文件
 */
public class TxtUtils {

    /**
     * 写 dir/name.txt，带水印时末尾加上水印文字；写失败返回空串
     */
    public static String createTxt(String dir, String name, String content, boolean watermark) {
        try {
            // The path is plain concatenation, so dir must end with a separator; the watermark
            // goes after a blank line.
            return FileUtils.createTxt(dir + name + ".txt", watermark ? content + "\n\n" + AppConverter.getTextWater() : content);
        } catch (IOException e) {
            LogUtils.e("TxtUtils", "createTxt: " + e);
            return "";
        }
    }

    /**
     * 各页识别文字用设置里的分隔符连起来，head 放在最前；withName 时每段前是页面名字
     */
    public static String createTextContent(Context context, String head, boolean withName, List<ImgDaoEntity> list, boolean watermark) {
        StringBuilder builder = new StringBuilder(head);
        // Read once per call, so changing the separator setting affects only later calls.
        String cutStr = GKConfigController.getInstance().getConfig().getMultTxtCutStr();
        for (int i = 0; i < list.size(); i++) {
            // The separator goes only between pages: pages A, B and C with separator "\n" give
            // head + "A\nB\nC".
            if (i > 0) {
                builder.append(cutStr);
            }
            if (withName) {
                builder.append(list.get(i).getName()).append("\n");
            }
            String text = list.get(i).getOcrTextYoutu();
            // A page without recognized text adds nothing of its own, but it still gets a
            // separator and, with withName, its name line.
            builder.append(TextUtils.isEmpty(text) ? "" : text);
        }
        if (watermark) {
            builder.append("\n\n").append(AppConverter.getTextWater());
        }
        return builder.toString();
    }

    /**
     * 多页的识别文字写成一个txt文件
     */
    public static String createMoreTxt2(Activity activity, String name, List<ImgDaoEntity> list, boolean watermark) throws IOException {
        // The IOException is passed on rather than caught, unlike createTxt; the header here is
        // empty and page names are included.
        return FileUtils.createTxt(FileUtils.getMinuteTempFile() + name + ".txt", createTextContent(activity, "", true, list, watermark));
    }
}
