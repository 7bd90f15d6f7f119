/*
 * Base listener for coin-adding requests. Subclasses finish through addStarFinish, which is called
 * once per response with either the parsed entity or null.
 */
package com.obmeren.base.netNew.utils;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.OperateStarEntity;
import com.obmeren.base.netNew.entity.resultModel.OperateStarModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 增币回调：成功时更新本地OCR次数并发送增币结果，失败时回调null
 */
public abstract class AddStarOnSuccessAndFaultListener implements OnSuccessAndFaultListener {

    public abstract void addStarFinish(OperateStarEntity operateStarEntity);

    @Override
    public void onSuccess(int code, Object result) {
        OperateStarEntity entity = null;
        // Only an OperateStarModel with status 1000 counts as success. Any other type, any other
        // status, or a null result leads to addStarFinish(null).
        if (result instanceof OperateStarModel && ((OperateStarModel) result).getStatus() == 1000) {
            entity = ((OperateStarModel) result).getResult();
        }
        if (entity != null) {
            // The local OCR count is updated and the entity is posted before the subclass is told,
            // so the controller and subscribers already hold the new values.
            UserInfoController.getInstance().setOCRTimes(entity.getOcrtimes());
            EventBus.getDefault().post(entity);
        }
        addStarFinish(entity);
    }

    @Override
    public void onFault(int code, String msg) {
        addStarFinish(null);
    }
}
