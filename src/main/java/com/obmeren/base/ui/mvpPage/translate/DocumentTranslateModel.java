/*
 * Holds the translate screen's state: the source and target language entries, the article name,
 * and the starting source and result texts taken from the launch Intent. initData sets default
 * languages, restores the last used target language from SharedPreferences, then fills originalSrc
 * and originalDest from the Intent. Later Intent sources override earlier ones. The getters and
 * setters let the presenter read this state and change the languages.
 */
package com.obmeren.base.ui.mvpPage.translate;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.entity.LanguageEntity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseModel;

import java.util.List;

public class DocumentTranslateModel extends MvpBaseModel {
    //源语言，目标语言语言实体类
    private LanguageEntity srcLanguageEntity;
    private LanguageEntity destLanguageEntity;
    private ImgDaoEntity imgDaoEntity;
    private FunctionHistoryEntity functionHistoryEntity;
    //文章名
    private String articleName;

    /**
     * These start as empty strings, so before initData, or when it returns early on a null Intent,
     * the getters give "" rather than null.
     */
    private String lastTranStr = "";
    private String originalSrc = "";
    private String originalDest = "";

    public void initData(Intent intent) {
        //设置默认的语言选项
        //源语言
        srcLanguageEntity = new LanguageEntity("#", SDAppLication.getAppContext().getString(R.string.translate_auto), "");
        //目标语言
        destLanguageEntity = new LanguageEntity("#", SDAppLication.getAppContext().getString(R.string.translate_english), "en");
        //查询sp里最后一次使用的语言
        String lastUseLannguageJson = (String) SharedPreferencesHelper.getInstance().get("LastUseLanguage_Dest", "");
        if (!TextUtils.isEmpty(lastUseLannguageJson)) {
            List<LanguageEntity> lastUseLanguageList = JSON.parseArray(lastUseLannguageJson, LanguageEntity.class);
            for (LanguageEntity entity : lastUseLanguageList){
                entity.setInitial("#");
            }
            if (lastUseLanguageList != null && lastUseLanguageList.size() > 0) {
                destLanguageEntity = lastUseLanguageList.get(0);
            }
        }

        // With a null Intent only the languages are set; articleName stays as it was and the
        // original texts keep their earlier values.
        if (intent == null){
            return;
        }
        articleName = intent.getStringExtra(DocumentTranslateActivity.ArticleName);
        // These locals shadow the fields and are copied into them only at the end. Precedence runs
        // CONTENT first, then an image entry with non-empty OCR text, then a history entry.
        String originalSrc = intent.getStringExtra(DocumentTranslateActivity.CONTENT);
        String originalDest = "";
        //原始数据医源于imgDaoEntity
        imgDaoEntity = (ImgDaoEntity) intent.getSerializableExtra(DocumentTranslateActivity.IMGDAOENTITY);
        // Example: an image entry with OCR text "abc" and no translation gives source "abc" and
        // result null. An entry with empty OCR text is ignored, leaving the CONTENT text and "" as
        // the result.
        if (imgDaoEntity != null && !TextUtils.isEmpty(imgDaoEntity.getOcrTextResult())) {
            originalSrc = imgDaoEntity.getOcrTextResult();
            originalDest = imgDaoEntity.getTextTranslate();
        }
        //原始数据也可能源于functionHistoryEntity
        functionHistoryEntity = (FunctionHistoryEntity) intent.getSerializableExtra(DocumentTranslateActivity.HISTORYENTITY);
        // With a history entry that wraps an image entry, the source is that entry's OCR text even
        // when empty. The result is the image's translation, else the history's result text, else
        // whatever was set before. Without a wrapped image, both texts come straight from the
        // history entry.
        if (functionHistoryEntity != null) {
            // This local shadows the field, so the field keeps the IMGDAOENTITY extra rather than
            // the image inside the history entry.
            ImgDaoEntity imgDaoEntity = functionHistoryEntity.getImgDaoEntity();
            if (imgDaoEntity != null){
                originalSrc = imgDaoEntity.getOcrTextResult();
                if (!TextUtils.isEmpty(imgDaoEntity.getTextTranslate())) {
                    originalDest = imgDaoEntity.getTextTranslate();
                } else if (!TextUtils.isEmpty(functionHistoryEntity.getTranslateDest())) {
                    originalDest = functionHistoryEntity.getTranslateDest();
                }
            }else {
                originalSrc = functionHistoryEntity.getTranslateSrc();
                originalDest = functionHistoryEntity.getTranslateDest();
            }

        }

        // originalSrc can be null here when no CONTENT extra was given and no entry supplied text,
        // because getStringExtra returns null for a missing key.
        this.originalSrc = originalSrc;
        this.originalDest = originalDest;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setSrcLanguageEntity(LanguageEntity srcLanguageEntity) {
        this.srcLanguageEntity = srcLanguageEntity;
    }

    public void setDestLanguageEntity(LanguageEntity destLanguageEntity) {
        this.destLanguageEntity = destLanguageEntity;
    }

    public LanguageEntity getSrcLanguageEntity() {
        return srcLanguageEntity;
    }

    public LanguageEntity getDestLanguageEntity() {
        return destLanguageEntity;
    }

    public ImgDaoEntity getImgDaoEntity() {
        return imgDaoEntity;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getLastTranStr() {
        return lastTranStr;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public String getOriginalDest() {
        return originalDest;
    }

    public FunctionHistoryEntity getFunctionHistoryEntity() {
        return functionHistoryEntity;
    }
}
