/*
 * Presenter subclass whose only change is an empty onCreate hook.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgOperate;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperatePresenter;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateView;

/**
 * 与 {@link FunctionImgOperatePresenter} 相同，图片由页面传入 start(builder)，不取流程里的图片
 */
public class NewExcelFunctionImgOperatePresenter extends FunctionImgOperatePresenter {

    public NewExcelFunctionImgOperatePresenter(FunctionImgOperateView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }

    /**
     * The empty body replaces the parent's create-time work, so nothing runs when the presenter is
     * created.
     */
    @Override
    protected void onCreate() {
    }
}
