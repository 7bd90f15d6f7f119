/*
 * Defines every function item as a constant with a numeric id, key string, title, description,
 * icon, color and a boolean flag. APP_ITEMS picks the ones shown on the functions tab, and
 * fliterAppItem finds one of those by its key.
 */
package com.obmeren.base.ui.mvpPage.appPage;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;

/**
 * 所有功能项
 */
public class AppItemCreator {

    /**
     * Arguments: id, typeStr key (also used for history and the use count), title, description,
     * icon, color resource and flag; the flag is true only for the OCR and translation items.
     */
    public static final AppItem TAKE_AND_SCAN = new AppItem(1010, "TAKE_AND_SCAN", "拍照扫描",
            "拍摄或导入文档，自动找边、裁剪并优化画面，保存为文档", R.drawable.ic_appitem, R.color.app_scan, false);
    public static final AppItem CARD_SCAN = new AppItem(1020, "CARD_SCAN", "证件扫描",
            "拍摄身份证、银行卡等证件的正反面，合成到一页", R.drawable.ic_appitem, R.color.app_card, false);
    public static final AppItem IMG_TO_PDF = new AppItem(1030, "IMG_TO_PDF", "PDF文件",
            "把图片生成PDF文件，随时查看、分享", R.drawable.ic_appitem, R.color.app_pdf, false);
    public static final AppItem IMG_PDF_PREVIEW = new AppItem(1031, "IMG_PDF_PREVIEW", "图片转PDF",
            "多张图片合成一个PDF，预览后保存或分享", R.drawable.ic_appitem, R.color.app_pdf, false);
    public static final AppItem TEXT_OCR = new AppItem(1040, "TEXT_OCR", "文字识别",
            "识别图片中的文字，可复制、翻译、分享", R.drawable.ic_appitem, R.color.app_ocr, true);
    public static final AppItem CARD_OCR = new AppItem(1050, "CARD_OCR", "卡证识别",
            "识别名片、证件上的信息", R.drawable.ic_appitem, R.color.app_ocr, true);
    /**
     * Its typeStr is "OCR_EXCEL", not "TABLE_OCR", so both shortcut lookups and history use that
     * key.
     */
    public static final AppItem TABLE_OCR = new AppItem(2003, "OCR_EXCEL", "表格识别",
            "识别图片中的表格，生成Excel文件", R.drawable.ic_appitem, R.color.app_ocr, true);
    public static final AppItem DOCUMENT_SIGN = new AppItem(1060, "DOCUMENT_SIGN", "文档签名",
            "在文档上手写签名、批注或涂抹", R.drawable.ic_appitem, R.color.app_card, false);
    public static final AppItem TAKE_PUZZLE = new AppItem(1070, "TAKE_PUZZLE", "拼图",
            "把多张图片拼成一张长图", R.drawable.ic_appitem, R.color.app_scan, false);
    public static final AppItem DOCUMENT_TYPESET = new AppItem(2001, "DOCUMENT_TYPESET", "文档排版",
            "新建页面，输入文字排版成文档", R.drawable.ic_appitem, R.color.app_scan, false);
    public static final AppItem TEXT_TRANSLATION = new AppItem(2002, "TEXT_TRANSLATION", "文本翻译",
            "识别图片文字后翻译，或直接输入文字翻译", R.drawable.ic_appitem, R.color.app_ocr, true);
    /**
     * 从已有页面继续添加图片
     */
    public static final AppItem NEXT_ADD = new AppItem(3001, "NEXT_ADD", "继续添加",
            "", R.drawable.ic_appitem, 0, false);
    /**
     * Like NEXT_ADD, it has no description and color 0, and it is not in APP_ITEMS.
     */
    public static final AppItem MY_CARD = new AppItem(3002, "MY_CARD", "我的证件",
            "", R.drawable.ic_appitem, 0, false);

    /**
     * 功能页列出的功能
     */
    public static final AppItem[] APP_ITEMS = {TAKE_AND_SCAN, CARD_SCAN, TEXT_OCR, CARD_OCR, TABLE_OCR, IMG_PDF_PREVIEW,
            IMG_TO_PDF, DOCUMENT_SIGN, TAKE_PUZZLE, TEXT_TRANSLATION, DOCUMENT_TYPESET};

    /**
     * 依据key（快捷方式的action）找到功能项，找不到返回null
     */
    public static AppItem fliterAppItem(String action) {
        for (AppItem item : APP_ITEMS) {
            // Matches the exact key: "TEXT_OCR" returns TEXT_OCR, "NEXT_ADD" finds nothing, and a
            // null action also returns null.
            if (item.typeStr.equals(action)) {
                return item;
            }
        }
        return null;
    }
}
