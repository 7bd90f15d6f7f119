/*
 * Takes a photo with the device's camera app and feeds it into the same processing chain as a
 * single scan. onCreate makes a target file in the cache temp folder, shares it through
 * FileProvider and starts the capture. mPath is saved and restored, so a recreated activity still
 * knows the file. On a good result, onActivityResult registers the TAKE_AND_SCAN workflow, runs
 * the image steps in startRxThread and then hands the built images to the app overseer.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.utils.FileUtils;

import java.io.File;

/**
 * 使用系统相机拍照（设置里开启“使用系统相机”时），照片与自带相机的单拍一样处理
 */
public class CameraSystemActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks before it accepts a result.
     */
    private static final int REQUEST_CAMERA = 1000;

    /**
     * Absolute path of the file the camera writes to. It is kept in the saved state because the
     * camera app can outlive this activity's instance.
     */
    private String mPath;

    public static void startCameraSystemActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CameraSystemActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the path is restored and the method returns without starting a second
        // capture.
        if (savedInstanceState != null) {
            mPath = savedInstanceState.getString("path");
            return;
        }
        // 与 file_paths_g 里共享的缓存目录 temp/ 一致
        File file = new File(getCacheDir(), "temp" + File.separator + System.currentTimeMillis() + "_system.jpg");
        // The temp folder may not exist yet. The file name uses the current millisecond so
        // captures do not share a name.
        file.getParentFile().mkdirs();
        mPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority, package name plus ".fileprovider", must match a provider declared by the
        // app, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // Lets the camera app write to the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a foreign request code, or a missing file (the camera wrote
        // nothing) closes the page with no further work.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || !FileUtils.exists(mPath)) {
            finish();
            return;
        }
        // 与自带相机默认的单拍一样，按拍照扫描处理
        WorkflowController.getInstance().registerAppItem(AppItemCreator.TAKE_AND_SCAN, false);
        final ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(mPath, mPath);
        startRxThread(true, false, "正在处理", new RxBack() {
            @Override
            public void run() {
                // Runs the named steps in order, synchronously, on the worker thread. The built
                // builder is then queued on the workflow controller.
                builder.comboOperateSync("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
                WorkflowController.getInstance().addToBuilderList(builder);
            }

            @Override
            public void finish() {
                // After the work finishes, the queued builders are turned into saved images and
                // passed to the overseer, and then the overseer finishes and releases the
                // workflow.
                WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
                WorkflowController.getInstance().getAppOverseer().finishAndRelease();
            }
        });
    }
}
