/*
 * Describes one page size offered for PDF export: a name, a width and height in centimetres,
 * selection, deletability and auto-size flags, and urx/ury, the page's upper-right corner in PDF
 * points. The corner is derived by scaling the width by 595/21 and the height by 842/29.7, so an
 * A4 entry of 21 × 29.7 maps to 595 × 842. The six-argument constructor fills the corner at once,
 * while getUrx and getUry recompute it whenever the stored value is zero or below. Static
 * factories return the preset sizes, all unselected and not deletable.
 */
package com.obmeren.base.model.entity;

import java.io.Serializable;

/**
 * 导出PDF参数数据
 */
public class PdfSizeEntity implements Serializable {
    private static final long serialVersionUID = 7012231819721980510L;
    /**
     * pdf名称
     */
    private String pdfName;

    /**
     * 宽
     */
    private float width;
    /**
     * 高
     */
    private float height;
    /**
     * 是否选中
     */
    private boolean isSelect = false;
    /**
     * 是否可删除
     */
    private boolean canDel = false;


    /**
     * 按当前单位计算出pdf
     */
    private float urx = -1f;
    /**
     * A value of -1 in urx and ury marks the corner as not yet computed; the getters treat any
     * value of zero or below the same way.
     */
    private float ury = -1f;

    /**
     * 按当前单位计算出宽高及urx/ury
     *
     * @param width
     * @param height
     * @param isAutoSize 是否按原图大小
     */
    public PdfSizeEntity(String pdfName, boolean isAutoSize, float width, float height, boolean isSelect, boolean canDel) {
        this.pdfName = pdfName;
        this.isAutoSize = isAutoSize;
        this.width = width;
        this.height = height;
        this.isSelect = isSelect;
        this.canDel = canDel;
        // Example: A5 has width 14.8, which gives 14.8 / 21 × 595 ≈ 419.3 points.
        this.urx = width / 21f * 595f;
        this.ury = height / 29.7f * 842f;
    }

    /**
     * Leaves urx and ury at -1, so once setWidth and setHeight have run, the getters derive the
     * corner on first read; while width is still 0, getUrx returns 0.
     */
    public PdfSizeEntity() {
    }

    @Override
    public String toString() {
        return "PdfSizeEntity{" +
                "pdfName='" + pdfName + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isSelect=" + isSelect +
                ", canDel=" + canDel +
                ", urx=" + urx +
                ", ury=" + ury +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof PdfSizeEntity) {
            PdfSizeEntity tmpItem = (PdfSizeEntity) obj;
            // Compares only width and height, with exact float equality, and ignores the name,
            // flags and corner, so getAuto() equals any other 21 by 21 entry.
            return tmpItem.getHeight() == getHeight() && tmpItem.getWidth() == getWidth();
        } else {
            return false;
        }
    }

    /**
     * This field is declared below the constructor, but its initializer runs before any
     * constructor body, so the value passed to the six-argument constructor is the one kept.
     */
    private boolean isAutoSize = false;

    public boolean isAutoSize() {
        return isAutoSize;
    }

    public void setAutoSize(boolean autoSize) {
        isAutoSize = autoSize;
    }

    public float getUrx() {
        // A corner set through setUrx to zero or a negative value is replaced here by the derived
        // one, which is then cached in the field.
        if (urx <= 0) {
            this.urx = width / 21f * 595f;
        }
        return urx;
    }

    public void setUrx(float urx) {
        this.urx = urx;
    }

    public float getUry() {
        if (ury <= 0) {
            this.ury= height / 29.7f * 842f;
        }
        return ury;
    }

    public void setUry(float ury) {
        this.ury = ury;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    /**
     * Flagged as auto size but given a square 21 by 21 size, so its corner works out to 595 by
     * about 595.4 points.
     */
    public static PdfSizeEntity getAuto() {
        return new PdfSizeEntity("宽高自适应", true, 21f, 21f, false, false);
    }

    public static PdfSizeEntity getA3() {
        // A size of 29.7 by 42 gives a corner of about 841.5 by 1190.7 points.
        return new PdfSizeEntity("A3", false, 29.7f, 42f, false, false);
    }

    public static PdfSizeEntity getA4() {
        return new PdfSizeEntity("A4", false, 21f, 29.7f, false, false);
    }

    public static PdfSizeEntity getA5() {
        return new PdfSizeEntity("A5", false, 14.8f, 21f, false, false);
    }

    public static PdfSizeEntity getB4() {
        return new PdfSizeEntity("B4", false, 25f, 35.3f, false, false);
    }

    public static PdfSizeEntity getB5() {
        return new PdfSizeEntity("B5", false, 17.6f, 25f, false, false);
    }

    public static PdfSizeEntity getLetter() {
        return new PdfSizeEntity("Letter", false, 21.6f, 27.9f, false, false);
    }

    public static PdfSizeEntity getTabloid() {
        return new PdfSizeEntity("Tabloid", false, 27.9f, 43.2f, false, false);
    }

    public static PdfSizeEntity getLegal() {
        return new PdfSizeEntity("Legal", false, 21.6f, 35.6f, false, false);
    }

    public static PdfSizeEntity getExecutive() {
        return new PdfSizeEntity("Executive", false, 18.4f, 26.7f, false, false);
    }

    public static PdfSizeEntity getPostcard() {
        return new PdfSizeEntity("Postcard", false, 10f, 14.7f, false, false);
    }
}
