/*
 * Applies a colour filter to an image, either through a GPUImage instance or through the native
 * scanner helper. It works on a file that is overwritten in place or on a Bitmap held in memory.
 * Both path variants decode, filter and save back to the same path, with a quality chosen for that
 * path. The native path variant runs a fixed order: create a thread, load into a partition,
 * filter, save, recycle the partition, then destroy the thread.
 */
package com.obmeren.base.helper.fliter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fanghezi.gkscan.GscannerHelp;
import com.fanghezi.gkscan.ScannerHelper;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * <pre>
 *     desc   : 滤镜执行工具
 * </pre>
 */
public class FliterUtils {


    /**
     * 执行 滤镜传奇
     *
     * @param savePath
     */
    public static void doGPUFliterAction_Path(GPUImage gpuImage, String savePath, GPUImageFilter changeType) {
        if (gpuImage == null || changeType == null) return;
        // If the file cannot be decoded, the method returns and the file stays as it was.
        Bitmap final_bm = BitmapFactory.decodeFile(savePath);
        if (final_bm == null || final_bm.isRecycled()) {
            return;
        } else {
            gpuImage.setImage(final_bm);
            gpuImage.setFilter(changeType);
            final_bm = gpuImage.getBitmapWithFilterApplied();
            // Clears the image held by gpuImage, so a reused instance does not keep the decoded
            // source between calls.
            gpuImage.deleteImage();
            FileUtils.saveImgBitmapToPath(final_bm, savePath, CompressorUtils.compressorQuality(savePath));
        }
    }

    public static Bitmap doGPUFliterAction_Bitmap(GPUImage gpuImage, Bitmap sourceBitmap, GPUImageFilter changeType) {
        if (gpuImage == null || changeType == null || sourceBitmap == null || sourceBitmap.isRecycled()) {
            // On any invalid input the source comes back unchanged and still belongs to the
            // caller.
            return sourceBitmap;
        } else {
            gpuImage.setImage(sourceBitmap);
            gpuImage.setFilter(changeType);
            Bitmap resultBitmap = gpuImage.getBitmapWithFilterApplied();
            gpuImage.deleteImage();
            // On success the source bitmap is destroyed, so callers must switch to the returned
            // bitmap and not use the one they passed in.
            BitmapUtils.destroyBitmap(sourceBitmap);
            return resultBitmap;
        }
    }


    /**
     * 执行 滤镜传奇
     *
     * @param gkScanner
     * @param savePath
     * @param changeType
     */
    public static void doSoFliterAction_Path(ScannerHelper gkScanner, String savePath, int changeType) {
        if (gkScanner == null) return;
        int threadId = gkScanner.createGKImgThread();
        int partition = gkScanner.loadImg4Path(savePath);
        //滤镜加载
        gkScanner.fliterLoadImg(threadId, partition, changeType);
        // Saves over the input file, with the quality chosen from that same path.
        gkScanner.saveImg2Path(partition, savePath, CompressorUtils.compressorQuality(savePath));
        //清除资源
        gkScanner.recyclerImage(partition);
        gkScanner.destroyGKImageThread(threadId);
    }

    public static void doSoFliterAction_Bitmap(ScannerHelper gkScanner, Bitmap bitmap, int changeType) {
        if (gkScanner == null) return;
        // gkScanner is only checked for null. The work runs through the static GscannerHelp calls,
        // with their own thread id that is destroyed at the end.
        int threadId = GscannerHelp.createGKImgThread();
        GscannerHelp.fliter2Bitmap(threadId, bitmap, changeType);
        GscannerHelp.destroyGKImageThread(threadId);
    }

}
