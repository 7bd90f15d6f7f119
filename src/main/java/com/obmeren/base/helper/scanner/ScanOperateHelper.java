/*
 * Keeps one shared ScannerHelper built on the application context. It sends clip,
 * corner-detection, filter and rotate requests for files, byte arrays or ImgDaoEntity records to
 * ScannerUtils, FliterHelper and the bitmap utilities. Entity variants read the source path,
 * result path, points or filter from the record, so entityClip writes the result path that
 * entityFliter later filters in place. Every clip passes false for full-corner mode, so cropping
 * depends only on whether four points are supplied.
 */
package com.obmeren.base.helper.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fanghezi.gkscan.ScannerHelper;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.fliter.FliterHelper;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.utils.BitmapRotateUtils;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;

/**
 * <pre>
 *     desc   : 文档扫描 操作 辅助类
 * </pre>
 */
public class ScanOperateHelper {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ScanOperateHelper instance;
    private final ScannerHelper mScannerHelper;

    private ScanOperateHelper() {
        mScannerHelper = new ScannerHelper(SDAppLication.getAppContext());
    }

    public static ScanOperateHelper getInstance() {
        if (instance == null) {
            synchronized (ScanOperateHelper.class) {
                if (instance == null) {
                    instance = new ScanOperateHelper();
                }
            }
        }
        return instance;
    }

    public ScannerHelper getScannerHelper(){
        return mScannerHelper;
    }

    /**
     * 依据{@link ImgDaoEntity} 进行图像裁切
     * 依据内部记录的点 进行图像裁切
     *
     * @param imgDaoEntity 不能为空
     */
    public void entityClip(ImgDaoEntity imgDaoEntity) {
        // Without at least four stored points, ScannerUtils copies the source unchanged to the
        // result path.
        ScannerUtils.clipPath(mScannerHelper, false, imgDaoEntity.getPoints(), imgDaoEntity.getSrcPath(), imgDaoEntity.getResultPath());
    }

    /**
     * 依据点信息 裁切图片
     *
     * @param imageByte
     * @param points    必须是4个点信息
     */
    public void dataClip(byte[] imageByte, TempPoint[] points, String destPath) {
        ScannerUtils.clipData(mScannerHelper, false, points, imageByte, destPath);
    }

    /**
     * 依据点信息 裁切图片
     *
     * @param srcPath  原图路径
     * @param points   必须是4个点信息
     * @param destPath 存储路径
     */
    public void pathClip(String srcPath, TempPoint[] points, String destPath) {
        ScannerUtils.clipPath(mScannerHelper, false, points, srcPath, destPath);
    }

    /**
     * 扫描检测 源图 点
     *
     * @param imageByte
     * @return
     */
    public TempPoint[] dataFindpoints(byte[] imageByte) {
        return ScannerUtils.findPointData(mScannerHelper, imageByte);
    }

    public TempPoint[] pathFindpoints(String scrPath) {
        return ScannerUtils.findPointPath(mScannerHelper, scrPath);
    }

    /**
     * 扫描检测 源图 点
     *
     * @param imgDaoEntity 不能是空
     * @return
     */
    public TempPoint[] entityFindpoints(ImgDaoEntity imgDaoEntity) {
        return pathFindpoints(imgDaoEntity.getSrcPath());
    }


    public void entityFliter(ImgDaoEntity imgDaoEntity) {
        // Filters the result path, not the source, so it must run after entityClip to act on the
        // clipped image.
        FliterHelper.getInstance().doFileFliter(imgDaoEntity.getResultPath(), imgDaoEntity.getFliter());
    }

    /**
     * 旋转 文件
     *
     * @param srcPath
     * @param orient
     * @param destPath
     */
    public void pathRotate(String srcPath, int orient, String destPath) {
        // Only whole turns skip decoding: 0, 360 or -360 copy the file, while -90 leaves a
        // remainder and is rotated.
        if (orient % 360 == 0) {
            // A non-empty source equal to the destination with no rotation needs no work, so no
            // copy onto itself is made.
            if(!TextUtils.isEmpty(srcPath)&&srcPath.equals(destPath)){
                return;
            }
            FileUtils.copyFile(srcPath, destPath);
        } else {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(srcPath);
            // An undecodable source writes nothing to destPath.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {

            } else {
                final Bitmap bitmap = BitmapRotateUtils.adjustBitmapRotation(sourceBitmap, orient);
                //保存图片
                FileUtils.saveImgBitmapToPath(bitmap, destPath, CompressorUtils.compressorQuality(srcPath));
                BitmapUtils.destroyBitmap(sourceBitmap);
                BitmapUtils.destroyBitmap(bitmap);
            }
        }
    }


}
