/*
 * Plain settings object that GKConfigController converts to and from JSON with Gson. init supplies
 * the defaults for a fresh config. A holder read back from JSON gets its values field by field, so
 * renaming a field changes its stored key. Any field absent from the stored JSON keeps Java's
 * default of 0, false or null, not its init value. All four size presets have a 4:3 ratio, e.g.
 * 2048 / 1536.
 */
package com.obmeren.base.controller;

import com.obmeren.base.model.entity.PdfSizeEntity;
import com.obmeren.base.utils.FileUtils;

/**
 * 用户设置。整型开关以 1 为开、0 为关
 */
public class GKConfigHolder {

    /** 图片尺寸（高 * 宽），由小到大 */
    public static final CustomSize SMALLSIZE = new CustomSize(1280, 960);
    public static final CustomSize MIDSIZE = new CustomSize(1600, 1200);
    public static final CustomSize BIGSIZE = new CustomSize(2048, 1536);
    public static final CustomSize BESTSIZE = new CustomSize(2560, 1920);

    /**
     * picSizeLevel is stored beside the size, and the default pairs level 2 with the BIGSIZE
     * dimensions.
     */
    private CustomSize picSize;
    private int picSizeLevel;
    /** 自动裁边 */
    private int autoTrim;
    /** 默认滤镜 */
    private int autoFliter;
    private int useSystemCamera;
    private int useSystemAlbum;
    private int saveToAblum;
    private int isShowDetailed;
    private int autoStartCamera;
    private int hasWaterMark;
    /** PDF 留白 */
    private int isPDFBlank;
    /** PDF 边框 */
    private int hasFrame;
    /** 0：按更新时间排序，1：按创建时间排序 */
    private int sortType;
    private String filesavePath;
    /**
     * Page size used for PDFs; the default comes from PdfSizeEntity.getA4().
     */
    private PdfSizeEntity pdfSize;
    /** 多段文字合并时的分隔符 */
    private String multTxtCutStr;
    /** 闪光灯 0 自动，1 打开，2 关闭，3 常亮 */
    private int flashMode;
    /** 拍照方向 0 自动，10 固定 */
    private int imgOrientationMode;
    private boolean showGrid;
    private boolean showLevel;
    /** 多张图合成一个PDF */
    private boolean wholeMode;
    private boolean showTitle;
    private boolean PDFTypeA4;

    /** 默认设置 */
    public static GKConfigHolder init() {
        GKConfigHolder holder = new GKConfigHolder();
        // A new CustomSize rather than the shared constant, copying BIGSIZE's height 2048 and
        // width 1536.
        holder.picSize = new CustomSize(BIGSIZE.getHeight(), BIGSIZE.getWidth());
        holder.picSizeLevel = 2;
        // autoTrim, isShowDetailed, hasWaterMark and isPDFBlank start at 1; the other integer
        // switches start at 0.
        holder.autoTrim = 1;
        holder.autoFliter = 0;
        holder.useSystemCamera = 0;
        holder.useSystemAlbum = 0;
        holder.saveToAblum = 0;
        holder.isShowDetailed = 1;
        holder.autoStartCamera = 0;
        holder.hasWaterMark = 1;
        holder.isPDFBlank = 1;
        holder.hasFrame = 0;
        holder.sortType = 0;
        holder.filesavePath = FileUtils.LocalPath;
        holder.pdfSize = PdfSizeEntity.getA4();
        // Two newlines, so merged texts are separated by one blank line, e.g. "a" and "b" join as
        // "a\n\nb".
        holder.multTxtCutStr = "\n\n";
        // Flash starts off (2) and orientation automatic (0), using the codes listed on the
        // fields.
        holder.flashMode = 2;
        holder.imgOrientationMode = 0;
        holder.showGrid = false;
        holder.showLevel = false;
        // Several images go into one PDF and PDFs are A4 by default; grid, level and title start
        // off.
        holder.wholeMode = true;
        holder.showTitle = false;
        holder.PDFTypeA4 = true;
        return holder;
    }

    /**
     * Immutable size pair with no setters; Gson fills its fields directly when it reads the saved
     * config.
     */
    public static class CustomSize {
        private int height;
        private int width;

        public CustomSize(int height, int width) {
            this.height = height;
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public String toString() {
            // Shown as "height * width", e.g. BIGSIZE prints "2048 * 1536".
            return height + " * " + width;
        }
    }

    /**
     * Returns the stored object itself; it is null for a config read from JSON without this key.
     */
    public CustomSize getPicSize() {
        return picSize;
    }

    public void setPicSize(CustomSize picSize) {
        this.picSize = picSize;
    }

    /**
     * Stored independently of picSize; neither setter updates the other.
     */
    public int getPicSizeLevel() {
        return picSizeLevel;
    }

    public void setPicSizeLevel(int picSizeLevel) {
        this.picSizeLevel = picSizeLevel;
    }

    /**
     * Returns the raw stored value; the controller's checks treat only 1 as on.
     */
    public int getAutoTrim() {
        return autoTrim;
    }

    public void setAutoTrim(int autoTrim) {
        this.autoTrim = autoTrim;
    }

    public int getAutoFliter() {
        return autoFliter;
    }

    public void setAutoFliter(int autoFliter) {
        this.autoFliter = autoFliter;
    }

    public int getUseSystemCamera() {
        return useSystemCamera;
    }

    public void setUseSystemCamera(int useSystemCamera) {
        this.useSystemCamera = useSystemCamera;
    }

    public int getUseSystemAlbum() {
        return useSystemAlbum;
    }

    public int getSaveToAblum() {
        return saveToAblum;
    }

    public void setSaveToAblum(int saveToAblum) {
        this.saveToAblum = saveToAblum;
    }

    public int getIsShowDetailed() {
        return isShowDetailed;
    }

    public void setIsShowDetailed(int isShowDetailed) {
        this.isShowDetailed = isShowDetailed;
    }

    public int getAutoStartCamera() {
        return autoStartCamera;
    }

    public void setAutoStartCamera(int autoStartCamera) {
        this.autoStartCamera = autoStartCamera;
    }

    public int getHasWaterMark() {
        return hasWaterMark;
    }

    public void setHasWaterMark(int hasWaterMark) {
        this.hasWaterMark = hasWaterMark;
    }

    public int getIsPDFBlank() {
        return isPDFBlank;
    }

    public void setIsPDFBlank(int isPDFBlank) {
        this.isPDFBlank = isPDFBlank;
    }

    public int getHasFrame() {
        return hasFrame;
    }

    public void setHasFrame(int hasFrame) {
        this.hasFrame = hasFrame;
    }

    /**
     * 0 or 1 according to the field's comment; any other value is stored as given.
     */
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getFilesavePath() {
        return filesavePath;
    }

    public void setFilesavePath(String filesavePath) {
        this.filesavePath = filesavePath;
    }

    public PdfSizeEntity getPdfSize() {
        return pdfSize;
    }

    public void setPdfSize(PdfSizeEntity pdfSize) {
        this.pdfSize = pdfSize;
    }

    /**
     * Separator text as stored; an empty string would join texts with nothing between them.
     */
    public String getMultTxtCutStr() {
        return multTxtCutStr;
    }

    public void setMultTxtCutStr(String multTxtCutStr) {
        this.multTxtCutStr = multTxtCutStr;
    }

    /**
     * Flash code 0 to 3; the setter stores any int without a range check.
     */
    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * 0 or 10 according to the field's comment; the setter does not check the value.
     */
    public int getImgOrientationMode() {
        return imgOrientationMode;
    }

    public void setImgOrientationMode(int imgOrientationMode) {
        this.imgOrientationMode = imgOrientationMode;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowLevel() {
        return showLevel;
    }

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    public boolean isWholeMode() {
        return wholeMode;
    }

    public void setWholeMode(boolean wholeMode) {
        this.wholeMode = wholeMode;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Gson uses the field name PDFTypeA4 as the JSON key, whatever the accessors are called.
     */
    public boolean isPDFTypeA4() {
        return PDFTypeA4;
    }

    public void setPDFTypeA4(boolean PDFTypeA4) {
        this.PDFTypeA4 = PDFTypeA4;
    }
}
