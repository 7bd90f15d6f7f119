/*
 * Runs one filter mode on a mutable ARGB_8888 copy of the given bitmap and returns that copy, so
 * the caller's bitmap is only read. The filter call uses the scanner helper from the
 * ScanOperateHelper singleton.
 */
package com.obmeren.base.ui.mvpPage.imgOperate.task;

import android.graphics.Bitmap;

import com.obmeren.base.helper.fliter.FliterUtils;
import com.obmeren.base.helper.scanner.ScanOperateHelper;

import java.util.concurrent.Callable;

/**
 * 对图片的副本执行滤镜，源图不变
 */
public class FliterCallable implements Callable<Bitmap> {
    private final Bitmap mBitmap;
    private final int mFliterMode;

    public FliterCallable(Bitmap bitmap, int fliterMode) {
        this.mBitmap = bitmap;
        this.mFliterMode = fliterMode;
    }

    @Override
    public Bitmap call() {
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        FliterUtils.doSoFliterAction_Bitmap(ScanOperateHelper.getInstance().getScannerHelper(), result, mFliterMode);
        return result;
    }
}
