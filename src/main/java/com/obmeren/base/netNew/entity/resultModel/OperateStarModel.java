/*
 * Response wrapper for coin adding; AddStarOnSuccessAndFaultListener reads result only when status
 * is 1000.
 */
package com.obmeren.base.netNew.entity.resultModel;

import com.obmeren.base.netNew.entity.OperateStarEntity;

/**
 * 增币返回
 */
public class OperateStarModel {
    private int status;
    private OperateStarEntity result;

    public int getStatus() {
        return status;
    }

    public OperateStarEntity getResult() {
        return result;
    }
}
