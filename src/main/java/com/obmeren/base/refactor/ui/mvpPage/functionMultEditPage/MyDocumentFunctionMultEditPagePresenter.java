/*
 * Turns actions on the multi-page edit screen into edits of a FunctionMultEditPageModel, each
 * followed by a view refresh. The model is built from the list that the activity's launch stored
 * in DataHolder. Every operation reads the current page index from the view, so it acts on
 * whichever page is shown at that moment. Rotation runs through startRxThread with a progress
 * message, and delete first asks for confirmation in a dialog.
 */
package com.obmeren.base.refactor.ui.mvpPage.functionMultEditPage;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.MyDocumentOverseer;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.functionMultEditPage.FunctionMultEditPageModel;
import com.obmeren.base.ui.mvpPage.functionMultEditPage.FunctionMultEditPageView;
import com.obmeren.base.utils.MaterialDialogUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class MyDocumentFunctionMultEditPagePresenter
    extends MvpBaseActPresenter<FunctionMultEditPageView> {

  private FunctionMultEditPageModel mModel;
  /**
   * Set in run and cleared in finish; a rotate whose run starts while another is pending skips the
   * model call but still refreshes.
   */
  private boolean                   isrotate = false;

  public MyDocumentFunctionMultEditPagePresenter(FunctionMultEditPageView theView,
      Lifecycle lifecycle) {
    super(theView, lifecycle);
    // Uses the activity's Data key as a literal; both must match.
    mModel = new FunctionMultEditPageModel((List<ImgDaoBuilder>) DataHolder.getInstance()
        .getDataOnce("FunctionMultEditPageActivity_data"));
  }

  public void start() {
    theView.setList(mModel.getDataList());
  }

  /**
   * activity  删除页面 菜单按钮
   */
  public void delCurrentItem() {
    // The negative button is labelled delete and the positive one cancel, so deletion runs only on
    // NEGATIVE.
    MaterialDialogUtils.showBasicDialog(this.getActivtity(), "提示", "是否要删除当前")
        .negativeText("删除")
        .positiveText("取消")
        .onAny(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            if (DialogAction.NEGATIVE == which) {
              mModel.del(theView.getCurrentItemIndex());
              theView.refreshData();
              // Once the last page is removed, the screen closes with the same cleanup as the
              // activity's back press and sets no result.
              if (mModel.getDataList() == null || mModel.getDataList().size() <= 0) {
                theView.getActivity().finish();
                WorkflowController.getInstance().clearImgDaoBuilder();
                DataTreeController.getInstance().pop();
                if (WorkflowController.getInstance().getAppOverseer() instanceof MyDocumentOverseer) {
                  ((MyDocumentOverseer)WorkflowController.getInstance().getAppOverseer()).clear();
                }
              }
            }
          }
        }).show();
  }

  /**
   * 删除当前页，没有剩余页时关闭页面
   */
  public void quitAndFinish() {
    // Same deletion as the dialog path, but without asking and without the workflow cleanup.
    mModel.del(theView.getCurrentItemIndex());
    theView.refreshData();
    if (mModel.getDataList() == null || mModel.getDataList().size() <= 0) {
      theView.getActivity()
          .finish();
    }
  }

  /**
   * 旋转
   */
  public void rotate(final int rotate) {
    startRxThread(true, true, "正在旋转...", new BaseActivity.RxBack() {
      @Override
      public void run() throws ExecutionException, InterruptedException {
        if (!isrotate) {
          isrotate = true;
          mModel.rotate(theView.getCurrentItemIndex(), rotate);
        }
      }

      @Override
      public void finish() {
        theView.refreshCurrentData();
        isrotate = false;
      }
    });
  }

  public void selectAll(boolean isSelect) {
    // Selection applies only to the shown page, so only that page is redrawn.
    mModel.selectAll(theView.getCurrentItemIndex(), isSelect);
    theView.refreshCurrentData();
  }

  /**
   * 判断当前页面时候是全部选中状态
   */
  public void checkCurrentSelectAll() {
    // Called on page change so the select button reflects the new page.
    theView.setSelectStatus(mModel.isSelectAll(theView.getCurrentItemIndex()));
  }

  public ImgDaoBuilder getImgDaoBuilder(int index) {
    return mModel.getImgDaoBuilder(index);
  }

  public List<ImgDaoBuilder> getImgDaoBuilderList() {
    return mModel.getDataList();
  }
}
