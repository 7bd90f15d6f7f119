/*
 * Starts the single-page edit screen for one page entity and passes along the re-edit and
 * from-album flags.
 */
package com.obmeren.base.refactor.ui.mvpPage.functionOperatePage;

import android.app.Activity;
import android.content.Intent;

import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;

/**
 * 页面列表里编辑单页：裁剪、旋转、滤镜后关闭
 */
public class SubFunctionOperateActivity extends FunctionOperateActivity {

    public static void launch(Activity activity, ImgDaoEntity data, boolean isReEdit, boolean isFromAblum) {
        Intent i = new Intent(activity, SubFunctionOperateActivity.class);
        // The entity goes through the process-wide DataHolder under the IMGDAOENTITY key, not as
        // an Intent extra. The ACTION_NONE action and the two flags travel in the Intent.
        DataHolder.getInstance().setData(IMGDAOENTITY, data);
        i.putExtra(ACTION, ACTION_NONE);
        i.putExtra(RE_EDIT, isReEdit);
        i.putExtra(IS_FROMABLUM, isFromAblum);
        activity.startActivity(i);
    }
}
