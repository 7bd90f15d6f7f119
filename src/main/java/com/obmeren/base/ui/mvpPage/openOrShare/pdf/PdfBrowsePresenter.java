/*
 * Turns an incoming view or share intent into a list of file paths for the view, and imports a PDF
 * by splitting it into page images that feed the scan workflow. pdfToImg runs PdfUtils.dealPdf in
 * a background task and wraps each page path in an ImageItem. It then moves to the UI thread to
 * start dealIntentImg as a second background task. A single page opens the image preview screen,
 * while several pages are processed and opened in ProjectActivity. mHandler turns progress
 * messages into dialog text, or into a project launch, and the finish callbacks of both tasks
 * close the hosting activity.
 */
package com.obmeren.base.ui.mvpPage.openOrShare.pdf;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.PdfUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.picker.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PdfBrowsePresenter extends MvpBaseActPresenter<PdfBrowseView> {

    /**
     * Message codes for mHandler: 1004 carries an ImgProjDaoEntity in obj, while 1003 and 1005
     * carry progress counters in arg1 and arg2.
     */
    public static final int HANDLER_TO_PROJECTACTIVITY = 1004;
    public static final int HANDLER_SHOW_SHEDULE_EXPORT = 1003;
    public static final int HANDLER_DEALPROGRESS_PDF = 1005;

    /**
     * The no-argument Handler constructor uses the Looper of the thread that creates the
     * presenter, and the view and dialog calls below depend on that being the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_DEALPROGRESS_PDF://pdf拆解图片
                    // Shows both counters as sent, so arg1 3 and arg2 10 append "3 / 10" to the
                    // decoding text.
                    updateDialogText(SDAppLication.getAppContext().getString(R.string.pdf_decoding) + " " + (msg.arg1) + " / " + msg.arg2);
                    break;
                case HANDLER_TO_PROJECTACTIVITY:
                    ImgProjDaoEntity entity = (ImgProjDaoEntity) msg.obj;
                    // Opens the project screen and then finishes this activity, taking it off the
                    // back stack.
                    ProjectActivity.startProjectActivity(theView.getActivity(), entity, false);
                    theView.getActivity().finish();
                    break;
                case HANDLER_SHOW_SHEDULE_EXPORT://显示导出进度pdf
                    // arg1 is treated as a zero-based index, so arg1 0 with arg2 5 shows "1 / 5";
                    // the "refresh_update" event then goes to RxBus subscribers.
                    updateDialogText((msg.arg1 + 1) + " / " + msg.arg2);
                    RxBus.singleton().post("refresh_update");
                    break;
                default:
                    break;
            }
        }
    };
    private PdfBrowseModel mModel;


    public PdfBrowsePresenter(PdfBrowseView view, Lifecycle lifecycle) {
        super(view, lifecycle);
        mModel = new PdfBrowseModel();
    }

    /**
     * Chooses how paths are read by the intent action: ACTION_VIEW has its own reader, while
     * ACTION_SEND and ACTION_SEND_MULTIPLE share checkPathListFromSend. Any other action leaves
     * PathList null, and setData receives null. The action must be non-null, because switching on
     * a null String throws NullPointerException.
     */
    public void checkData(Intent intent) {

        List<String> PathList = null;
        switch (intent.getAction()) {
            case Intent.ACTION_VIEW:
                PathList = mModel.checkPathListFromView(theView.getActivity(), intent);
                break;
            case Intent.ACTION_SEND:
                PathList = mModel.checkPathListFromSend(theView.getActivity(), intent);
                break;
            case Intent.ACTION_SEND_MULTIPLE:
                PathList = mModel.checkPathListFromSend(theView.getActivity(), intent);
                break;
        }
        theView.setData(PathList);
    }

    //pdf转图片
    public void pdfToImg(final String pdfPath) {
        startRxThread(true, true, "正在导入", new BaseActivity.RxBack() {
            @Override
            public void run() throws ExecutionException, InterruptedException {
                List<String> pagePaths = PdfUtils.dealPdf(theView.getActivity(), new File(pdfPath), null);
                // A null or empty page list stops the import here with a toast, and no second task
                // is started.
                if (pagePaths == null || pagePaths.size() <= 0) {
                    ToastUtils.showNormal("无效文件");
                    return;
                }
                List<ImageItem> imgComboList = new ArrayList<>();
                // Every item from this PDF gets the same timestamp id, and its page index i is
                // passed as the first argument.
                long id = System.currentTimeMillis();
                for (int i = 0; i < pagePaths.size(); i++) {
                    String path = pagePaths.get(i);
                    ImageItem imageItem = new ImageItem(i, 0, path, path, id);
                    imgComboList.add(imageItem);
                }
                // The second background task is started from the main thread, where its progress
                // dialog can be shown.
                theView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealIntentImg(imgComboList);
                    }
                });
            }

            @Override
            public void finish() {
                theView.getActivity().finish();
            }
        });
    }

    //处理导入的图片
    private void dealIntentImg(final List<ImageItem> imgComboList) {

        // Branches on the number of images: exactly one goes to the preview screen, more than one
        // goes to a project. A null or empty list does nothing beyond the finish callback.
        startRxThread(true, true, "正在导入...", new BaseActivity.RxBack() {
            @Override
            public void run() throws ExecutionException, InterruptedException {
                if (imgComboList != null && imgComboList.size() > 0) {
                    // In the single-image case, a null item, an empty path or a missing file each
                    // end in a toast. Otherwise the image is registered under TAKE_AND_SCAN and
                    // runs "compressImg", "findPoint" and "save_to_buffer" synchronously before
                    // the preview launches.
                    if (imgComboList.size() == 1) {
                        if (imgComboList.get(0) == null) {
                            ToastUtils.showNormal("图片读取失败请重试");
                            return;
                        }
                        String path = imgComboList.get(0).getPath();
                        if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
                            ToastUtils.showNormal(SDAppLication.getAppContext().getString(R.string.invalid_img));
                            return;
                        }
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
                        ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
                        builder.comboOperateSync("compressImg", "findPoint", "save_to_buffer");
                        ImgDaoEntity entity = builder.getImgdaoEntity();
                        FunctionOperateActivity.launch(theView.getActivity(),entity, "action_to_imgpre",false, true);
                    } else if (imgComboList.size() > 1) {
                        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN);
                        List<ImgDaoEntity> imgDaoEntityList = new ArrayList<>();
                        // Items with an empty path or a missing file are skipped without a
                        // message, so the list can end up shorter than the page count. Each entity
                        // is added before its operations run, and only compression and
                        // save_not_finish finish before the loop moves on.
                        for (int i = 0; i < imgComboList.size(); i++) {
                            String path = imgComboList.get(i).getPath();
                            if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
                                continue;
                            }
                            ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
                            ImgDaoEntity entity = builder.getImgdaoEntity();
                            imgDaoEntityList.add(entity);
                            //先同步压缩，其余操作异步处理
                            builder.comboOperateSync("compressImg", "save_not_finish");
                            builder.comboOperate("findPoint", "cropImg_system", "fliter", "save_now");
                            // Pauses two milliseconds per image, so ten pages add at least 20 ms
                            // to the loop.
                            Thread.sleep(2);
                        }
                        // The project comes from the workflow overseer rather than from the list
                        // built here. It is opened with menu type 2 and the collected entities.
                        ImgProjDaoEntity projEntity = WorkflowController.getInstance().getAppOverseer().getOperateImgProj();
                        BottomOperateMenuData bottomOperateMenuData = new BottomOperateMenuData(2,projEntity, imgDaoEntityList);
                        ProjectActivity.startProjectActivity(theView.getActivity(),projEntity, false,bottomOperateMenuData);
                    }
                }
            }

            @Override
            public void finish() {
                theView.getActivity().finish();
            }
        });
    }


}
