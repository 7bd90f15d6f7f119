/*
 * Drives a page for editing several images at once. The constructor takes the list of
 * ImgDaoBuilder stored in DataHolder under "FunctionMultEditPageActivity_data" and wraps it in the
 * model. start fills the view's adapter. Delete, rotate and select-all each read the view's
 * current index, change that entry in the model and then refresh the view. When the list ends up
 * empty, the page closes.
 */
package com.obmeren.base.ui.mvpPage.functionMultEditPage;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.utils.MaterialDialogUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class FunctionMultEditPagePresenter extends MvpBaseActPresenter<FunctionMultEditPageView> {
    private FunctionMultEditPageModel mModel;
    /**
     * Set when a rotation job starts and cleared in its finish; while it is set, a later job's run
     * skips the model rotation.
     */
    private boolean isrotate=false;
    public FunctionMultEditPagePresenter(FunctionMultEditPageView view, Lifecycle lifecycle) {
        super(view, lifecycle);
        // The unchecked cast assumes the launcher stored a List<ImgDaoBuilder> under this key
        // before the presenter is built.
        mModel = new FunctionMultEditPageModel(
                (List<ImgDaoBuilder>) DataHolder.getInstance().getDataOnce("FunctionMultEditPageActivity_data")
        );
    }

    public void start() {//设置设配器数据
        theView.setList(mModel.getDataList());
    }
    //删除当前item
    public void delCurrentItem() {
        // The negative button is labelled delete and the positive one cancel, which is why
        // deletion is keyed on NEGATIVE below.
        MaterialDialogUtils.showBasicDialog(getActivtity(), "提示", "是否要删除当前")
                .negativeText("删除")
                .positiveText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        if(DialogAction.NEGATIVE == action){
                            mModel.del(theView.getCurrentItemIndex());
                            theView.refreshData();
                            // A null or empty list means nothing is left to edit, so the workflow
                            // overseer is told the work is finished and the activity closes.
                            if(mModel.getDataList() ==null || mModel.getDataList().size()<=0){
                                WorkflowController.getInstance().getAppOverseer().workFinish();
                                theView.getActivity().finish();
                            }
                        }

                    }
                }).show();
    }

    //退出并且完成
    public void quitAndFinish() {
        // This only closes the page when the list is empty; otherwise it just refreshes.
        theView.refreshData();
        if(mModel.getDataList() ==null || mModel.getDataList().size()<=0){
            theView.getActivity().finish();
        }
    }

    //旋转
    public void rotate(final int rotate) {
      // run rotates the current item in the model, and finish redraws that item and clears the
      // guard flag.
      startRxThread(true, true, "正在旋转...",new BaseActivity.RxBack() {
          @Override
          public void run() throws ExecutionException, InterruptedException {
              if(isrotate){
                  return;
              }else {
                  isrotate=true;
              }
              mModel.rotate(theView.getCurrentItemIndex(), rotate);
          }

          @Override
          public void finish() {
              theView.refreshCurrentData();
              isrotate=false;
          }
      });
    }

    public void selectAll(boolean select) {
        // Selection changes only the item at the view's current index.
        mModel.selectAll(theView.getCurrentItemIndex(), select);
        theView.refreshCurrentData();
    }

    public void checkCurrentSelectAll() {//检查当前图片状态 返回
            // The view's select toggle mirrors whether the current item is fully selected.
            theView.setSelectStatus(mModel.isSelectAll(theView.getCurrentItemIndex()));
    }

    //获取通过index 获取builder
    public ImgDaoBuilder getImgDaoBuilder(int index){
       return mModel.getImgDaoBuilder(index);
    }

    public List<ImgDaoBuilder> getImgDaoBuilderList() {
        return mModel.getDataList();
    }
}
