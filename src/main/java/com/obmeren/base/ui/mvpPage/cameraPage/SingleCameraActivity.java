/*
 * Takes one image, from the camera or the album, and opens an adjustment page for it. On a worker
 * thread, the image is wrapped in a builder that is compressed synchronously, given its remaining
 * operations and queued in the shared WorkflowController. Only after that does the UI thread
 * choose between the table page and the general page, based on the current feature item.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obmeren.base.R;
import com.obmeren.base.refactor.ui.mvpPage.imgOperate.NewExcelFunctionImgOperateActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 单张拍摄（识别、签名等）：拍一张或选一张后进入图片调整页
 */
public class SingleCameraActivity extends BaseCameraActivity {
    private Disposable rxPickerDisposable;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SingleCameraActivity.class));
    }

    @Override
    protected int theContentView() {
        noTitle();
        return R.layout.activity_basecamera;
    }

    @Override
    public void makePictureFinish(String tempSrcPath, String tempThumbSrcPath) {
        super.makePictureFinish(tempSrcPath, tempThumbSrcPath);
        // Runs after the base call, so the loading view is already hidden when the worker starts.
        toImgOperate(tempSrcPath);
    }

    /**
     * 压缩后交给调整页，找点在后台继续
     */
    private void toImgOperate(final String path) {
        // An empty or missing path returns quietly, with no builder queued and no page opened.
        if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
            return;
        }
        // Compression is finished before the builder is queued, so the queue never holds an
        // uncompressed image from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
                builder.compressImgSync();
                builder.comboOperate("findPoint", "save_to_buffer");
                WorkflowController.getInstance().addToBuilderList(builder);
                // Starting an activity is posted back to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 表格识别用表格调整页
                        if (WorkflowController.getInstance().getAppItem() == AppItemCreator.TABLE_OCR) {
                            NewExcelFunctionImgOperateActivity.launch(SingleCameraActivity.this, builder);
                        } else {
                            FunctionImgOperateActivity.launch(SingleCameraActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void fromAblum() {
        // Single-selection picker; only the first returned item is used, and a null or empty list
        // does nothing.
        rxPickerDisposable = RxPicker.of().camera(false).single(true).start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> items) {
                        if (items != null && items.size() > 0) {
                            toImgOperate(items.get(0).getPath());
                        }
                    }
                });
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (rxPickerDisposable != null) {
            // Disposing stops a late album result from starting work for a destroyed activity.
            rxPickerDisposable.dispose();
        }
        super.onDestroy();
    }
}
