/*
 * Collects several images for the puzzle flow. Each photo taken and each album pick becomes an
 * image builder with a fixed chain of operations. The builder is queued in the shared
 * WorkflowController and the on-screen count is refreshed. Pressing finish turns all queued
 * builders into saved images through the app overseer and then releases the workflow.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 拼图取图：连拍或从相册选多张，完成后交给拼图流程
 */
public class PuzzleCameraAcitivity extends BaseCameraActivity {
    private Disposable rxPickerDisposable;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PuzzleCameraAcitivity.class));
    }

    @Override
    protected int theContentView() {
        noTitle();
        return R.layout.activity_basecamera;
    }

    @Override
    public void makePictureFinish(String tempSrcPath, String tempThumbSrcPath) {
        // Queued before the base call, which only clears the taking state and shows the thumbnail.
        addImg(tempSrcPath);
        super.makePictureFinish(tempSrcPath, tempThumbSrcPath);
    }

    private void addImg(String path) {
        // An empty or vanished path is skipped, so a failed capture or a stale album entry adds
        // nothing and leaves the count unchanged.
        if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
            return;
        }
        ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
        builder.comboOperate("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
        WorkflowController.getInstance().addToBuilderList(builder);
        updateOperateBtn();
    }

    @Override
    public void finishTakePic() {
        // Saving runs first and its result is handed on; finishAndRelease is called only after
        // that.
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
    }

    @Override
    public void fromAblum() {
        // Multiple selection with no camera entry in the picker. Every returned item goes through
        // addImg, so invalid paths among them are dropped one by one.
        rxPickerDisposable = RxPicker.of().camera(false).single(false).start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> items) {
                        for (ImageItem item : items) {
                            addImg(item.getPath());
                        }
                    }
                });
    }

    @Override
    public boolean isSingle() {
        // Passed to the top settings view as its card mode flag; false here, since this camera
        // collects many free images.
        return false;
    }

    @Override
    protected void onDestroy() {
        if (rxPickerDisposable != null) {
            // Disposing stops accept from queuing images for a destroyed activity.
            rxPickerDisposable.dispose();
        }
        super.onDestroy();
    }
}
