package com.obmeren.base.netNew.entity;

/**
 * AB测规则
 */
public class UserAbRuleEntity {
    //免广告OCR次数
    public int ocr_limit;
}
