/*
 * One image page: its file paths (source, crop result, thumbnail, signature, signature mask,
 * excel), OCR text and card items, OCR state, crop points and translation. Helper methods pick
 * which file to show or recognise, by a fixed priority and by whether the crop result exists on
 * disk. Recognised text is built either from card items or from the plain text field. Identity
 * rests on id plus create date through equals and hashCode. selectMode and isFirst are public
 * screen state that updata does not copy.
 */
package com.obmeren.base.helper.daoHelper.entity;

import android.text.TextUtils;

import com.obmeren.base.model.TempPoint;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 图片（页） 实体类
 * </pre>
 */
public class ImgDaoEntity implements Serializable {

    private Long id;
    /**
     * 是否处理完成
     */
    private boolean isFinished;
    /**
     * 所属项目id
     */
    private Long parentProjId;
    private Long createDate;
    private Long updateDate;
    private String name;
    /**
     * 识别出的文字
     */
    private String ocrTextYoutu;
    private int fliter;
    /**
     * 原图
     */
    private String srcPath;
    /**
     * 裁切结果图
     */
    private String resultPath;
    /**
     * 原图缩略图
     */
    private String thumbPath;
    /**
     * 签名合成图 / 签名蒙层
     */
    private String signImgPath;
    private String signMaskImgPath;
    private String excelPath;
    /**
     * 识别状态：0 未识别，1 成功，3 失败
     */
    private int ocrStates;
    /**
     * 裁切点
     */
    private TempPoint[] points;
    private String textTranslate;
    private String ocrTextYoutuErrMsg;
    private int cardType;
    /**
     * Neither lastOcrType nor cardItemList is a constructor parameter. They stay 0 and null until
     * a setter or updata sets them.
     */
    private int lastOcrType;
    private List<OcrCardItemEntity> cardItemList;

    /**
     * 界面状态，不入库
     */
    public int selectMode;
    public boolean isFirst;

    public ImgDaoEntity(Long id, boolean isFinished, Long parentProjId, Long createDate, Long updateDate
            , String name, String ocrTextYoutu, int fliter, String srcPath, String resultPath, String thumbPath
            , String signImgPath, String signMaskImgPath, String excelPath, int ocrStates
            , TempPoint[] points, String textTranslate, String ocrTextYoutuErrMsg, int cardType) {
        this.id = id;
        this.isFinished = isFinished;
        this.parentProjId = parentProjId;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.name = name;
        this.ocrTextYoutu = ocrTextYoutu;
        this.fliter = fliter;
        this.srcPath = srcPath;
        this.resultPath = resultPath;
        this.thumbPath = thumbPath;
        this.signImgPath = signImgPath;
        this.signMaskImgPath = signMaskImgPath;
        this.excelPath = excelPath;
        this.ocrStates = ocrStates;
        this.points = points;
        this.textTranslate = textTranslate;
        this.ocrTextYoutuErrMsg = ocrTextYoutuErrMsg;
        this.cardType = cardType;
    }

    /**
     * Leaves every field at its Java default: null references, 0 and false.
     */
    public ImgDaoEntity() {
    }

    /**
     * 裁切结果文件已生成
     */
    public boolean hasResult() {
        // A path whose file has since been deleted counts as no result, so the display and OCR
        // helpers fall back to srcPath.
        return !TextUtils.isEmpty(resultPath) && new File(resultPath).exists();
    }

    /**
     * 展示用的图：签名图 > 裁切图 > 原图
     */
    public String getUsefulImg() {
        // The signature image wins on a non-empty path alone; unlike the crop result, its file is
        // not checked on disk.
        if (!TextUtils.isEmpty(signImgPath)) {
            return signImgPath;
        }
        return hasResult() ? resultPath : srcPath;
    }

    /**
     * 识别用的图：裁切图 > 原图（不含签名）
     */
    public String getUsefulOcrImg() {
        return hasResult() ? resultPath : srcPath;
    }

    public boolean hasOcred() {
        // Only state 1 counts, so both 0 (not recognised) and 3 (failed) give false.
        return ocrStates == 1;
    }

    /**
     * 有识别结果（文字或卡证内容）
     */
    public boolean hasOcr() {
        // Calling getCardItemList here creates and stores an empty list when the field is null.
        return !TextUtils.isEmpty(ocrTextYoutu) || getCardItemList().size() > 0;
    }

    /**
     * 卡证类型：0 文字，13 表格，16 高精度文字，其余为卡证
     */
    public boolean isCard() {
        // For example, cardType 13 gives false and cardType 2 gives true.
        return cardType != 0 && cardType != 13 && cardType != 16;
    }

    /**
     * 识别出的文字；卡证为各项"项目：内容"，一项一行
     */
    public String getOcrTextResult() {
        // Each card item adds "item：itemstring" plus a newline, so two items give two lines with a
        // trailing newline. A card with no items, or any non-card page, returns ocrTextYoutu,
        // which may be null.
        if (isCard() && getCardItemList().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (OcrCardItemEntity item : getCardItemList()) {
                builder.append(item.getItem()).append("：").append(item.getItemstring()).append("\n");
            }
            return builder.toString();
        }
        return ocrTextYoutu;
    }

    /**
     * 用另一实例的数据覆盖本实例
     */
    public void updata(ImgDaoEntity other) {
        // References are copied, so points and cardItemList are then shared with other, and
        // changes inside one show in the other. selectMode and isFirst keep this instance's
        // values.
        id = other.id;
        isFinished = other.isFinished;
        parentProjId = other.parentProjId;
        createDate = other.createDate;
        updateDate = other.updateDate;
        name = other.name;
        ocrTextYoutu = other.ocrTextYoutu;
        fliter = other.fliter;
        srcPath = other.srcPath;
        resultPath = other.resultPath;
        thumbPath = other.thumbPath;
        signImgPath = other.signImgPath;
        signMaskImgPath = other.signMaskImgPath;
        excelPath = other.excelPath;
        ocrStates = other.ocrStates;
        points = other.points;
        textTranslate = other.textTranslate;
        ocrTextYoutuErrMsg = other.ocrTextYoutuErrMsg;
        cardType = other.cardType;
        lastOcrType = other.lastOcrType;
        cardItemList = other.cardItemList;
    }

    /**
     * id 与创建时间都相同即为同一张图
     */
    @Override
    public boolean equals(Object obj) {
        // Instances with the same id and createDate are equal even when paths or text differ. Two
        // instances with both fields null are also equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImgDaoEntity)) {
            return false;
        }
        ImgDaoEntity temp = (ImgDaoEntity) obj;
        return (id == null ? temp.id == null : id.equals(temp.id))
                && (createDate == null ? temp.createDate == null : createDate.equals(temp.createDate));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counted as 0, so equal objects hash alike.
        // For id 2 and a null createDate: 2 * 31 + 0 = 62.
        return (id == null ? 0 : id.hashCode()) * 31 + (createDate == null ? 0 : createDate.hashCode());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public Long getParentProjId() {
        return parentProjId;
    }

    public void setParentProjId(Long parentProjId) {
        this.parentProjId = parentProjId;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOcrTextYoutu() {
        return ocrTextYoutu;
    }

    public void setOcrTextYoutu(String ocrTextYoutu) {
        this.ocrTextYoutu = ocrTextYoutu;
    }

    public int getFliter() {
        return fliter;
    }

    public void setFliter(int fliter) {
        this.fliter = fliter;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    /**
     * Same choice as getUsefulOcrImg: the crop result if it exists on disk, otherwise srcPath.
     */
    public String getOcrResultPath() {
        return getUsefulOcrImg();
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getSignImgPath() {
        return signImgPath;
    }

    public void setSignImgPath(String signImgPath) {
        this.signImgPath = signImgPath;
    }

    public String getSignMaskImgPath() {
        return signMaskImgPath;
    }

    public void setSignMaskImgPath(String signMaskImgPath) {
        this.signMaskImgPath = signMaskImgPath;
    }

    public String getExcelPath() {
        return excelPath;
    }

    public void setExcelPath(String excelPath) {
        this.excelPath = excelPath;
    }

    public int getOcrStates() {
        return ocrStates;
    }

    public void setOcrStates(int ocrStates) {
        this.ocrStates = ocrStates;
    }

    public TempPoint[] getPoints() {
        return points;
    }

    public void setPoints(TempPoint[] points) {
        this.points = points;
    }

    public String getTextTranslate() {
        return textTranslate;
    }

    public void setTextTranslate(String textTranslate) {
        this.textTranslate = textTranslate;
    }

    public String getOcrTextYoutuErrMsg() {
        return ocrTextYoutuErrMsg;
    }

    public void setOcrTextYoutuErrMsg(String ocrTextYoutuErrMsg) {
        this.ocrTextYoutuErrMsg = ocrTextYoutuErrMsg;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getLastOcrType() {
        return lastOcrType;
    }

    public void setLastOcrType(int lastOcrType) {
        this.lastOcrType = lastOcrType;
    }

    /**
     * 为空时返回空列表（并保留）
     */
    public List<OcrCardItemEntity> getCardItemList() {
        // The created list is stored, so items added through the returned list stay on this page.
        if (cardItemList == null) {
            cardItemList = new ArrayList<>();
        }
        return cardItemList;
    }

    public void setCardItemList(List<OcrCardItemEntity> cardItemList) {
        this.cardItemList = cardItemList;
    }
}
