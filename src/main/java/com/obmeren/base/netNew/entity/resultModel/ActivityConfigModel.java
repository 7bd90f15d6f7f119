/*
 * Response wrapper whose result field holds the activity configuration entity; it has no status
 * code of its own.
 */
package com.obmeren.base.netNew.entity.resultModel;

import com.obmeren.base.netNew.entity.ActivityConfigEntity;

/**
 * 活动配置返回
 */
public class ActivityConfigModel {
    private ActivityConfigEntity result;

    public ActivityConfigEntity getResult() {
        return result;
    }
}
