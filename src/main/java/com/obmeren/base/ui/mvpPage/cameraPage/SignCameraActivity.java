/*
 * Single-shot camera for signatures. After the base handles the photo, the saved path goes to the
 * signature page and this activity finishes, so each launch ends after one capture.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.ui.activity.SignaturePicActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity;

/**
 * 拍签名：拍一张后进入签名提取页
 */
public class SignCameraActivity extends BaseCameraActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SignCameraActivity.class));
    }

    @Override
    protected int theContentView() {
        noTitle();
        return R.layout.activity_basecamera;
    }

    @Override
    protected void initView() {
        super.initView();
        // 相册的签名图由签名页自己选取
        ablumView.setVisibility(View.GONE);
    }

    @Override
    public void makePictureFinish(String tempSrcPath, String tempThumbSrcPath) {
        super.makePictureFinish(tempSrcPath, tempThumbSrcPath);
        SignaturePicActivity.launch(this, null, tempSrcPath);
        finish();
    }

    @Override
    public void fromAblum() {
    }

    @Override
    public boolean isSingle() {
        // true puts the top settings view into card mode.
        return true;
    }
}
